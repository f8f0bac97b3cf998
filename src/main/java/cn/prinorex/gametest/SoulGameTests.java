/*
 * Runs NeoForge game tests under the "prinorex" namespace, using the unprefixed "empty" structure
 * template. They check mark claiming and expiry, projectile self-removal and per-owner counting,
 * and the limits of banner records, legacy-state migration, capture settlement and the spirit
 * spawn cap. Most tests call static rule methods directly and assert on return values. The
 * projectile tests add entities to the test level and check them again a few ticks later with
 * runAtTickTime. Every test calls succeed() itself, once all of its assertions have passed.
 */
package cn.prinorex.gametest;

import cn.prinorex.PrinoRex;
import cn.prinorex.SoulEvents;
import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.CaptureRules;
import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.ResentmentTier;
import cn.prinorex.state.SoulFamily;
import cn.prinorex.state.SpiritRules;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("prinorex")
@PrefixGameTestTemplate(false)
public final class SoulGameTests {
    private SoulGameTests() {}

    @GameTest(template = "empty")
    public static void firstMarkLocksCompetitors(GameTestHelper helper) {
        Zombie target = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, new BlockPos(1, 1, 1));
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        // The first claim, made at time 10 with a span of 200, is expected to apply; a rival claim
        // at 20 falls inside that window and must come back LOCKED.
        helper.assertValueEqual(SoulEvents.claimMark(target, first, UUID.randomUUID(), 10L, 200),
                SoulEvents.MarkResult.APPLIED, "first mark");
        helper.assertValueEqual(SoulEvents.claimMark(target, second, UUID.randomUUID(), 20L, 200),
                SoulEvents.MarkResult.LOCKED, "competing mark");
        // The stored owner in the target's persistent data must still be the first claimant after
        // the rejected claim.
        helper.assertValueEqual(target.getPersistentData().getUUID("prinorex_mark_owner"), first, "mark owner");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void expiredMarkCanBeClaimed(GameTestHelper helper) {
        Zombie target = helper.spawnWithNoFreeWill(EntityType.ZOMBIE, new BlockPos(1, 1, 1));
        UUID second = UUID.randomUUID();
        // A mark made at 10 with a span of 20 is expected to be free again at 31, one tick past 10
        // + 20.
        SoulEvents.claimMark(target, UUID.randomUUID(), UUID.randomUUID(), 10L, 20);
        helper.assertValueEqual(SoulEvents.claimMark(target, second, UUID.randomUUID(), 31L, 20),
                SoulEvents.MarkResult.APPLIED, "expired mark replacement");
        helper.assertValueEqual(target.getPersistentData().getUUID("prinorex_mark_owner"), second, "new owner");
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 20)
    public static void orphanedSpiritCleansItself(GameTestHelper helper) {
        // Built from the entity type alone, the projectile has no owner and zero lifetime, so its
        // tick discards it; checking at tick 2 leaves a margin inside the 20-tick timeout.
        SoulProjectileEntity spirit = PrinoRex.SOUL_PROJECTILE.get().create(helper.getLevel());
        helper.assertTrue(spirit != null, "spirit entity must be constructible");
        spirit.setPos(helper.absolutePos(new BlockPos(1, 2, 1)).getCenter());
        helper.getLevel().addFreshEntity(spirit);
        helper.runAtTickTime(2L, () -> {
            helper.assertFalse(spirit.isAlive(), "ownerless spirit should be removed");
            helper.succeed();
        });
    }

    @GameTest(template = "empty")
    public static void stateBoundariesAndAtomicRelease(GameTestHelper helper) {
        BannerRecord record = new BannerRecord(UUID.randomUUID(), UUID.randomUUID(), "tester");
        record.addSoul(SoulFamily.BONE, 25);
        // Restoring 500 power is expected to clamp to 100.
        record.restorePower(500);
        helper.assertValueEqual(record.soulPower(), 100, "clamped power");
        // With 25 bone souls against a threshold of 20, the bone master unlocks while an unrelated
        // master stays locked.
        helper.assertTrue(record.isUnlocked(MasterSoul.BONE_GENERAL, 20), "matching master should unlock");
        helper.assertFalse(record.isUnlocked(MasterSoul.BLAST_SOUL, 20), "unmatched master must remain locked");
        record.setResentment(80);
        // Releasing 10 souls and calming by 20 is expected to happen together, taking souls 25 to
        // 15 and resentment 80 to 60.
        helper.assertTrue(record.releaseAndCalm(10, 20), "release should succeed atomically");
        helper.assertValueEqual(record.souls(), 15, "remaining souls");
        helper.assertValueEqual(record.resentment(), 60, "calmed resentment");
        // A value of 80, equal to the middle bound of 50, 80 and 100, is expected to land in
        // DANGEROUS.
        helper.assertValueEqual(ResentmentTier.forValue(80, 50, 80, 100), ResentmentTier.DANGEROUS, "resentment tier");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void versionTwoStateMigrates(GameTestHelper helper) {
        UUID instance = UUID.randomUUID();
        UUID owner = UUID.randomUUID();
        // The tag has no data_version entry and holds out-of-range values, so migration must clamp
        // as well as convert.
        CompoundTag legacy = new CompoundTag();
        legacy.putInt("souls", 30);
        legacy.putInt("family_bone", 22);
        legacy.putInt("soul_power", 999);
        legacy.putInt("resentment", -4);
        legacy.putString("master", "bone_general");
        legacy.putString("mode", "service");
        BannerRecord migrated = BannerRecord.migrate(instance, owner, "legacy", legacy);
        helper.assertValueEqual(migrated.instanceId(), instance, "instance id");
        helper.assertValueEqual(migrated.owner(), owner, "owner id");
        // Power 999 is expected to clamp to 100 and resentment -4 to 0, while the "bone_general"
        // string maps to the enum constant.
        helper.assertValueEqual(migrated.soulPower(), 100, "migrated power");
        helper.assertValueEqual(migrated.resentment(), 0, "migrated resentment");
        helper.assertValueEqual(migrated.master(), MasterSoul.BONE_GENERAL, "master soul");
        // Saving the migrated record must stamp the current data version, 3.
        helper.assertValueEqual(migrated.save().getInt("data_version"), 3, "data version");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void captureSettlementRejectsInvalidLifecycle(GameTestHelper helper) {
        // Each failing case flips one input from the passing baseline at the end: the first
        // boolean, the distance, the time, or the last two booleans.
        helper.assertFalse(CaptureRules.canSettle(false, 1.0, 24, 100L, 200L, true, false),
                "cross-dimension capture must fail");
        // 625.0 lies beyond 24 × 24 = 576, so the distance argument reads as squared against the
        // range of 24.
        helper.assertFalse(CaptureRules.canSettle(true, 625.0, 24, 100L, 200L, true, false),
                "out-of-range capture must fail");
        // A time of 201 against a limit of 200 must count as expired.
        helper.assertFalse(CaptureRules.canSettle(true, 1.0, 24, 201L, 200L, true, false),
                "expired capture must fail");
        helper.assertFalse(CaptureRules.canSettle(true, 1.0, 24, 100L, 200L, false, false),
                "non-contributor capture must fail");
        // Contribution alone, without the finishing blow, must still let the capture settle.
        helper.assertTrue(CaptureRules.canSettle(true, 1.0, 24, 100L, 200L, false, true),
                "contribution must allow allied finishing blow");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void spiritCapNeverOverAllocates(GameTestHelper helper) {
        // Cap 6 with 5 alive allows 1 of the 3 asked for, the smaller of the free slots and the
        // request.
        helper.assertValueEqual(SpiritRules.allowedToSpawn(6, 5, 3), 1, "remaining spirit slot");
        helper.assertValueEqual(SpiritRules.allowedToSpawn(6, 6, 3), 0, "full spirit cap");
        helper.assertValueEqual(SpiritRules.allowedToSpawn(6, 0, 3), 3, "normal spawn count");
        // Negative caps and counts must yield 0 rather than a negative or oversized count.
        helper.assertValueEqual(SpiritRules.allowedToSpawn(-1, -4, 3), 0, "invalid values normalize safely");
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 30)
    public static void multiplayerFullSpiritBaseline(GameTestHelper helper) {
        // Both players are constructed but never added to the level; they only act as owners with
        // distinct UUIDs.
        ServerPlayer first = new ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
                new GameProfile(UUID.randomUUID(), "spirit_test_one"), ClientInformation.createDefault());
        ServerPlayer second = new ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
                new GameProfile(UUID.randomUUID(), "spirit_test_two"), ClientInformation.createDefault());
        first.setPos(helper.absolutePos(new BlockPos(1, 2, 1)).getCenter());
        second.setPos(helper.absolutePos(new BlockPos(3, 2, 1)).getCenter());
        long started = System.nanoTime();
        for (int i = 0; i < 6; i++) {
            SoulProjectileEntity one = new SoulProjectileEntity(first, UUID.randomUUID(), MasterSoul.CORPSE_LORD);
            // A tiny upward drift keeps the projectiles from hitting blocks during the wait.
            one.setDeltaMovement(0.0, 0.01, 0.0);
            helper.getLevel().addFreshEntity(one);
            SoulProjectileEntity two = new SoulProjectileEntity(second, UUID.randomUUID(), MasterSoul.BONE_GENERAL);
            two.setDeltaMovement(0.0, 0.01, 0.0);
            helper.getLevel().addFreshEntity(two);
        }
        // Nanoseconds divided by 1000 give microseconds, so the bound of 100,000 equals 100 ms.
        long spawnMicros = (System.nanoTime() - started) / 1_000L;
        helper.assertValueEqual(SoulProjectileEntity.countOwned(helper.getLevel(), first.getUUID()), 6,
                "first player spirit count");
        helper.assertValueEqual(SoulProjectileEntity.countOwned(helper.getLevel(), second.getUUID()), 6,
                "second player spirit count");
        helper.assertTrue(spawnMicros < 100_000L,
                "spawning twelve bounded spirits should stay below 100ms in the test server");
        // The counts must hold at tick 5, which relies on the configured lifetime exceeding five
        // ticks.
        helper.runAtTickTime(5L, () -> {
            helper.assertValueEqual(SoulProjectileEntity.countOwned(helper.getLevel(), first.getUUID()), 6,
                    "stable first player count");
            helper.assertValueEqual(SoulProjectileEntity.countOwned(helper.getLevel(), second.getUUID()), 6,
                    "stable second player count");
            // Removing both owners' projectiles before succeeding keeps them from outliving the
            // test in the shared level.
            SoulProjectileEntity.removeOwned(helper.getLevel(), first.getUUID());
            SoulProjectileEntity.removeOwned(helper.getLevel(), second.getUUID());
            helper.succeed();
        });
    }
}
