// Stand-in for Minecraft 1.21.1 (stubs/): a player's abilities; instabuild is creative mode.
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean instabuild;
}
