// Stand-in for Minecraft 1.21.1 (stubs/): whether tooltips show advanced details.
package net.minecraft.world.item;

public record TooltipFlag(boolean isAdvanced) {
    public static final TooltipFlag NORMAL = new TooltipFlag(false);
}
