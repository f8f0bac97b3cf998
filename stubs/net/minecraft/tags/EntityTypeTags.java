// Stand-in for Minecraft 1.21.1 (stubs/): entity type tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "undead"));

    private EntityTypeTags() {
    }
}
