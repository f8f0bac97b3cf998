/*
 * Tests for the soul altar and for what happens to a carried banner as the server ticks. Each test
 * builds its own TestWorld, gives the player banner stacks made by banner() with tag edits, and
 * then acts through the player or advances ticks. It checks three things: the state kept for each
 * stack, read with world.record(stack); the chat messages and their styles; and the HUD payloads
 * queued on the player.
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static cn.prinorex.TestWorld.last;
import static cn.prinorex.TestWorld.messages;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.prinorex.network.SoulHudPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class AltarAndTickTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    @Test
    void theAltarPacifiesForExperienceOrReleasesSouls() {
        TestWorld world = new TestWorld();
        BlockPos altar = new BlockPos(2, 0, 0);
        // Flag 3 combines the block-update and send-to-clients flags, so the altar is in place
        // before the player uses it.
        world.level.setBlock(altar, PrinoRex.SOUL_ALTAR.get().defaultBlockState(), 3);
        hold(world.player, banner());
        // A default banner has no resentment, so the altar still answers SUCCESS but only reports
        // that the banner is already calm.
        assertEquals(ItemInteractionResult.SUCCESS, world.player.useItemOn(altar, HAND));
        assertEquals("message.prinorex.already_calm", messages(world.player).getLast());

        ItemStack banner = hold(world.player, banner(tag -> {
            tag.putInt("resentment", 30);
            tag.putInt("souls", 15);
        }));
        // Two points is one short of the three that pacifying costs. The use fails with a red
        // message and resentment stays at 30.
        world.player.giveExperiencePoints(2);
        assertEquals(ItemInteractionResult.FAIL, world.player.useItemOn(altar, HAND));
        assertEquals("Pacifying needs 3 experience points", last(world.player).text().getString());
        assertEquals(ChatFormatting.RED, ((MutableComponent) last(world.player).text()).getStyle());
        assertEquals(30, world.record(banner).resentment());

        // The third point brings the total to 3. Pacifying spends all of it, so totalExperience
        // ends at 0, and lowers resentment by 10, from 30 to 20.
        world.player.giveExperiencePoints(1);
        assertEquals(ItemInteractionResult.SUCCESS, world.player.useItemOn(altar, HAND));
        assertEquals("Resentment pacified: 30 to 20", last(world.player).text().getString());
        assertEquals(0, world.player.totalExperience);

        // Sneaking switches the altar from pacifying to releasing. From 15 souls, 10 are released
        // to leave 5, and resentment is cleared from 20 to 0.
        world.player.setShiftKeyDown(true);
        world.player.useItemOn(altar, HAND);
        assertEquals("Souls released, resentment 20 to 0", last(world.player).text().getString());
        assertEquals(5, world.record(banner).souls());
        ItemStack poor = hold(world.player, banner(tag -> {
            tag.putInt("resentment", 30);
            tag.putInt("souls", 5);
        }));
        assertEquals(ItemInteractionResult.FAIL, world.player.useItemOn(altar, HAND));
        assertEquals("Releasing needs 10 souls", last(world.player).text().getString());
        world.player.setShiftKeyDown(false);
        // With instabuild set, the player pacifies without any experience. Resentment still drops
        // by 10, from 30 to 20, and the 5 souls are not touched.
        world.player.getAbilities().instabuild = true;
        world.player.useItemOn(altar, HAND);
        assertEquals(List.of(5, 20), List.of(world.record(poor).souls(), world.record(poor).resentment()));
    }

    @Test
    void aCarriedBannerRegainsPowerAndItsHudStateGoesToThePlayer() {
        TestWorld world = new TestWorld();
        ItemStack banner = banner(tag -> tag.putInt("soul_power", 30));
        // Slot 20 is outside the hotbar, so the banner only has to be in the inventory, not held,
        // to regain power.
        world.player.getInventory().setItem(20, banner);
        // Power rises by one only when the 100th tick completes: after 99 ticks it is still 30,
        // and after the next it is 31. Ten visible HUD payloads are sent over those ticks.
        world.tick(99);
        assertEquals(30, world.record(banner).soulPower());
        world.tick(1);
        assertEquals(31, world.record(banner).soulPower());
        assertEquals(10, hud(world, true));

        // Once the banner is gone, 30 more ticks produce exactly one hidden payload and no further
        // visible ones.
        world.player.getInventory().setItem(20, ItemStack.EMPTY);
        world.tick(30);
        assertEquals(1, hud(world, false));
        assertEquals(10, hud(world, true));
    }

    /**
     * The instanceof pattern skips every other payload type, so only SoulHudPayloads whose visible
     * flag matches are counted.
     */
    private static long hud(TestWorld world, boolean visible) {
        return world.player.sentPayloads.stream()
                .filter(payload -> payload instanceof SoulHudPayload hud && hud.visible() == visible).count();
    }
}
