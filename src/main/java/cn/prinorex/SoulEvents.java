/*
 * Server-side event handlers that run the soul-capture flow through keys stored in each entity's
 * persistent data. claimMark writes an owner, an expiry tick and a banner id onto a target. Damage
 * from that owner records a contribution. On death, the mark is checked for expiry and the owner
 * is looked up among online players. CaptureRules.canSettle then decides, and the banner is
 * credited through SoulBannerService. Every failed check clears all five keys with clearMark, so a
 * stale mark never outlives one settlement attempt. Player death, logout and dimension change
 * remove the player's soul projectiles, and each player tick syncs the HUD and may restore banner
 * power.
 */
package cn.prinorex;

import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.network.SoulNetwork;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.CaptureRules;
import cn.prinorex.state.SoulBannerService;
import cn.prinorex.state.SoulFamily;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = PrinoRex.MODID)
public final class SoulEvents {
    /**
     * Persistent-data keys shared by the mark, damage and death handlers. clearMark removes
     * exactly these five.
     */
    public static final String MARK_OWNER = "prinorex_mark_owner";
    public static final String MARK_UNTIL = "prinorex_mark_until";
    public static final String MARK_BANNER = "prinorex_mark_banner";
    public static final String CONTRIBUTOR = "prinorex_contributor";
    public static final String CONTRIBUTION_UNTIL = "prinorex_contribution_until";

    /**
     * The outcome of claimMark. LOCKED means another player's live mark blocked the claim, and
     * nothing was written.
     */
    public enum MarkResult {
        APPLIED, REFRESHED, LOCKED
    }

    private SoulEvents() {
    }

    /**
     * Reads the duration from config each call and uses the target's level game time as "now".
     */
    public static MarkResult tryMark(LivingEntity target, ServerPlayer player, UUID bannerId) {
        return claimMark(target, player.getUUID(), bannerId, target.level().getGameTime(),
                SoulConfig.MARK_DURATION_TICKS.get());
    }

    /**
     * A mark stays live while MARK_UNTIL >= now. Example: now 1000 and duration 200 store 1200, so
     * the mark is still live at tick 1200 and expired at 1201. An expired mark from another player
     * is overwritten and reports APPLIED.
     */
    public static MarkResult claimMark(LivingEntity target, UUID ownerId, UUID bannerId,
                                       long now, int durationTicks) {
        // An unexpired mark held by another player cannot be taken over.
        if (target.getPersistentData().hasUUID(MARK_OWNER)
                && target.getPersistentData().getLong(MARK_UNTIL) >= now
                && !target.getPersistentData().getUUID(MARK_OWNER).equals(ownerId)) {
            return MarkResult.LOCKED;
        }
        // REFRESHED only when the same owner re-marks before expiry. A first mark, or a re-mark
        // after expiry, reports APPLIED.
        boolean refreshed = target.getPersistentData().hasUUID(MARK_OWNER)
                && target.getPersistentData().getUUID(MARK_OWNER).equals(ownerId)
                && target.getPersistentData().getLong(MARK_UNTIL) >= now;
        target.getPersistentData().putUUID(MARK_OWNER, ownerId);
        // Math.max keeps the mark live for at least one tick past now, even when the duration is 0
        // or negative.
        target.getPersistentData().putLong(MARK_UNTIL, now + Math.max(1, durationTicks));
        target.getPersistentData().putString(MARK_BANNER, bannerId.toString());
        // Any claim, including a refresh, drops earlier contribution data, so only damage dealt
        // after the latest claim counts at death.
        target.getPersistentData().remove(CONTRIBUTOR);
        target.getPersistentData().remove(CONTRIBUTION_UNTIL);
        return refreshed ? MarkResult.REFRESHED : MarkResult.APPLIED;
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        // Only positive damage whose source entity is a server player is considered. Environmental
        // or mob damage never records a contribution.
        if (event.getNewDamage() <= 0.0F || !(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!target.getPersistentData().hasUUID(MARK_OWNER)) return;
        long now = target.level().getGameTime();
        // Expired marks are cleared lazily here, on the first later hit.
        if (target.getPersistentData().getLong(MARK_UNTIL) < now) {
            clearMark(target);
            return;
        }
        // Hits from players other than the mark owner are ignored and do not clear the mark.
        if (!target.getPersistentData().getUUID(MARK_OWNER).equals(player.getUUID())) return;
        target.getPersistentData().putUUID(CONTRIBUTOR, player.getUUID());
        // The contribution expires on the same tick as the mark it belongs to.
        target.getPersistentData().putLong(CONTRIBUTION_UNTIL, target.getPersistentData().getLong(MARK_UNTIL));
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // A dying player loses their projectiles in every loaded level, not only the one they died
        // in.
        if (dead instanceof ServerPlayer player) {
            for (ServerLevel level : player.getServer().getAllLevels()) {
                SoulProjectileEntity.removeOwned(level, player.getUUID());
            }
            return;
        }
        // Only Mob instances can be captured. Other living entities are skipped even if they carry
        // a mark.
        if (!(dead instanceof Mob) || !dead.getPersistentData().hasUUID(MARK_OWNER)) return;
        long now = dead.level().getGameTime();
        if (dead.getPersistentData().getLong(MARK_UNTIL) < now) {
            clearMark(dead);
            return;
        }
        UUID ownerId = dead.getPersistentData().getUUID(MARK_OWNER);
        var owner = dead.getServer() == null ? null : dead.getServer().getPlayerList().getPlayer(ownerId);
        int range = SoulConfig.CAPTURE_RANGE.get();
        // The owner must be online. Otherwise the mark is dropped and nothing is credited.
        if (owner == null) {
            clearMark(dead);
            return;
        }
        // killingBlow is true only when the owner's player entity is the damage source's entity.
        boolean killingBlow = event.getSource().getEntity() == owner;
        boolean contributed = dead.getPersistentData().hasUUID(CONTRIBUTOR)
                && dead.getPersistentData().getUUID(CONTRIBUTOR).equals(ownerId)
                && dead.getPersistentData().getLong(CONTRIBUTION_UNTIL) >= now;
        // The decision is delegated with these inputs: whether owner and target share a level, the
        // squared distance, the configured range, now, the mark expiry, the killing-blow flag and
        // the contribution flag. A false result clears the mark.
        if (!CaptureRules.canSettle(owner.level() == dead.level(), owner.distanceToSqr(dead), range, now,
                dead.getPersistentData().getLong(MARK_UNTIL), killingBlow, contributed)) {
            clearMark(dead);
            return;
        }
        UUID bannerId;
        // A stored banner id that does not parse as a UUID throws here, and the mark is dropped
        // instead of crediting an unknown banner.
        try {
            bannerId = UUID.fromString(dead.getPersistentData().getString(MARK_BANNER));
        } catch (IllegalArgumentException ignored) {
            clearMark(dead);
            return;
        }
        // The banner must still be found on the owner by that id. If it is not found, the capture
        // is discarded.
        ItemStack banner = SoulBannerService.findBanner(owner, bannerId);
        if (banner.isEmpty()) {
            clearMark(dead);
            return;
        }
        SoulFamily family = family(dead);
        int amount = reward(dead.getType());
        // The mark is cleared before the credit, so a repeated death event for the same entity
        // finds no MARK_OWNER and returns early.
        clearMark(dead);
        SoulBannerService.record(banner, owner, record -> record.addSoul(family, amount));
        owner.displayClientMessage(Component.translatable("message.prinorex.captured",
                        amount, Component.translatable("prinorex." + family.id()))
                .withStyle(ChatFormatting.AQUA), true);
        // The record is read again after the update, so familySouls here already includes this
        // capture.
        BannerRecord record = SoulBannerService.record(banner, owner).orElse(null);
        // Announce only when this capture crossed the unlock threshold.
        if (record != null && (family == SoulFamily.BONE || family == SoulFamily.BLAST)
                && record.familySouls(family) - amount < SoulConfig.MASTER_UNLOCK_SOULS.get()
                && record.familySouls(family) >= SoulConfig.MASTER_UNLOCK_SOULS.get()) {
            // Example with unlock at 20: 18 BONE souls plus a reward of 2 gives 20. Then 20 - 2 =
            // 18 < 20 and 20 >= 20, so the message shows once. The next capture gives 22, and 22 -
            // 2 = 20 fails the first test. CORPSE never announces here.
            String master = family == SoulFamily.BONE ? "bone_general" : "blast_soul";
            owner.displayClientMessage(Component.translatable("message.prinorex.master_unlocked",
                    Component.translatable(SoulState.displayKey(master))).withStyle(ChatFormatting.LIGHT_PURPLE), false);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are handled, so client-side ticks never touch banner data.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack banner = SoulBannerService.findBanner(player);
        // The HUD is synced before the empty check, so the client also gets an update when the
        // player holds no banner.
        SoulNetwork.syncHud(player, banner);
        if (banner.isEmpty()) return;
        int regenInterval = SoulConfig.POWER_REGEN_INTERVAL_TICKS.get();
        // With interval 100, power is restored by 1 on tickCount 100, 200, 300 and so on. An
        // interval of 0 skips regeneration entirely.
        if (regenInterval > 0 && player.tickCount % regenInterval == 0) {
            SoulBannerService.record(banner, player, record -> record.restorePower(1));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only the player's current level is swept on logout. Death and dimension change sweep
            // all levels.
            SoulProjectileEntity.removeOwned(player.serverLevel(), player.getUUID());
            SoulNetwork.forget(player);
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            for (ServerLevel level : player.getServer().getAllLevels()) {
                SoulProjectileEntity.removeOwned(level, player.getUUID());
            }
        }
    }

    public static ItemStack findBanner(ServerPlayer player) {
        return SoulBannerService.findBanner(player);
    }

    /**
     * Creepers map to BLAST and skeletons to BONE. Every other entity, undead or not, maps to
     * CORPSE.
     */
    public static SoulFamily family(LivingEntity entity) {
        return entity instanceof Creeper ? SoulFamily.BLAST
                : entity instanceof Skeleton ? SoulFamily.BONE
                : entity instanceof Zombie || entity.getType().is(EntityTypeTags.UNDEAD) ? SoulFamily.CORPSE
                : SoulFamily.CORPSE;
    }

    /**
     * Checks run from most to least specific. Wither and dragon have their own tiers, elder
     * guardian and ravager share the elite tier, and any other type gets the normal reward.
     */
    private static int reward(EntityType<?> type) {
        if (type == EntityType.WITHER) return SoulConfig.REWARD_WITHER.get();
        if (type == EntityType.ENDER_DRAGON) return SoulConfig.REWARD_DRAGON.get();
        if (type == EntityType.ELDER_GUARDIAN || type == EntityType.RAVAGER) return SoulConfig.REWARD_ELITE.get();
        return SoulConfig.REWARD_NORMAL.get();
    }

    private static void clearMark(LivingEntity target) {
        target.getPersistentData().remove(MARK_OWNER);
        target.getPersistentData().remove(MARK_UNTIL);
        target.getPersistentData().remove(MARK_BANNER);
        target.getPersistentData().remove(CONTRIBUTOR);
        target.getPersistentData().remove(CONTRIBUTION_UNTIL);
    }
}
