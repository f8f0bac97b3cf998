// Stand-in for Minecraft 1.21.1 (stubs/): the creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Never swells or explodes, unlike the game's creeper.
 */
public class Creeper extends Mob {
    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }
}
