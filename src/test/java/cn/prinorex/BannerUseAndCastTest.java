/*
 * Tests for using the banner in the air: switching mode, cycling the master soul, casting, and the
 * ways a cast is refused. A cast needs a nearby mob; the tests spawn zombies 10 or 11 blocks away.
 * serviceBanner(master, power, resentment) sets up a banner ready to cast, and world.spirits
 * counts live spirits in a level. Each test resets config values it changed, so cooldown and cap
 * overrides do not carry over.
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static cn.prinorex.TestWorld.last;
import static cn.prinorex.TestWorld.messages;
import static cn.prinorex.TestWorld.serviceBanner;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.MasterSoul;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BannerUseAndCastTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @AfterEach
    void restoreConfig() {
        // aCastIsRefusedWithNothingSpent lowers the cooldown and the spirit cap. Putting every
        // value in the spec back to its default keeps later tests on the standard numbers.
        SoulConfig.SPEC.getValues().forEach(ModConfigSpec.IntValue::reset);
    }

    @Test
    void rightClicksSwitchTheModeAndSneakingCyclesTheMaster() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        // A fresh banner starts in capture mode, so one plain use turns it to service.
        world.player.useItem(HAND);
        assertEquals("service", world.record(banner).mode());
        assertEquals("Banner mode: Service", last(world.player).text().getString());

        // A fresh banner is still on Corpse Lord after a sneak-use. The service banner below walks
        // Bone General, Blast Soul and back to Corpse Lord.
        world.player.setShiftKeyDown(true);
        world.player.useItem(HAND);
        assertEquals(MasterSoul.CORPSE_LORD, world.record(banner).master());

        ItemStack veteran = hold(world.player, serviceBanner("corpse_lord", 40, 0));
        world.player.useItem(HAND);
        assertEquals(MasterSoul.BONE_GENERAL, world.record(veteran).master());
        assertEquals("Bone General", last(world.player).text().getString());
        world.player.useItem(HAND);
        assertEquals(MasterSoul.BLAST_SOUL, world.record(veteran).master());
        world.player.useItem(HAND);
        assertEquals(MasterSoul.CORPSE_LORD, world.record(veteran).master());

        // Sneak is still held here, yet a capture-mode banner switches to service instead of
        // cycling its master.
        hold(world.player, banner(tag -> tag.putString("mode", "capture")));
        world.player.useItem(HAND);
        assertEquals("Banner mode: Service", last(world.player).text().getString());
    }

    @Test
    void aCastSpendsPowerSetsTheCooldownAndSendsEachMastersSpirits() {
        TestWorld world = new TestWorld();
        world.spawn(EntityType.ZOMBIE, 10, 0);
        List<Integer> sent = new ArrayList<>();
        for (String master : List.of("corpse_lord", "bone_general", "blast_soul")) {
            ItemStack banner = hold(world.player, serviceBanner(master, 40, 0));
            int before = world.spirits(world.level);
            world.player.useItem(HAND);
            BannerRecord record = world.record(banner);
            // Each cast from 40 power and 0 resentment leaves 32 power and 2 resentment, so a cast
            // costs 8 power and adds 2 resentment. The cooldown ends at game time 100 for all
            // three banners.
            assertEquals(List.of(32, 2, 100L), List.of(record.soulPower(), record.resentment(), record.cooldownUntil()));
            assertEquals("message.prinorex.attack_started", messages(world.player).getLast());
            // Spirits from earlier casts are still in the level, so each cast's count is the
            // difference from before it.
            sent.add(world.spirits(world.level) - before);
        }
        // Corpse Lord sends 2 spirits, Bone General 3 and Blast Soul 1.
        assertEquals(List.of(2, 3, 1), sent);
    }

    @Test
    void aCastIsRefusedWithNothingSpent() {
        SoulConfig.SKILL_COOLDOWN_TICKS.set(10);
        SoulConfig.MAX_REAL_SPIRITS.set(3);
        TestWorld world = new TestWorld();
        // 7 power is one short of the 8 a cast costs.
        ItemStack weak = hold(world.player, serviceBanner("corpse_lord", 7, 0));
        // With no mob in range, the refusal is no_target even though power is also short, so the
        // target check comes first.
        world.player.useItem(HAND);
        assertEquals("message.prinorex.no_target", messages(world.player).getLast());
        world.spawn(EntityType.ZOMBIE, 11, 0);
        world.player.useItem(HAND);
        assertEquals("message.prinorex.no_power", messages(world.player).getLast());
        assertEquals(ChatFormatting.RED, ((MutableComponent) last(world.player).text()).getStyle());
        assertEquals(7, world.record(weak).soulPower());

        ItemStack banner = hold(world.player, serviceBanner("corpse_lord", 40, 0));
        // The second use comes at once, inside the 10-tick cooldown, and is refused.
        world.player.useItem(HAND);
        world.player.useItem(HAND);
        assertEquals("message.prinorex.cooldown", messages(world.player).getLast());
        world.tick(10);
        // The first cast left 2 spirits. Under a cap of 3, this cast adds only 1, making 3.
        world.player.useItem(HAND);
        assertEquals(3, world.spirits(world.level));
        world.tick(10);
        // With the cap full the cast is refused and nothing is spent. Power is 40 − 8 − 8 = 24 and
        // resentment is 2 + 2 = 4 from the two casts that went through.
        world.player.useItem(HAND);
        assertEquals("message.prinorex.spirit_cap", messages(world.player).getLast());
        assertEquals(List.of(24, 4), List.of(world.record(banner).soulPower(), world.record(banner).resentment()));
    }

    @Test
    void crossingATierWarnsAndReachingBacklashPunishes() {
        TestWorld world = new TestWorld();
        world.spawn(EntityType.ZOMBIE, 11, 0);
        // 48 + 2 reaches 50 and shows the restless warning. Below, 78 + 2 reaches 80 and gives the
        // dangerous message.
        hold(world.player, serviceBanner("corpse_lord", 40, 48));
        world.player.useItem(HAND);
        assertEquals("The banner grows restless", last(world.player).text().getString());
        hold(world.player, serviceBanner("corpse_lord", 40, 78));
        world.player.useItem(HAND);
        assertEquals("message.prinorex.resentment_dangerous", messages(world.player).getLast());

        // At 98, the cast's 2 points reach 100, which brings backlash instead of a cast. The
        // player ends at 12 health, no spirits are sent, and resentment falls to 70.
        ItemStack banner = hold(world.player, serviceBanner("corpse_lord", 40, 98));
        world.player.useItem(HAND);
        assertEquals("message.prinorex.backlash", messages(world.player).getLast());
        assertEquals(12.0F, world.player.getHealth());
        assertEquals(0, world.spirits(world.level));
        assertEquals(70, world.record(banner).resentment());
    }
}
