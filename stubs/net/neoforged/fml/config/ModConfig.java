// Stand-in for NeoForge 21.1 (stubs/): config types.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        COMMON
    }
}
