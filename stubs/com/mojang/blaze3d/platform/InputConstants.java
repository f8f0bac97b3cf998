// Stand-in for the game's input constants (stubs/): GLFW key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_B = 66;
    public static final int KEY_ESCAPE = 256;

    private InputConstants() {
    }
}
