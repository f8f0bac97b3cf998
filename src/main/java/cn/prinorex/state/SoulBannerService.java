/*
 * Links banner items to the world-wide records. The item's custom data holds identity and a
 * mirrored snapshot, while the BannerRecord in SoulBannerSavedData holds the state that mutations
 * change. bind claims or re-resolves an item for a player; when the instance id is unknown it
 * creates a record by migrating the item's own tag, then rewrites the item through sync. The
 * record lookups bind first, and the overload that takes a mutation marks saved data dirty and
 * resyncs the item afterwards.
 */
package cn.prinorex.state;

import cn.prinorex.PrinoRex;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class SoulBannerService {
    private static final String SNAPSHOT = "snapshot";

    private SoulBannerService() {
    }

    /**
     * Refuses when the item's owner tag names another player. A missing or unparsable instance id
     * gets a new random UUID, which sync then writes onto the item, so an unbound banner becomes
     * this player's on its first bind.
     */
    public static boolean bind(ItemStack stack, ServerPlayer player) {
        CompoundTag itemTag = raw(stack);
        if (itemTag.hasUUID("owner") && !itemTag.getUUID("owner").equals(player.getUUID())) {
            return false;
        }
        UUID instanceId = parseInstance(itemTag.getString("instance_id")).orElseGet(UUID::randomUUID);
        SoulBannerSavedData data = SoulBannerSavedData.get(player.getServer());
        BannerRecord record = data.get(instanceId);
        if (record == null) {
            record = BannerRecord.migrate(instanceId, player.getUUID(),
                    player.getGameProfile().getName(), legacyState(itemTag));
            data.putIfAbsent(record);
        }
        // The stored record's owner decides over the item tag. An item with no owner tag whose id
        // maps to another player's record is refused.
        if (!record.owner().equals(player.getUUID())) {
            return false;
        }
        // Refreshes the stored name after the player's name changes. Only an actual change dirties
        // the saved data.
        if (record.updateOwnerName(player.getGameProfile().getName())) {
            data.changed();
        }
        sync(stack, record);
        return true;
    }

    public static Optional<BannerRecord> record(ItemStack stack, ServerPlayer player) {
        // Because this binds first, even a read can create a record and rewrite the item's custom
        // data.
        if (!stack.is(PrinoRex.SOUL_BANNER.get()) || !bind(stack, player)) {
            return Optional.empty();
        }
        // Reads the id from the item again, because bind may just have written a new one.
        return instanceId(stack).map(id -> SoulBannerSavedData.get(player.getServer()).get(id));
    }

    /**
     * The mutation runs on the record held in saved data, which is then marked dirty, and the
     * item's mirror is refreshed. With no record nothing runs and the result is empty.
     */
    public static Optional<BannerRecord> record(ItemStack stack, ServerPlayer player, Consumer<BannerRecord> mutation) {
        Optional<BannerRecord> result = record(stack, player);
        result.ifPresent(record -> {
            mutation.accept(record);
            SoulBannerSavedData.get(player.getServer()).changed();
            sync(stack, record);
        });
        return result;
    }

    public static boolean isOwner(ItemStack stack, Player player) {
        CompoundTag tag = raw(stack);
        // An item with no owner tag counts as owned by anyone; bind settles the real owner.
        return !tag.hasUUID("owner") || tag.getUUID("owner").equals(player.getUUID());
    }

    public static Optional<UUID> instanceId(ItemStack stack) {
        return parseInstance(raw(stack).getString("instance_id"));
    }

    public static SoulStateSnapshot snapshot(ItemStack stack) {
        CompoundTag tag = raw(stack);
        // Falls back to the whole tag when there is no snapshot child, the same rule legacyState
        // uses, so items that keep their state at the top level still read.
        CompoundTag snapshot = tag.contains(SNAPSHOT) ? tag.getCompound(SNAPSHOT) : tag;
        return SoulStateSnapshot.load(snapshot);
    }

    public static ItemStack findBanner(ServerPlayer player) {
        return findBanner(player, null);
    }

    /**
     * Search order is main hand, offhand, then inventory slots from 0, and the first match wins. A
     * null requiredId accepts any banner that binds.
     */
    public static ItemStack findBanner(ServerPlayer player, UUID requiredId) {
        ItemStack main = player.getMainHandItem();
        if (matches(main, player, requiredId)) {
            return main;
        }
        ItemStack off = player.getOffhandItem();
        if (matches(off, player, requiredId)) {
            return off;
        }
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (matches(stack, player, requiredId)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    public static void sync(ItemStack stack, BannerRecord record) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("data_version", BannerRecord.DATA_VERSION);
        tag.putUUID("owner", record.owner());
        tag.putString("owner_name", record.ownerName());
        tag.putString("instance_id", record.instanceId().toString());
        tag.put(SNAPSHOT, record.snapshot().save());
        // Builds the complete expected tag and writes the component only when it differs, so
        // repeated binds of an unchanged banner leave the stack alone.
        if (!raw(stack).equals(tag)) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    private static boolean matches(ItemStack stack, ServerPlayer player, UUID requiredId) {
        // The isOwner check on the item tag runs before bind, because bind can create records and
        // edit the item.
        if (!stack.is(PrinoRex.SOUL_BANNER.get()) || !isOwner(stack, player)) {
            return false;
        }
        if (!bind(stack, player)) {
            return false;
        }
        return requiredId == null || instanceId(stack).filter(requiredId::equals).isPresent();
    }

    private static CompoundTag raw(ItemStack stack) {
        // copyTag returns a copy, so editing the result never touches the stack; writes go through
        // sync.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static CompoundTag legacyState(CompoundTag tag) {
        return tag.contains(SNAPSHOT) ? tag.getCompound(SNAPSHOT) : tag;
    }

    private static Optional<UUID> parseInstance(String value) {
        // A blank or malformed id gives empty instead of throwing, and callers then treat the item
        // as unbound.
        if (value == null || value.isBlank()) {
            return Optional.empty();
        }
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
