// Stand-in for Minecraft 1.21.1 (stubs/): a hit on an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public final class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
