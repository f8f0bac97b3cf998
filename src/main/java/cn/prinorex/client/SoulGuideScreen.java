/*
 * Draws a two-page book over the game: a tab column of eight chapters, a left page with the
 * chapter title, summary and three seals, and a right page whose body scrolls inside a clipped
 * viewport. Every render pass rebuilds the hit areas (tabs, item hits, previous/next buttons, the
 * right-page viewport) and recomputes maxScroll, and the mouse and key handlers read those values,
 * so input is judged against the layout of the last frame drawn. chapter picks the content and
 * contentScroll offsets the right page; every chapter change resets the scroll to zero. The
 * crafting chapter replaces the body text with a drawn recipe grid whose items show tooltips.
 */
package cn.prinorex.client;

import cn.prinorex.PrinoRex;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A drawn two-page player manual.
 */
public final class SoulGuideScreen extends Screen {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "prinorex", "textures/gui/soul_guide.png");
    private static final String[] CHAPTERS = {
            "overview", "crafting", "binding", "capture", "masters",
            "resentment", "altar", "controls"
    };
    private static final int TEXT = 0xFFE6DDCF;
    private static final int MUTED = 0xFF9E91A4;
    private static final int SOUL = 0xFF61DDD7;
    private static final int GOLD = 0xFFC2A368;
    private static final int RED = 0xFFD15361;

    /**
     * Refilled in chapter order each frame, so a tab's list index is its chapter index for
     * mouseClicked.
     */
    private final List<Bounds> tabs = new ArrayList<>();
    private final List<ItemHit> itemHits = new ArrayList<>();
    /**
     * Zero-size bounds contain no point, so clicks or scrolls before the first render match
     * nothing.
     */
    private Bounds previous = Bounds.EMPTY;
    private Bounds next = Bounds.EMPTY;
    private Bounds rightPage = Bounds.EMPTY;
    /**
     * Index into CHAPTERS, kept between 0 and 7 by every handler that changes it.
     */
    private int chapter;
    /**
     * Pixel offset of the right-page body, kept between 0 and maxScroll by mouseScrolled.
     */
    private int contentScroll;
    private int maxScroll;

    public SoulGuideScreen() {
        super(Component.translatable("guide.prinorex.title"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xF008060C);
        // The book is at most 600 by 400 and otherwise leaves a 4-pixel margin; e.g. a 480 by 270
        // screen gives 472 by 262 placed at 4, 4, with the whole 768 by 512 texture scaled into
        // it.
        int bookWidth = Math.min(600, width - 8);
        int bookHeight = Math.min(400, height - 8);
        int left = (width - bookWidth) / 2;
        int top = (height - bookHeight) / 2;
        graphics.blit(TEXTURE, left, top, bookWidth, bookHeight,
                0.0F, 0.0F, 768, 512, 768, 512);
        graphics.fill(left, top, left + bookWidth, top + bookHeight, 0x10000000);

        // Hit lists are cleared before the draw calls below add this frame's boxes, so stale
        // positions never linger after a resize or chapter change.
        tabs.clear();
        itemHits.clear();
        drawTabs(graphics, left, top, bookWidth, bookHeight, mouseX, mouseY);
        drawLeftPage(graphics, left, top, bookWidth, bookHeight);
        drawRightPage(graphics, left, top, bookWidth, bookHeight);
        drawNavigation(graphics, left, top, bookWidth, bookHeight, mouseX, mouseY);

        // Only the first item under the cursor shows a tooltip, and only inside the right page's
        // viewport, since the scissor hides any item scrolled past it.
        for (ItemHit hit : itemHits) {
            if (hit.bounds.contains(mouseX, mouseY) && rightPage.contains(mouseX, mouseY)) {
                graphics.renderTooltip(font, hit.stack, mouseX, mouseY);
                break;
            }
        }
    }

    private void drawTabs(GuiGraphics graphics, int left, int top, int w, int h, int mouseX, int mouseY) {
        int x = left + Math.max(20, w * 5 / 100);
        int tabWidth = Math.max(44, w * 13 / 100);
        int startY = top + Math.max(34, h * 15 / 100);
        // Spacing shares the book height among the chapters with a floor of 18; e.g. height 400
        // gives (400 - 62) / 8 = 42, and tab height min(18, 39) = 18.
        int step = Math.max(18, (h - 62) / CHAPTERS.length);
        int tabHeight = Math.min(18, step - 3);
        for (int i = 0; i < CHAPTERS.length; i++) {
            Bounds bounds = new Bounds(x, startY + i * step, tabWidth, tabHeight);
            tabs.add(bounds);
            boolean selected = chapter == i;
            boolean hovered = bounds.contains(mouseX, mouseY);
            if (selected || hovered) {
                roundedPanel(graphics, bounds.x, bounds.y, bounds.w, bounds.h,
                        selected ? 0x99226970 : 0x66332840, selected ? SOUL : 0xFF6D426D);
            }
            Component label = Component.translatable("guide.prinorex.chapter." + CHAPTERS[i]);
            graphics.drawString(font, fit(label, tabWidth - 10),
                    bounds.x + 6, bounds.y + Math.max(4, (tabHeight - 8) / 2),
                    selected ? SOUL : TEXT, true);
        }
    }

    private void drawLeftPage(GuiGraphics graphics, int left, int top, int w, int h) {
        // Repeats drawTabs' tab position and width so the page text starts at least 9 pixels right
        // of the tabs; both formulas must change together.
        int tabX = left + Math.max(20, w * 5 / 100);
        int tabWidth = Math.max(44, w * 13 / 100);
        int x = Math.max(left + w * 20 / 100, tabX + tabWidth + 9);
        int pageRight = left + w * 45 / 100;
        int contentWidth = Math.max(42, pageRight - x);
        graphics.drawString(font, title, x, top + h * 11 / 100, GOLD, true);
        graphics.drawString(font, Component.translatable("guide.prinorex.edition"),
                x, top + h * 11 / 100 + 13, MUTED, false);
        graphics.fill(x, top + h * 11 / 100 + 26, pageRight, top + h * 11 / 100 + 27, 0xFF765D3E);
        Component chapterTitle = Component.translatable("guide.prinorex." + CHAPTERS[chapter] + ".title");
        graphics.drawString(font, fit(chapterTitle, contentWidth), x, top + h * 27 / 100, TEXT, true);
        drawWrappedLimited(graphics,
                Component.translatable("guide.prinorex." + CHAPTERS[chapter] + ".summary"),
                x, top + h * 27 / 100 + 17, contentWidth, MUTED, 10, 6);
        int sealY = top + h - 57;
        graphics.drawString(font, Component.translatable("guide.prinorex.path"), x, sealY, GOLD, false);
        String[] seals = {"corpse", "bone", "blast"};
        for (int i = 0; i < seals.length; i++) {
            // Each seal gets a third of the content width, at least 14 pixels, and its label is
            // cut to fit beside the 5-pixel swatch.
            int segment = Math.max(14, contentWidth / 3);
            int sx = x + i * segment;
            int sy = sealY + 16;
            graphics.fill(sx, sy + 1, sx + 5, sy + 6,
                    i == 0 ? 0xFF7C8B78 : i == 1 ? 0xFFCFC6B7 : RED);
            graphics.drawString(font, fit(Component.translatable("prinorex." + seals[i]), segment - 8),
                    sx + 8, sy, TEXT, false);
        }
    }

    private void drawRightPage(GuiGraphics graphics, int left, int top, int w, int h) {
        int x = left + w * 55 / 100;
        int pageRight = left + w * 94 / 100;
        int contentWidth = Math.max(92, pageRight - x);
        int y = top + h * 11 / 100;
        int viewportTop = y + 20;
        int viewportBottom = top + h - 40;
        // Recorded for mouseScrolled and the tooltip check; at least 20 pixels tall even on very
        // short books.
        rightPage = new Bounds(x, viewportTop, contentWidth, Math.max(20, viewportBottom - viewportTop));
        Component heading = Component.translatable("guide.prinorex." + CHAPTERS[chapter] + ".title");
        graphics.drawString(font, fit(heading, contentWidth), x, y, GOLD, true);
        graphics.fill(x, y + 13, pageRight, y + 14, 0xFF6E493E);
        // Body drawing starts 23 pixels below the heading and moves up by the scroll offset; the
        // scissor below clips whatever leaves the viewport.
        y += 23 - contentScroll;
        graphics.enableScissor(x, viewportTop, pageRight, viewportBottom);
        if (chapter == 1) {
            int endY = drawCraftingPage(graphics, x, y, contentWidth);
            // endY + contentScroll is where the content would end unscrolled; e.g. ending at 500
            // with viewportBottom 360 allows 500 - 360 + 4 = 144 pixels of scroll, and content
            // that fits yields 0.
            maxScroll = Math.max(0, endY + contentScroll - viewportBottom + 4);
            graphics.disableScissor();
            return;
        }
        // Each chapter has three body paragraphs; the third is marked and coloured in the soul
        // colour.
        for (int i = 1; i <= 3; i++) {
            String key = "guide.prinorex." + CHAPTERS[chapter] + ".body" + i;
            graphics.fill(x, y + 2, x + 2, y + 9, i == 3 ? SOUL : 0xFF72536C);
            int used = drawWrapped(graphics, Component.translatable(key), x + 8, y, contentWidth - 8,
                    i == 3 ? SOUL : TEXT, 10);
            y += used + 10;
        }
        maxScroll = Math.max(0, y + contentScroll - viewportBottom + 4);
        graphics.disableScissor();
    }

    private int drawCraftingPage(GuiGraphics graphics, int x, int y, int width) {
        int slot = 19;
        // Laid out row-major, index row * 3 + col; empty slots still get a frame but no tooltip
        // box.
        ItemStack[] grid = {
                new ItemStack(PrinoRex.SOUL_INK.get()),
                new ItemStack(PrinoRex.GUIDING_SCROLL.get()),
                new ItemStack(PrinoRex.SOUL_INK.get()),
                new ItemStack(PrinoRex.ESSENCE_VESSEL.get()),
                new ItemStack(Items.BLACK_BANNER),
                new ItemStack(PrinoRex.ESSENCE_VESSEL.get()),
                ItemStack.EMPTY,
                new ItemStack(PrinoRex.SOUL_NAIL.get()),
                ItemStack.EMPTY
        };
        graphics.drawString(font, Component.translatable("guide.prinorex.crafting.recipe"), x, y, TEXT, false);
        int gridX = x + 4;
        int gridY = y + 18;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int sx = gridX + col * slot;
                int sy = gridY + row * slot;
                roundedPanel(graphics, sx, sy, 18, 18, 0xAA100C16, 0xFF6E573C);
                ItemStack stack = grid[row * 3 + col];
                if (!stack.isEmpty()) {
                    graphics.renderItem(stack, sx + 2, sy + 2);
                    // Boxes are stored at their scrolled positions, so tooltips follow the
                    // content; render's viewport check keeps scrolled-out items from showing.
                    itemHits.add(new ItemHit(new Bounds(sx, sy, 18, 18), stack));
                }
            }
        }
        int arrowX = gridX + 63;
        graphics.drawString(font, Component.literal("→"), arrowX, gridY + 22, SOUL, true);
        ItemStack result = new ItemStack(PrinoRex.SOUL_BANNER.get());
        graphics.fill(arrowX + 18, gridY + 20, arrowX + 42, gridY + 44, 0xAA100C16);
        graphics.renderItem(result, arrowX + 22, gridY + 24);
        itemHits.add(new ItemHit(new Bounds(arrowX + 18, gridY + 20, 24, 24), result));
        // 68 pixels below the grid top clears the three 19-pixel rows and the result box ending at
        // 44.
        int textY = gridY + 68;
        for (int i = 1; i <= 3; i++) {
            graphics.fill(x, textY + 2, x + 2, textY + 9, i == 3 ? SOUL : 0xFF72536C);
            textY += drawWrapped(graphics,
                    Component.translatable("guide.prinorex.crafting.body" + i),
                    x + 8, textY, width - 8, i == 3 ? SOUL : TEXT, 10) + 9;
        }
        // The returned y lies below the last paragraph and feeds the maxScroll calculation in
        // drawRightPage.
        return textY;
    }

    private void drawNavigation(GuiGraphics graphics, int left, int top, int w, int h, int mouseX, int mouseY) {
        int y = top + h - 29;
        // Both buttons are 34 by 17 and always recorded, even when disabled; mouseClicked rechecks
        // the chapter limits.
        previous = new Bounds(left + w * 56 / 100, y, 34, 17);
        next = new Bounds(left + w * 93 / 100 - 34, y, 34, 17);
        navigationButton(graphics, previous, Component.literal("◀"), chapter > 0, previous.contains(mouseX, mouseY));
        navigationButton(graphics, next, Component.literal("▶"), chapter < CHAPTERS.length - 1, next.contains(mouseX, mouseY));
        // Shows a one-based page number against the chapter count, e.g. "3" of "8" for the binding
        // chapter.
        graphics.drawCenteredString(font,
                Component.translatable("guide.prinorex.page", chapter + 1, CHAPTERS.length),
                left + w * 75 / 100, y + 5, MUTED);
    }

    private void navigationButton(GuiGraphics graphics, Bounds bounds, Component label, boolean enabled, boolean hovered) {
        // Disabled buttons get a faint fill and grey edge whatever the hover state; hover only
        // changes enabled ones.
        int color = !enabled ? 0x55241A29 : hovered ? 0xAA28595C : 0x88201828;
        roundedPanel(graphics, bounds.x, bounds.y, bounds.w, bounds.h, color, enabled ? GOLD : 0xFF514457);
        graphics.drawCenteredString(font, label, bounds.x + bounds.w / 2, bounds.y + 4,
                enabled ? hovered ? SOUL : TEXT : MUTED);
    }

    /**
     * Returns the pixel height used, line count times lineHeight, which callers add to their
     * running y.
     */
    private int drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width, int color, int lineHeight) {
        List<FormattedCharSequence> lines = font.split(text, width);
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawString(font, lines.get(i), x, y + i * lineHeight, color, false);
        }
        return lines.size() * lineHeight;
    }

    /**
     * Same as drawWrapped but stops after maxLines and reports only the height actually drawn.
     */
    private int drawWrappedLimited(GuiGraphics graphics, Component text, int x, int y, int width, int color,
                                   int lineHeight, int maxLines) {
        List<FormattedCharSequence> lines = font.split(text, width);
        int count = Math.min(maxLines, lines.size());
        for (int i = 0; i < count; i++) {
            graphics.drawString(font, lines.get(i), x, y + i * lineHeight, color, false);
        }
        return count * lineHeight;
    }

    private static void roundedPanel(GuiGraphics graphics, int x, int y, int w, int h, int fill, int edge) {
        graphics.fill(x + 2, y, x + w - 2, y + h, fill);
        graphics.fill(x, y + 2, x + w, y + h - 2, fill);
        graphics.fill(x + 2, y, x + w - 2, y + 1, edge);
        graphics.fill(x + 2, y + h - 1, x + w - 2, y + h, edge);
    }

    /**
     * Same truncation as the HUD's fit, measured with this screen's font.
     */
    private Component fit(Component value, int maxWidth) {
        if (font.width(value) <= maxWidth) {
            return value;
        }
        return Component.literal(font.plainSubstrByWidth(value.getString(), Math.max(8, maxWidth - font.width("…"))) + "…");
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button acts; tabs are tested first, then the arrows, which fall through to
        // the base screen when already at the first or last chapter.
        if (button == 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).contains(mouseX, mouseY)) {
                    chapter = i;
                    contentScroll = 0;
                    return true;
                }
            }
            if (previous.contains(mouseX, mouseY) && chapter > 0) {
                chapter--;
                contentScroll = 0;
                return true;
            }
            if (next.contains(mouseX, mouseY) && chapter < CHAPTERS.length - 1) {
                chapter++;
                contentScroll = 0;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Arrow and page keys step one chapter and Home jumps to the first; other keys, and steps
        // past either end, go to the base screen handling.
        if ((keyCode == InputConstants.KEY_LEFT || keyCode == InputConstants.KEY_PAGEUP) && chapter > 0) {
            chapter--;
            contentScroll = 0;
            return true;
        }
        if ((keyCode == InputConstants.KEY_RIGHT || keyCode == InputConstants.KEY_PAGEDOWN) && chapter < CHAPTERS.length - 1) {
            chapter++;
            contentScroll = 0;
            return true;
        }
        if (keyCode == InputConstants.KEY_HOME) {
            chapter = 0;
            contentScroll = 0;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling only applies over the viewport and when content overflows; each notch moves 18
        // pixels, so scrollY of -1 adds 18 to the offset, clamped to maxScroll.
        if (rightPage.contains(mouseX, mouseY) && maxScroll > 0) {
            contentScroll = Math.clamp(contentScroll - (int) Math.round(scrollY * 18), 0, maxScroll);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the guide is open.
        return false;
    }

    private record Bounds(int x, int y, int w, int h) {
        private static final Bounds EMPTY = new Bounds(0, 0, 0, 0);

        private boolean contains(double mouseX, double mouseY) {
            // Edges are half-open, so a box of width w covers x up to x + w - 1 and a zero-size
            // box contains nothing.
            return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        }
    }

    /**
     * Pairs a screen box with the stack whose tooltip render shows when the cursor is inside it.
     */
    private record ItemHit(Bounds bounds, ItemStack stack) {
    }
}
