// Stand-in for Minecraft 1.21.1 (stubs/): a saved-data tag.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
