// Stand-in for Minecraft 1.21.1 (stubs/): map colours.
package net.minecraft.world.level.material;

public record MapColor(String name) {
    public static final MapColor NONE = new MapColor("none");
    public static final MapColor COLOR_BLACK = new MapColor("black");
}
