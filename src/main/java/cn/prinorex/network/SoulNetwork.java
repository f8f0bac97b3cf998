/*
 * Registers both payloads and drives the banner HUD from the server side. syncHud limits sends to
 * every tenth player tick and then calls syncHudNow. syncHudNow builds a snapshot from the bound
 * banner record and adds the resentment tier from config, the unlock threshold and the live spirit
 * count. VISIBLE remembers which players currently have a shown HUD, so a hide packet goes out
 * once when the banner disappears; forget drops a player from it. UI action packets change the
 * banner record and then trigger an immediate resync.
 */
package cn.prinorex.network;

import cn.prinorex.ModConstants;
import cn.prinorex.SoulConfig;
import cn.prinorex.SoulState;
import cn.prinorex.client.ClientSoulData;
import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.ResentmentTier;
import cn.prinorex.state.SoulBannerService;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class SoulNetwork {
    /**
     * Player UUIDs whose client was last told to show the HUD. Entries leave only through a hide
     * packet in syncHudNow or through forget, and the set is not synchronized.
     */
    private static final Set<UUID> VISIBLE = new HashSet<>();

    private SoulNetwork() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both payload directions are registered under the same NETWORK_VERSION.
        PayloadRegistrar registrar = event.registrar(ModConstants.NETWORK_VERSION);
        registrar.playToClient(SoulHudPayload.TYPE, SoulHudPayload.STREAM_CODEC,
                (payload, context) -> ClientSoulData.accept(payload));
        registrar.playToServer(SoulUiActionPayload.TYPE, SoulUiActionPayload.STREAM_CODEC, SoulNetwork::handleUiAction);
    }

    public static void syncHud(ServerPlayer player, ItemStack banner) {
        // Sends only on ticks divisible by 10, so tickCount 20 and 30 send and 25 does not.
        // Through this entry point a held banner is resent at most once every ten ticks.
        if (player.tickCount % 10 != 0) {
            return;
        }
        syncHudNow(player, banner);
    }

    public static void syncHudNow(ServerPlayer player, ItemStack banner) {
        // An empty stack means hide. The packet is sent only if remove actually found the UUID, so
        // repeated empty calls send nothing.
        if (banner.isEmpty()) {
            if (VISIBLE.remove(player.getUUID())) {
                PacketDistributor.sendToPlayer(player, new SoulHudPayload(false, new CompoundTag()));
            }
            return;
        }
        BannerRecord record = SoulBannerService.record(banner, player).orElse(null);
        // A non-banner stack, or one that fails to bind for this player, yields no record. In that
        // case nothing is sent and VISIBLE is left as it was, so a HUD shown earlier stays shown.
        if (record == null) {
            return;
        }
        VISIBLE.add(player.getUUID());
        // Extends the plain snapshot tag with three derived values the record does not store: the
        // resentment tier id under the current config thresholds, the master unlock threshold, and
        // how many spirit projectiles this player owns.
        CompoundTag snapshot = record.snapshot().save();
        snapshot.putString("resentment_tier", ResentmentTier.forValue(
                record.resentment(),
                SoulConfig.RESTLESS_THRESHOLD.get(),
                SoulConfig.DANGEROUS_THRESHOLD.get(),
                SoulConfig.BACKLASH_THRESHOLD.get()).id());
        snapshot.putInt("master_unlock_souls", SoulConfig.MASTER_UNLOCK_SOULS.get());
        snapshot.putInt("active_spirits", SoulProjectileEntity.countOwned(player.serverLevel(), player.getUUID()));
        PacketDistributor.sendToPlayer(player, new SoulHudPayload(true, snapshot));
    }

    /**
     * Handles client UI action packets. It acts on the first banner findBanner returns, searching
     * main hand, offhand and then inventory, which need not be the banner the client had in view.
     */
    private static void handleUiAction(SoulUiActionPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack banner = SoulBannerService.findBanner(player);
        if (banner.isEmpty()) {
            // With no banner found, the HUD is hidden if it was shown.
            syncHudNow(player, ItemStack.EMPTY);
            return;
        }
        BannerRecord before = SoulBannerService.record(banner, player).orElse(null);
        if (before == null) {
            return;
        }
        if (payload.action() == SoulUiActionPayload.CYCLE_MASTER) {
            SoulBannerService.record(banner, player,
                    record -> record.cycleMaster(SoulConfig.MASTER_UNLOCK_SOULS.get()));
            player.displayClientMessage(Component.translatable(SoulState.displayKey(before.master().id())), true);
        } else if (payload.action() == SoulUiActionPayload.TOGGLE_MODE) {
            SoulBannerService.record(banner, player, BannerRecord::cycleMode);
            player.displayClientMessage(Component.translatable(
                    "message.prinorex.mode_changed",
                    Component.translatable(SoulState.displayKey(before.mode()))), true);
        } else {
            // An unknown action code is ignored, with no change and no resync.
            return;
        }
        // Resyncs at once rather than waiting for the ten-tick throttle, so the HUD shows the
        // change right away.
        syncHudNow(player, banner);
    }

    /**
     * Only removes the UUID and sends nothing. Without this call the set keeps the entry after the
     * player is gone.
     */
    public static void forget(ServerPlayer player) {
        VISIBLE.remove(player.getUUID());
    }
}
