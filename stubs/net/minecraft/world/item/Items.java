// Stand-in for Minecraft 1.21.1 (stubs/): the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item BLACK_BANNER = BuiltInRegistries.ITEM.register(
            ResourceLocation.fromNamespaceAndPath("minecraft", "black_banner"), new Item(new Item.Properties().stacksTo(16)));

    private Items() {
    }
}
