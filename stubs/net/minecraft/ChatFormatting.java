// Stand-in for Minecraft 1.21.1 (stubs/): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE
}
