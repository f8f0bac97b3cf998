/*
 * Client tests that pair a TestWorld server with the Minecraft client instance. Each render(x, y)
 * call returns a GuiGraphics that records the texts, textures, items and tooltips drawn in one
 * frame with the mouse at (x, y). The helpers read those texts, click on a drawn label and check
 * that textures exist. Key presses and clicks go through the client, and their effects are checked
 * in the banner records on the server.
 */
package cn.prinorex;

import static cn.prinorex.TestWorld.banner;
import static cn.prinorex.TestWorld.hold;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.prinorex.client.MyriadSoulBannerScreen;
import cn.prinorex.client.SoulGuideScreen;
import cn.prinorex.network.SoulUiActionPayload;
import cn.prinorex.state.MasterSoul;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class ClientTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    /**
     * Renders one frame with the mouse at the origin and returns the drawn strings in draw order.
     */
    private List<String> shown() {
        return minecraft.render(0, 0).texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /**
     * Returns the count strings drawn right after the first text equal to heading. If the heading
     * is missing, indexOf gives -1, so the slice starts at the top of the frame.
     */
    private List<String> after(String heading, int count) {
        List<String> shown = shown();
        int at = shown.indexOf(heading) + 1;
        return shown.subList(at, at + count);
    }

    /**
     * Clicks one pixel inside the top-left corner of the first text drawn with exactly this label,
     * so the click lands on that widget. If the label is not drawn, it fails with an
     * AssertionError.
     */
    private void click(String label) {
        GuiGraphics.Text text = minecraft.render(0, 0).texts.stream().filter(drawn -> drawn.text().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError(label + " is not shown"));
        minecraft.mouseClick(text.x() + 1, text.y() + 1, 0);
    }

    /**
     * Passes only if at least one texture was drawn and each one resolves to
     * assets/<namespace>/<path> on the test classpath. The failure message lists the textures,
     * built only when needed.
     */
    private static void assertTextures(GuiGraphics graphics) {
        assertTrue(!graphics.textures.isEmpty() && graphics.textures.stream().allMatch(texture -> ClientTest.class.getClassLoader()
                .getResource("assets/" + texture.namespace() + "/" + texture.path()) != null), graphics.textures::toString);
    }

    @Test
    void aBoundBannersTooltipReadsItsStateOwnerAndControls() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner(tag -> {
            tag.putInt("souls", 120);
            tag.putInt("family_bone", 20);
            tag.putInt("resentment", 5);
        }));
        // One tick binds the banner, after which the tooltip shows its state. The hint line is
        // present while only Bone has 20 souls.
        world.tick(1);
        assertEquals(List.of("Myriad Soul Banner", "Stage: Hundred Souls", "Souls: 120", "Soul power: 40", "Resentment: 5",
                "Corpse 0, Bone 20, Blast 0", "Master: Corpse Lord", "Mode: Capture", "A master unlocks at 20 souls of its family",
                "Bound to Player", "Use on a mob to mark it; use to switch mode or cast; sneak-use to cycle",
                "Press B to open the banner"), tooltip(banner));

        ItemStack master = hold(world.player, banner(tag -> {
            tag.putInt("family_bone", 20);
            tag.putInt("family_blast", 20);
        }));
        world.tick(1);
        // With Blast also at 20 souls, the master hint line no longer appears.
        assertTrue(tooltip(master).stream().noneMatch(line -> line.startsWith("A master unlocks")));
    }

    /**
     * Uses the empty context, the client player and the normal flag, and reduces each line to its
     * plain string.
     */
    private List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void theBannerScreenOpensOnBAndChangesTheMasterAndModeOnTheServer() {
        TestWorld world = new TestWorld();
        // Without a banner, pressing B opens no screen and shows a message instead.
        minecraft.keyPress(InputConstants.KEY_B);
        minecraft.tick();
        assertNull(minecraft.screen);
        assertEquals("Carry a Myriad Soul Banner to open its screen", minecraft.player.messages.getLast().text().getString());

        ItemStack banner = hold(world.player, banner(tag -> {
            tag.putInt("souls", 20);
            tag.putInt("family_bone", 20);
        }));
        // Ten ticks pass before B is pressed again with the bound banner held.
        world.tick(10);
        minecraft.keyPress(InputConstants.KEY_B);
        minecraft.tick();
        assertInstanceOf(MyriadSoulBannerScreen.class, minecraft.screen);
        assertTrue(shown().containsAll(List.of("Bound to Player", "Souls 20  Power 40  Resentment 0")));
        assertEquals(List.of("Corpse", "0", "Bone", "20", "Blast", "0"), after("Soul families", 6));
        assertTextures(minecraft.render(0, 0));
        // With 20 Bone souls, Bone General is Ready, Blast Soul is Locked, and the default Corpse
        // Lord is Selected.
        assertEquals(List.of("Corpse Lord", "Selected", "Bone General", "Ready", "Blast Soul", "Locked"), after("Master souls", 6));

        // M changes the master on the server at once, and the next frame shows Bone General as
        // selected.
        minecraft.keyPress(InputConstants.KEY_M);
        assertEquals(MasterSoul.BONE_GENERAL, world.record(banner).master());
        assertEquals(List.of("Corpse Lord", "Ready", "Bone General", "Selected"), after("Master souls", 4));
        // Clicking New master moves on from Bone General. The test expects the next selection to
        // be Corpse Lord, past the locked Blast Soul.
        click("New master");
        assertEquals(List.of("Corpse Lord", "Selected"), after("Master souls", 2));
        // Tab switches the mode to service. Clicking the Service label then switches it back to
        // capture.
        minecraft.keyPress(InputConstants.KEY_TAB);
        assertEquals("service", world.record(banner).mode());
        click("Service");
        assertEquals("capture", world.record(banner).mode());
        assertTrue(shown().contains("Capture"));
    }

    @Test
    void uiActionsWithoutABannerHideTheHudAndUnknownActionsAreIgnored() {
        TestWorld world = new TestWorld();
        ItemStack banner = hold(world.player, banner());
        world.tick(10);
        int sent = world.player.sentPayloads.size();
        // Action 7 is unknown, so it sends nothing back and leaves the mode at capture.
        PacketDistributor.sendToServer(new SoulUiActionPayload(7));
        assertEquals(List.of(sent, "capture"), List.of(world.player.sentPayloads.size(), world.record(banner).mode()));
        hold(world.player, ItemStack.EMPTY);
        // With an empty hand, the toggle sends exactly one payload back, and the next frame draws
        // no text at all.
        PacketDistributor.sendToServer(new SoulUiActionPayload(SoulUiActionPayload.TOGGLE_MODE));
        assertEquals(sent + 1, world.player.sentPayloads.size());
        assertEquals(List.of(), shown());
    }

    @Test
    void theScrollOpensTheGuideWhoseTabsArrowsAndKeysTurnTheChapters() throws Exception {
        TestWorld world = new TestWorld();
        hold(world.player, new ItemStack(PrinoRex.GUIDING_SCROLL.get()));
        // Using the scroll opens the guide on chapter 1 of 8.
        assertEquals(InteractionResult.SUCCESS, minecraft.startUseItem());
        assertInstanceOf(SoulGuideScreen.class, minecraft.screen);
        assertTrue(shown().containsAll(List.of("The Soul Banner", "1 / 8")));
        // The Binding tab jumps to chapter 3. The arrows then step one chapter forward and back.
        click("Binding");
        assertTrue(shown().containsAll(List.of("Binding the banner", "3 / 8")));
        click("▶");
        assertTrue(shown().contains("4 / 8"));
        click("◀");
        assertTrue(shown().contains("3 / 8"));
        List<String> pages = new ArrayList<>();
        for (int key : new int[] {InputConstants.KEY_RIGHT, InputConstants.KEY_LEFT, InputConstants.KEY_PAGEDOWN, InputConstants.KEY_PAGEUP, InputConstants.KEY_HOME}) {
            minecraft.keyPress(key);
            pages.add(shown().stream().filter(text -> text.endsWith(" / 8")).findFirst().orElseThrow());
        }
        // Right and Left step one chapter, PageDown and PageUp do the same, and Home returns to
        // chapter 1.
        assertEquals(List.of("4 / 8", "3 / 8", "4 / 8", "3 / 8", "1 / 8"), pages);
        // Starting from chapter 1, this walks all eight chapters. It checks that no text still
        // contains an untranslated key and that every texture exists.
        for (int chapter = 0; chapter < 8; chapter++) {
            assertTrue(shown().stream().noneMatch(text -> text.contains("prinorex.")), "every text is translated");
            assertTextures(minecraft.render(0, 0));
            minecraft.keyPress(InputConstants.KEY_RIGHT);
        }

        click("Crafting");
        GuiGraphics page = minecraft.render(0, 0);
        JsonObject recipe = new Gson().fromJson(new InputStreamReader(Objects.requireNonNull(getClass().getClassLoader()
                .getResourceAsStream("data/prinorex/recipe/myriad_soul_banner.json"))), JsonObject.class);
        List<String> grid = new ArrayList<>();
        // Builds the expected items from the recipe file: each non-space pattern character, row by
        // row, maps to its key's item id. A row such as "A A" adds two entries.
        recipe.getAsJsonArray("pattern").forEach(row -> row.getAsString().chars().filter(c -> c != ' ').forEach(c ->
                grid.add(recipe.getAsJsonObject("key").getAsJsonObject(Character.toString(c)).get("item").getAsString())));
        // The result id goes last, so the page must draw the grid in row order followed by the
        // result.
        grid.add(recipe.getAsJsonObject("result").get("id").getAsString());
        assertEquals(grid, page.items.stream().map(item -> BuiltInRegistries.ITEM.getKey(item.stack().getItem()).toString()).toList());
        GuiGraphics.RenderedItem result = page.items.getLast();
        // Hovering two pixels inside the result slot shows its item name as the first tooltip
        // line.
        assertEquals("Myriad Soul Banner", minecraft.render(result.x() + 2, result.y() + 2).tooltips.getFirst().getFirst());

        // One notch of downward scroll moves the crafting page content up by 18 pixels.
        minecraft.mouseScroll(result.x(), result.y(), -1.0);
        assertEquals(result.y() - 18, minecraft.render(0, 0).items.getLast().y(), "the crafting page scrolls");
        // Escape closes the guide.
        minecraft.keyPress(InputConstants.KEY_ESCAPE);
        assertNull(minecraft.screen);
    }
}
