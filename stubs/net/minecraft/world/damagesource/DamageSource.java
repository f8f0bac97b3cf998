// Stand-in for Minecraft 1.21.1 (stubs/): a hit and who dealt it, if anyone.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity getEntity) {
}
