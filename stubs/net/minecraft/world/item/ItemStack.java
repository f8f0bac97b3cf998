// Stand-in for Minecraft 1.21.1 (stubs/): a stack of an item with its data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for the empty stack, where the game gives air.
     */
    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    /** Its item id, count and custom data, the one component the world save keeps. */
    public CompoundTag save(CompoundTag tag) {
        // The game saves all components under a components tag; this writes only custom data,
        // under its own key.
        if (!isEmpty()) {
            tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
            tag.putInt("count", count);
            CustomData data = getOrDefault(DataComponents.CUSTOM_DATA, null);
            if (data != null) {
                tag.put("custom_data", data.copyTag());
            }
        }
        return tag;
    }

    /** A new stack read from a saved one; an unknown or missing item reads as empty. */
    public static ItemStack parseOptional(CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        if (tag.contains("custom_data")) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.getCompound("custom_data")));
        }
        return stack;
    }

    public Component getHoverName() {
        return Component.translatable(item.getDescriptionId());
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return item.use(level, player, hand);
    }

    /** The name, then what the item adds, as the game lists a tooltip. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // The game also lists component lines such as enchantments, and the item id when the flag
        // is advanced.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        item.appendHoverText(this, context, lines, flag);
        return lines;
    }
}
