/*
 * Exercises marking a mob with the banner and capturing its soul on death, all through player
 * interactions in a TestWorld. A mark binds the banner to the player and writes the owner and the
 * expiry tick into the mob's persistent data. A kill by the marker, or by anyone after the marker
 * has hit the mob, credits the banner's record. The tests also pin each mob's family and reward,
 * the conditions that void a capture, and the one-time announcement when a master is unlocked.
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static cn.prinorex.TestWorld.kill;
import static cn.prinorex.TestWorld.last;
import static cn.prinorex.TestWorld.messages;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.prinorex.state.SoulFamily;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class MarkAndCaptureTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @Test
    void markingBindsTheBannerAndLocksTheMobToItsMarker() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 3, 0);
        world.tick(5);
        assertEquals(InteractionResult.SUCCESS, world.player.interactOn(zombie, HAND));
        assertEquals(world.player.getUUID(), world.record(banner).owner());
        assertEquals(world.player.getUUID(), zombie.getPersistentData().getUUID(SoulEvents.MARK_OWNER));
        // 205 is the five ticks already run plus 200, the ten seconds the message reports at 20
        // ticks a second.
        assertEquals(205L, zombie.getPersistentData().getLong(SoulEvents.MARK_UNTIL));
        assertEquals("Soul marked for 10.0 seconds", last(world.player).text().getString());
        assertTrue(last(world.player).actionBar());

        world.tick(50);
        world.player.interactOn(zombie, HAND);
        assertEquals("message.prinorex.mark_refreshed", messages(world.player).getLast());
        // The refresh restarts the window from the current tick: 55 + 200 = 255, not 205 plus
        // another 200.
        assertEquals(255L, zombie.getPersistentData().getLong(SoulEvents.MARK_UNTIL));

        ServerPlayer rival = world.join("Rival");
        hold(rival, banner());
        // A rival holding his own banner cannot take over a mark that is still running, and the
        // mark keeps its first owner.
        assertEquals(InteractionResult.FAIL, rival.interactOn(zombie, HAND));
        assertEquals(List.of("message.prinorex.mark_locked"), messages(rival));
        assertEquals(ChatFormatting.RED, ((MutableComponent) last(rival).text()).getStyle());
        assertEquals(world.player.getUUID(), zombie.getPersistentData().getUUID(SoulEvents.MARK_OWNER));

        // The rival now holds the player's banner, already bound to the player by the first mark,
        // so this refusal comes from ownership rather than from the lock.
        hold(rival, banner);
        assertEquals(InteractionResult.FAIL, rival.interactOn(zombie, HAND));
        assertEquals("message.prinorex.not_owner", messages(rival).getLast());
    }

    @Test
    void markingInServiceModeGoesBackToCaptureMode() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        // Using the banner without a target toggles it to service mode.
        world.player.useItem(HAND);
        assertEquals("service", world.record(banner).mode());
        world.player.interactOn(world.spawn(EntityType.ZOMBIE, 3, 0), HAND);
        assertEquals("capture", world.record(banner).mode());
        assertEquals("Soul marked for 10.0 seconds (back in capture mode)", last(world.player).text().getString());
    }

    @Test
    void aMarkedMobKilledByItsMarkerOrAfterHisHitGivesSouls() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 3, 0);
        world.player.interactOn(zombie, HAND);
        // kill first drops the zombie to one health, so this single attack is the killing blow.
        kill(world.player, zombie);
        assertFalse(zombie.isAlive());
        assertEquals(2, world.record(banner).familySouls(SoulFamily.CORPSE));
        assertEquals(42, world.record(banner).soulPower());
        assertEquals("Captured 2 Corpse souls", last(world.player).text().getString());
        assertTrue(last(world.player).actionBar());

        Zombie other = world.spawn(EntityType.ZOMBIE, 3, 0);
        world.player.interactOn(other, HAND);
        // The player's hit makes him a contributor, so the friend's kill below still credits his
        // banner: 2 earlier souls plus 2 now gives 4.
        world.player.attack(other);
        kill(world.join("Friend"), other);
        assertEquals(4, world.record(banner).souls());
    }

    @Test
    void eachKindOfMobGivesItsFamilyAndReward() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        // Map.of has no fixed iteration order, so the running total is checked after every kill
        // instead of relying on a sequence.
        Map<EntityType<? extends Mob>, Integer> rewards = Map.of(EntityType.SKELETON, 2, EntityType.CREEPER, 2,
                EntityType.RAVAGER, 40, EntityType.ELDER_GUARDIAN, 40, EntityType.WITHER, 500, EntityType.ENDER_DRAGON, 800);
        int total = 0;
        for (var reward : rewards.entrySet()) {
            Mob mob = world.spawn(reward.getKey(), 4, 0);
            world.player.interactOn(mob, HAND);
            kill(world.player, mob);
            total += reward.getValue();
            assertEquals(total, world.record(banner).souls(), reward.getKey().toString());
        }
        assertEquals(2, world.record(banner).familySouls(SoulFamily.BONE));
        assertEquals(2, world.record(banner).familySouls(SoulFamily.BLAST));
        // 1380 is 40 + 40 + 500 + 800, the ravager, elder guardian, wither and ender dragon
        // rewards, which all land in the corpse family.
        assertEquals(1380, world.record(banner).familySouls(SoulFamily.CORPSE));
    }

    @Test
    void nothingIsCapturedAndTheMarkIsClearedWhenTheMarkerCannotSettle() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        ServerPlayer friend = world.join("Friend");
        // Each entry breaks one condition for settling a capture after the mark and the hit: 201
        // ticks outlasts the 200-tick mark, then distance, another dimension, an empty hand, and
        // leaving the server.
        List<Runnable> breaks = List.of(
                () -> world.tick(201),
                () -> world.player.setPos(30, 0, 0),
                () -> world.player.teleportTo(world.server.getLevel(Level.NETHER), 0, 0, 0),
                () -> hold(world.player, ItemStack.EMPTY),
                () -> world.server.getPlayerList().remove(world.player));
        for (Runnable broken : breaks) {
            // Each pass first undoes the previous break: the player goes back to the origin and
            // the overworld, with the banner in hand again.
            world.player.setPos(0, 0, 0);
            if (world.player.level() != world.level) {
                world.player.teleportTo(world.level, 0, 0, 0);
            }
            hold(world.player, banner);
            Zombie zombie = world.spawn(EntityType.ZOMBIE, 3, 0);
            world.player.interactOn(zombie, HAND);
            world.player.attack(zombie);
            broken.run();
            kill(friend, zombie);
            // Both tags are removed even though nothing was captured, so a failed settle does not
            // leave the mob marked.
            assertFalse(zombie.getPersistentData().contains(SoulEvents.MARK_OWNER));
            assertFalse(zombie.getPersistentData().contains(SoulEvents.CONTRIBUTOR));
        }
        hold(world.player, banner);
        assertEquals(0, world.record(banner).souls());
        assertFalse(messages(world.player).contains("message.prinorex.captured"));
    }

    @Test
    void onlyABoneOrBlastCaptureReachingTheUnlockAnnouncesTheMasterOnce() {
        TestWorld world = new TestWorld();
        // Both families start at 18, two below the 20 that serviceBanner uses to unlock masters.
        ItemStack banner = hold(world.player, banner(tag -> {
            tag.putInt("family_bone", 18);
            tag.putInt("family_corpse", 18);
        }));
        for (EntityType<? extends Mob> type : List.of(EntityType.SKELETON, EntityType.SKELETON, EntityType.ZOMBIE)) {
            Mob mob = world.spawn(type, 3, 0);
            world.player.interactOn(mob, HAND);
            kill(world.player, mob);
        }
        assertEquals(List.of(22, 20), List.of(world.record(banner).familySouls(SoulFamily.BONE),
                world.record(banner).familySouls(SoulFamily.CORPSE)));
        List<String> unlocked = world.player.messages.stream().map(message -> message.text().getString())
                .filter(text -> text.startsWith("A new master")).toList();
        // The first skeleton takes bone from 18 to 20 and announces Bone General. The second
        // skeleton, at 22, and the zombie that takes corpse to 20 announce nothing.
        assertEquals(List.of("A new master answers the banner: Bone General"), unlocked);
    }
}
