// Stand-in for Minecraft 1.21.1 (stubs/): the skeleton.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Never shoots arrows, unlike the game's skeleton.
 */
public class Skeleton extends Mob {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }
}
