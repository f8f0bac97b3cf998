// Stand-in for Minecraft 1.21.1 (stubs/): entity categories.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
