package cn.prinorex.item;

import net.minecraft.world.item.Item;

/**
 * Guide item. Right-clicking it opens the soul guide on the client; SoulClientEvents handles that
 * use, so the item itself adds no behaviour.
 */
public final class GuidingSoulScrollItem extends Item {
	public GuidingSoulScrollItem(Properties properties) {
		super(properties);
	}
}
