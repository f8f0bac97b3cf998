// Stand-in for NeoForge 21.1 (stubs/): the game-test server's part. Each @GameTest method of the
// holders the launcher found runs in a fresh level of the server, ticked until it succeeds, an
// assertion fails or its timeout passes. Templates are structure files and are not placed.
package net.neoforged.neoforge.gametest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.Launcher;

public final class GameTestRunner {
    private GameTestRunner() {
    }

    public record Result(String name, String failure) {
        public boolean passed() {
            return failure == null;
        }

        @Override
        public String toString() {
            return name + (passed() ? " passed" : " failed: " + failure);
        }
    }

    public static List<Result> run(MinecraftServer server, List<Class<?>> holders) {
        List<Result> results = new ArrayList<>();
        for (Class<?> holder : holders) {
            Arrays.stream(holder.getDeclaredMethods()).filter(method -> method.isAnnotationPresent(GameTest.class))
                    .sorted(Comparator.comparing(Method::getName))
                    .forEach(method -> results.add(run(server, method)));
        }
        return results;
    }

    /**
     * Real game tests in a batch tick side by side in a shared level; here each test runs alone in
     * its own level to completion before the next one starts.
     */
    private static Result run(MinecraftServer server, Method method) {
        String name = method.getDeclaringClass().getSimpleName() + "." + method.getName();
        ServerLevel level = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("gametest", name.toLowerCase(Locale.ROOT))));
        GameTestHelper helper = new GameTestHelper(level, new BlockPos(0, 0, 0));
        int timeout = method.getAnnotation(GameTest.class).timeoutTicks();
        try {
            method.invoke(null, helper);
            while (!helper.hasSucceeded()) {
                if (helper.getTick() >= timeout) {
                    return new Result(name, "timed out after " + timeout + " ticks");
                }
                level.tick();
                helper.tick();
            }
            return new Result(name, null);
        } catch (InvocationTargetException exception) {
            return new Result(name, String.valueOf(exception.getCause()));
        } catch (RuntimeException | IllegalAccessException exception) {
            return new Result(name, String.valueOf(exception));
        }
    }

    public static void main(String[] args) {
        Launcher launcher = Launcher.boot();
        List<Result> results = run(Launcher.openWorld(), launcher.gameTestHolders());
        results.forEach(System.out::println);
        long passed = results.stream().filter(Result::passed).count();
        System.out.println(passed + " passed, " + (results.size() - passed) + " failed");
        if (passed < results.size()) {
            System.exit(1);
        }
    }
}
