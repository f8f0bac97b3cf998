// Stand-in for Minecraft 1.21.1 (stubs/): an item; its name key comes from its registry id.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final int maxStackSize;
    private final boolean fireResistant;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        fireResistant = properties.fireResistant;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isFireResistant() {
        return fireResistant;
    }

    /**
     * Always passes; the game's base item starts eating when the stack has a food component.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.namespace() + "." + id.path();
    }

    public static class Properties {
        private int maxStackSize = 64;
        private boolean fireResistant;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }
    }

    public interface TooltipContext {
        /**
         * Empty here; the game's context also offers registries, tick rate and map data.
         */
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
