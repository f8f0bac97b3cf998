/*
 * Holds the one PlatformBridge for the process. install must run exactly once, with a non-null
 * value, before anything calls bridge, which throws IllegalStateException until then. A second
 * install throws instead of replacing the bridge.
 */
package cn.prinorex.platform;

import java.util.Objects;

public final class PlatformServices {
    private static PlatformBridge bridge;

    private PlatformServices() {
    }

    public static void install(PlatformBridge value) {
        if (bridge != null) {
            throw new IllegalStateException("Platform bridge is already installed");
        }
        bridge = Objects.requireNonNull(value, "value");
    }

    public static PlatformBridge bridge() {
        if (bridge == null) {
            throw new IllegalStateException("Platform bridge has not been installed");
        }
        return bridge;
    }
}
