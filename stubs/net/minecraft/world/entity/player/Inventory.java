// Stand-in for Minecraft 1.21.1 (stubs/): 36 slots, the selected hotbar slot being the main hand,
// and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Has no armour slots, unlike the game's inventory, and its save layout is its own: the game
 * writes one list with armour and offhand at high slot numbers.
 */
public final class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;
    public ItemStack offhand = ItemStack.EMPTY;

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Its filled slots, the selected slot and the offhand, as a player's saved data keeps them. */
    public CompoundTag save(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).isEmpty()) {
                CompoundTag entry = items.get(slot).save(new CompoundTag());
                entry.putInt("Slot", slot);
                list.add(entry);
            }
        }
        tag.put("Items", list);
        tag.putInt("Selected", selected);
        tag.put("Offhand", offhand.save(new CompoundTag()));
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int index = 0; index < list.size(); index++) {
            setItem(list.getCompound(index).getInt("Slot"), ItemStack.parseOptional(list.getCompound(index)));
        }
        selected = tag.getInt("Selected");
        offhand = ItemStack.parseOptional(tag.getCompound("Offhand"));
    }
}
