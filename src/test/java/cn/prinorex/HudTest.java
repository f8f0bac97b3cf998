/*
 * Drives the soul banner HUD through one scenario and checks its text lines at each step. A legacy
 * banner in the main hand draws nothing until ticks pass, then shows three lines that follow a
 * mode switch, a cast and a mark. The lines disappear while the GUI is hidden and after the banner
 * leaves the hand. hud() renders one frame and keeps only the drawn strings.
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class HudTest {
    private static List<String> hud() {
        return Minecraft.getInstance().render(0, 0).texts.stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void theHudShowsTheCarriedBannerOnlyOnceItsStateCameAndWhileTheGuiShows() {
        TestWorld world = new TestWorld();
        Minecraft minecraft = Minecraft.getInstance();
        hold(world.player, banner(tag -> {
            tag.putInt("souls", 3);
            tag.putInt("resentment", 50);
        }));
        assertEquals(List.of(), hud());
        // The empty list just above shows the HUD waits for ticks before drawing the held banner's
        // state.
        world.tick(10);
        assertEquals(List.of("Capture mode", "Corpse Lord", "Souls 3  Power 40  Resentment 50"), hud());
        assertEquals(0xFFE5A849, minecraft.render(0, 0).texts.getLast().color());
        minecraft.options.hideGui = true;
        assertEquals(List.of(), hud());
        minecraft.options.hideGui = false;

        Zombie zombie = world.spawn(EntityType.ZOMBIE, 11, 0);
        // This first use only switches to service mode; the second use below casts.
        world.player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Service mode, ready", hud().getFirst());
        world.player.useItem(InteractionHand.MAIN_HAND);
        world.tick(10);
        // Across the cast, power drops from 40 to 32 and resentment rises from 50 to 52.
        assertEquals(List.of("2 spirits attacking", "Corpse Lord · 4.5s", "Souls 3  Power 32  Resentment 52"), hud());
        // Marking the zombie puts the banner back in capture mode while the two cast spirits are
        // still out.
        world.player.interactOn(zombie, InteractionHand.MAIN_HAND);
        world.tick(1);
        assertEquals("Capturing, 2 spirits out", hud().getFirst());

        hold(world.player, ItemStack.EMPTY);
        world.tick(10);
        assertEquals(List.of(), hud());
    }
}
