/*
 * Checks the banner's rules by direct calls instead of play. It covers which entities a spirit may
 * target, how a BannerRecord saturates, spends power and cycles masters, and who may bind a
 * banner. It also covers how a saved snapshot is clamped, how resentment tiers are picked, the
 * capture range and the mark length.
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.CaptureRules;
import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.ResentmentTier;
import cn.prinorex.state.SoulBannerService;
import cn.prinorex.state.SoulFamily;
import cn.prinorex.state.SoulStateSnapshot;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void spiritsTargetOnlyLivingHostileMobsNotTheOwnerHisPetsOrPlayers() {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 2, 0);
        Zombie shielded = world.spawn(EntityType.ZOMBIE, 2, 0);
        shielded.setInvulnerable(true);
        Zombie dead = world.spawn(EntityType.ZOMBIE, 2, 0);
        dead.setHealth(0.0F);
        TamableAnimal pet = world.spawn(EntityType.WOLF, 2, 0);
        pet.setOwnerUUID(world.player.getUUID());
        TamableAnimal stray = world.spawn(EntityType.WOLF, 2, 0);
        stray.setOwnerUUID(UUID.randomUUID());
        // In order: a living zombie is valid; an invulnerable or dead zombie is not; the player's
        // own wolf is not, but a stranger's wolf is; the owner and another player are not.
        assertEquals(List.of(true, false, false, false, true, false, false),
                List.of(zombie, shielded, dead, pet, stray, world.player, world.join("Friend")).stream()
                        .map(target -> SoulProjectileEntity.validTarget(world.player, target)).toList());
    }

    @Test
    void bannerRecordSaturatesAndCyclesOnlyThroughUnlockedMasters() {
        BannerRecord record = new BannerRecord(UUID.randomUUID(), UUID.randomUUID(), "owner");
        // Adding to Integer.MAX_VALUE saturates instead of overflowing, and a negative amount adds
        // nothing, so corpse stays at 0.
        record.addSoul(SoulFamily.BLAST, Integer.MAX_VALUE);
        record.addSoul(SoulFamily.BLAST, 5);
        record.addSoul(SoulFamily.CORPSE, -5);
        assertEquals(List.of(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 100),
                List.of(record.souls(), record.familySouls(SoulFamily.BLAST), record.familySouls(SoulFamily.CORPSE), record.soulPower()));
        // Spending a negative amount or more than is held fails and leaves power at 100.
        assertFalse(record.spendPower(-1));
        assertFalse(record.spendPower(101));
        assertEquals(100, record.soulPower());

        // With an unlock count of 20, only the saturated blast family qualifies besides Corpse
        // Lord, which is reachable with corpse at 0. Cycling therefore skips Bone General; at -1
        // every master qualifies.
        assertEquals(MasterSoul.BLAST_SOUL, record.cycleMaster(20));
        assertEquals(MasterSoul.CORPSE_LORD, record.cycleMaster(20));
        assertEquals(MasterSoul.BONE_GENERAL, record.cycleMaster(-1));
        BannerRecord fresh = new BannerRecord(UUID.randomUUID(), UUID.randomUUID(), "owner");
        assertEquals(MasterSoul.CORPSE_LORD, fresh.cycleMaster(20));
        assertFalse(fresh.releaseAndCalm(1, 10));
    }

    @Test
    void bindRefusesABannerOwnedBySomeoneElse() {
        TestWorld world = new TestWorld();
        ItemStack owned = banner();
        // The first bind claims an unowned banner, and a second player is then refused.
        assertTrue(SoulBannerService.bind(owned, world.player));
        assertFalse(SoulBannerService.bind(owned, world.join("Thief")));

        // A different stack carrying the owned banner's instance_id is treated as that banner: a
        // third player is refused while the owner can still bind it.
        CompoundTag copied = new CompoundTag();
        copied.putString("instance_id", SoulBannerService.instanceId(owned).orElseThrow().toString());
        ItemStack forged = banner();
        forged.set(DataComponents.CUSTOM_DATA, CustomData.of(copied));
        assertFalse(SoulBannerService.bind(forged, world.join("Forger")));
        assertTrue(SoulBannerService.bind(forged, world.player));
    }

    @Test
    void snapshotLoadClampsCountsAndFallsBackOnUnknownValues() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("souls", -5);
        tag.putInt("soul_power", 150);
        tag.putInt("resentment", -3);
        tag.putString("mode", "attack");
        tag.putString("master", "dragon_king");
        SoulStateSnapshot snapshot = SoulStateSnapshot.load(tag);
        // Negative counts clamp to 0 and power above 100 clamps to 100. An unknown mode or master
        // falls back to capture and Corpse Lord.
        assertEquals(List.of(0, 100, 0, "capture", MasterSoul.CORPSE_LORD),
                List.of(snapshot.souls(), snapshot.soulPower(), snapshot.resentment(), snapshot.mode(), snapshot.master()));
        // Save, load and save again give the same tag, so a clamped snapshot round-trips
        // unchanged.
        assertEquals(snapshot.save(), SoulStateSnapshot.load(snapshot.save()).save());
        assertEquals(List.of("ownerless", "hundred", "thousand"), List.of(99, 100, 1000).stream()
                .map(souls -> new SoulStateSnapshot("", souls, 0, 0, 0, 0, 0, MasterSoul.CORPSE_LORD, "capture", 0L).stage())
                .toList());
    }

    @Test
    void resentmentTiersKeepTheirThresholdsInRisingOrder() {
        // The thresholds are passed as 50, 40, 30, yet the tiers start at 50, 51 and 52, each one
        // above the last, so a lower later threshold never skips a tier.
        assertEquals(List.of(ResentmentTier.CALM, ResentmentTier.RESTLESS, ResentmentTier.DANGEROUS, ResentmentTier.BACKLASH),
                List.of(49, 50, 51, 52).stream().map(value -> ResentmentTier.forValue(value, 50, 40, 30)).toList());
        // Even with all three thresholds at 99, a value of 100 reaches the top tier.
        assertEquals(ResentmentTier.BACKLASH, ResentmentTier.forValue(100, 99, 99, 99));
        assertEquals(ResentmentTier.CALM, ResentmentTier.byId("furious"));
    }

    @Test
    void captureRangeIsInclusiveAndAMarkLastsAtLeastOneTick() {
        // 576.0 is 24 squared, so a squared distance exactly at the range still settles; with a
        // negative range only a distance of 0.0 does.
        assertTrue(CaptureRules.canSettle(true, 576.0, 24, 5L, 5L, true, false));
        assertTrue(CaptureRules.canSettle(true, 0.0, -3, 5L, 5L, true, false));
        assertFalse(CaptureRules.canSettle(true, 0.01, -3, 5L, 5L, true, false));

        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 2, 0);
        UUID owner = world.player.getUUID();
        // A zero duration still gives one tick: a mark made at tick 10 expires at 11.
        SoulEvents.claimMark(zombie, owner, UUID.randomUUID(), 10L, 0);
        assertEquals(11L, zombie.getPersistentData().getLong(SoulEvents.MARK_UNTIL));
        // A refresh by the mark's own owner drops any recorded contributor.
        zombie.getPersistentData().putUUID(SoulEvents.CONTRIBUTOR, owner);
        assertEquals(SoulEvents.MarkResult.REFRESHED, SoulEvents.claimMark(zombie, owner, UUID.randomUUID(), 11L, 20));
        assertFalse(zombie.getPersistentData().contains(SoulEvents.CONTRIBUTOR));
    }
}
