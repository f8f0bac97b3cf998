// Stand-in for Minecraft 1.21.1 (stubs/): the key of an entry in a registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(String name) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "root"),
                ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }
}
