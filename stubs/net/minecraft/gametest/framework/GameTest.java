// Stand-in for Minecraft 1.21.1 (stubs/): marks a game test method.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** The structure the test is placed in; the stand-in places none. */
    String template() default "";

    int timeoutTicks() default 100;
}
