// Stand-in for Minecraft 1.21.1 (stubs/): the damage sources the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    public DamageSource magic() {
        return new DamageSource(null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(player);
    }
}
