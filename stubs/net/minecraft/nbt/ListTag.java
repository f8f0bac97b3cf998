// Stand-in for Minecraft 1.21.1 (stubs/): a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Accepts tags of mixed types, which the game's list refuses.
 */
public final class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
