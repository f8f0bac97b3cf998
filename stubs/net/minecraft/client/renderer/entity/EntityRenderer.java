// Stand-in for Minecraft 1.21.1 (stubs/): an entity renderer; the stand-in renders no entities.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}
