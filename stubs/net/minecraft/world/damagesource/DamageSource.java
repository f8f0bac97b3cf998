// Stand-in for Minecraft 1.21.1 (stubs/): the kind of a hit and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public final class DamageSource {
    private final String type;
    private final Entity entity;

    public DamageSource(String type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public String type() {
        return type;
    }

    public Entity getEntity() {
        return entity;
    }
}
