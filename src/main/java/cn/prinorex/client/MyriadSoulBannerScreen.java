/*
 * Draws a full-screen view of the soul banner from ClientSoulData: a family column on the left,
 * the banner's stage, master and soul total in the centre, a master column on the right, and a
 * footer with resources, cooldown and two action buttons. The whole layout is recomputed from the
 * window size on every frame. The footer stores the button bounds in fields that mouseClicked
 * later reads, and both the buttons and the M and Tab keys only send a SoulUiActionPayload to the
 * server. Nothing is changed locally; new values show once ClientSoulData is updated.
 */
package cn.prinorex.client;

import cn.prinorex.SoulState;
import cn.prinorex.network.SoulUiActionPayload;
import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.ResentmentTier;
import cn.prinorex.state.SoulFamily;
import cn.prinorex.state.SoulStateSnapshot;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MyriadSoulBannerScreen extends Screen {
    private static final ResourceLocation RITUAL_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("prinorex", "textures/gui/myriad_soul_ritual.png");
    /**
     * Colours are ARGB integers, so the high byte is the alpha passed to each fill or text call.
     */
    private static final int VOID = 0xF009070D, GOLD = 0xFFC8A45D, MUTED_GOLD = 0xFF6D5938, SOUL = 0xFF55D6D0, ATTACK = 0xFFE05252, RESENTMENT = 0xFFC43C4D, TEXT = 0xFFE9DFCB, MUTED = 0xFFA69A89;
    /**
     * Replaced on every footer draw; until the first draw the empty bounds match no click, because
     * their width is 0.
     */
    private Bounds masterButton = Bounds.EMPTY;
    private Bounds modeButton = Bounds.EMPTY;

    public MyriadSoulBannerScreen() {
        super(Component.translatable("screen.prinorex.title"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop covers the whole window; when no banner data is visible, only a centred
        // message is drawn on top of it.
        graphics.fill(0, 0, width, height, VOID);
        if (!ClientSoulData.visible()) {
            graphics.drawCenteredString(font, Component.translatable("screen.prinorex.no_banner"), width / 2, height / 2, MUTED);
            return;
        }
        SoulStateSnapshot state = ClientSoulData.snapshot();
        // The panel is capped at 540 by 360 and keeps a 6-pixel margin on each side of smaller
        // windows. For example, a window 400 wide gives panelWidth 388 and left 6.
        int panelWidth = Math.min(540, width - 12), panelHeight = Math.min(360, height - 12);
        int left = (width - panelWidth) / 2, top = (height - panelHeight) / 2;
        frame(graphics, left, top, panelWidth, panelHeight);
        roundedPanel(graphics, width / 2 - 78, top + 6, 156, 25, 0x9A09070D, MUTED_GOLD);
        graphics.drawCenteredString(font, title, width / 2, top + 9, TEXT);
        graphics.drawCenteredString(font, Component.translatable("screen.prinorex.subtitle", state.ownerName()), width / 2, top + 20, MUTED);

        int contentTop = top + 38, contentBottom = top + panelHeight - 47;
        // Side columns are 21% of the panel width, with a minimum of 66. At width 540 they are 113
        // wide, starting at left+59 for families and left+367 for masters.
        int sideWidth = Math.max(66, panelWidth * 21 / 100);
        drawFamilies(graphics, state, left + panelWidth * 11 / 100, contentTop, contentBottom, sideWidth);
        drawBanner(graphics, state, left + panelWidth / 2, contentTop, contentBottom);
        drawMasters(graphics, state, left + panelWidth * 68 / 100, contentTop, contentBottom, sideWidth);
        drawFooter(graphics, state, left, top, panelWidth, panelHeight, mouseX, mouseY);
    }

    private void frame(GuiGraphics graphics, int x, int y, int w, int h) {
        // The full 768 by 512 texture is scaled into the panel rectangle, then a faint dark layer
        // is laid over it.
        graphics.blit(RITUAL_TEXTURE, x, y, w, h, 0.0F, 0.0F, 768, 512, 768, 512);
        graphics.fill(x, y, x + w, y + h, 0x18000000);
    }

    private void drawFamilies(GuiGraphics graphics, SoulStateSnapshot state, int x, int y, int bottom, int w) {
        graphics.drawString(font, Component.translatable("screen.prinorex.families"), x, y, GOLD, false);
        SoulFamily[] families = SoulFamily.values();
        // Rows start 24 pixels below the heading and share a third of the remaining height each,
        // at least 40. A 360-high panel has 275 pixels of content, which gives a gap of 83.
        int rowGap = Math.max(40, (bottom - y - 24) / 3);
        for (int i = 0; i < families.length; i++) {
            SoulFamily family = families[i];
            int rowY = y + 24 + i * rowGap;
            int value = state.familySouls(family);
            // The CORPSE family is always shown unlocked; other families need at least the unlock
            // threshold sent from the server.
            boolean unlocked = family == SoulFamily.CORPSE || value >= ClientSoulData.masterUnlockSouls();
            roundedPanel(graphics, x, rowY, w, 28, 0xB8171120, unlocked ? SOUL : MUTED_GOLD);
            graphics.drawString(font, fit(Component.translatable(SoulState.displayKey(family.id())), w - 30), x + 7, rowY + 5, unlocked ? TEXT : MUTED, false);
            Component count = Component.literal(Integer.toString(value));
            graphics.drawString(font, count, x + w - font.width(count) - 7, rowY + 5, SOUL, false);
            int barX = x + 7, barY = rowY + 19, barW = Math.max(12, w - 14);
            graphics.fill(barX, barY, barX + barW, barY + 3, 0xFF29212E);
            // The goal is at least 1, so the division below never divides by zero even if the
            // threshold is 0.
            int goal = Math.max(1, ClientSoulData.masterUnlockSouls());
            // The fill is proportional to value over goal and capped at the bar width; the long
            // product keeps large counts from overflowing. For example, barW 99, value 10 and goal
            // 20 fill 49 pixels.
            graphics.fill(barX, barY, barX + Math.min(barW, (int) ((long) barW * value / goal)), barY + 3, unlocked ? SOUL : MUTED_GOLD);
        }
    }

    private void drawBanner(GuiGraphics graphics, SoulStateSnapshot state, int centerX, int top, int bottom) {
        int clothTop = top + 18, clothBottom = bottom - 5;
        Component stage = Component.translatable(SoulState.displayKey(state.stage()));
        Component master = Component.translatable(SoulState.displayKey(state.master().id()));
        Component identity = stage.copy().append(" · ").append(master);
        // The chip fits the text plus 14 pixels of padding, up to 112; fit trims the text to 8
        // pixels less than the chip.
        int chipWidth = Math.min(112, font.width(identity) + 14);
        roundedPanel(graphics, centerX - chipWidth / 2, clothTop, chipWidth, 17, 0x8509070D, MUTED_GOLD);
        graphics.drawCenteredString(font, fit(identity, chipWidth - 8), centerX, clothTop + 5, TEXT);
        graphics.drawCenteredString(font, Component.translatable("screen.prinorex.total_souls", state.souls()), centerX, clothBottom - 10, SOUL);
    }

    private void drawMasters(GuiGraphics graphics, SoulStateSnapshot state, int x, int y, int bottom, int w) {
        graphics.drawString(font, Component.translatable("screen.prinorex.masters"), x, y, GOLD, false);
        MasterSoul[] masters = MasterSoul.values();
        int rowGap = Math.max(40, (bottom - y - 24) / 3);
        for (int i = 0; i < masters.length; i++) {
            MasterSoul master = masters[i];
            int rowY = y + 24 + i * rowGap;
            boolean selected = state.master() == master;
            // Uses the same unlock rule as the family column: CORPSE_LORD always counts as
            // unlocked, and other masters need their family's soul count to reach the threshold.
            boolean unlocked = master == MasterSoul.CORPSE_LORD || state.familySouls(master.family()) >= ClientSoulData.masterUnlockSouls();
            roundedPanel(graphics, x, rowY, w, 28, selected ? 0xC825202A : 0xB8171120, selected ? GOLD : MUTED_GOLD);
            graphics.drawString(font, fit(Component.translatable(SoulState.displayKey(master.id())), w - 10), x + 6, rowY + 5, unlocked ? TEXT : MUTED, false);
            // Selected takes precedence over ready, and ready over locked.
            Component status = Component.translatable(selected ? "screen.prinorex.selected" : unlocked ? "screen.prinorex.ready" : "screen.prinorex.locked");
            graphics.drawString(font, fit(status, w - 10), x + 6, rowY + 16, selected ? SOUL : MUTED, false);
        }
    }

    private void drawFooter(GuiGraphics graphics, SoulStateSnapshot state, int left, int top, int panelWidth, int panelHeight, int mouseX, int mouseY) {
        int y = top + panelHeight - 40;
        int infoX = left + panelWidth * 7 / 100;
        int infoWidth = panelWidth * 49 / 100;
        // Remaining cooldown in game ticks, clamped at 0, and 0 when there is no client or level
        // yet.
        long cooldown = minecraft != null && minecraft.level != null ? Math.max(0L, state.cooldownUntil() - minecraft.level.getGameTime()) : 0L;
        Component resources = Component.translatable("hud.prinorex.resources", state.souls(), state.soulPower(), state.resentment());
        graphics.drawString(font, fit(resources, infoWidth), infoX, y + 2, TEXT, true);
        // Ticks are divided by 20 to show seconds with one decimal, so 50 ticks shows as 2.5.
        Component detail = Component.translatable("hud.prinorex.detail", Component.translatable(SoulState.displayKey(state.stage())), Component.translatable("prinorex." + ClientSoulData.tier().id()), String.format("%.1f", cooldown / 20.0));
        graphics.drawString(font, fit(detail, infoWidth), infoX, y + 15, MUTED, true);
        int buttonWidth = Math.max(48, panelWidth * 14 / 100);
        // Bounds are rebuilt each frame, so clicks match the layout last drawn. At width 540 both
        // buttons are 75 wide, at left+340 and left+426.
        masterButton = new Bounds(left + panelWidth * 63 / 100, y, buttonWidth, 23);
        modeButton = new Bounds(left + panelWidth * 79 / 100, y, buttonWidth, 23);
        action(graphics, masterButton, Component.translatable("screen.prinorex.change_master"), masterButton.contains(mouseX, mouseY), GOLD);
        // The mode button's edge turns ATTACK-red when the mode id is "service" and uses SOUL
        // otherwise.
        action(graphics, modeButton, Component.translatable("screen.prinorex.mode", Component.translatable(SoulState.displayKey(state.mode()))), modeButton.contains(mouseX, mouseY), "service".equals(state.mode()) ? ATTACK : SOUL);
    }

    private void action(GuiGraphics graphics, Bounds bounds, Component label, boolean hovered, int edge) {
        // Hovering brightens the fill and swaps the edge colour for the text colour.
        roundedPanel(graphics, bounds.x, bounds.y, bounds.w, bounds.h, hovered ? 0xD030283A : 0xB81B1421, hovered ? TEXT : edge);
        graphics.drawCenteredString(font, fit(label, bounds.w - 8), bounds.x + bounds.w / 2, bounds.y + 8, hovered ? SOUL : TEXT);
    }

    /**
     * Two overlapping fills form a cross that leaves 2-pixel corners uncovered, and four 1-pixel
     * edges stop short of those corners, so the panel looks rounded.
     */
    private static void roundedPanel(GuiGraphics graphics, int x, int y, int w, int h, int fill, int edge) {
        graphics.fill(x + 2, y, x + w - 2, y + h, fill);
        graphics.fill(x, y + 2, x + w, y + h - 2, fill);
        graphics.fill(x + 2, y, x + w - 2, y + 1, edge);
        graphics.fill(x + 2, y + h - 1, x + w - 2, y + h, edge);
        graphics.fill(x, y + 2, x + 1, y + h - 2, edge);
        graphics.fill(x + w - 1, y + 2, x + w, y + h - 2, edge);
    }

    private static int tierColor(ResentmentTier tier) {
        return switch (tier) {
            case CALM -> SOUL;
            case RESTLESS -> 0xFFE5A849;
            case DANGEROUS, BACKLASH -> RESENTMENT;
        };
    }

    private Component fit(Component value, int maxWidth) {
        // Text that already fits is returned unchanged, styling included.
        if (font.width(value) <= maxWidth) {
            return value;
        }
        // Longer text becomes plain text, dropping its styling, and is cut to the width left after
        // the ellipsis, never less than 8 pixels, with the ellipsis appended.
        return Component.literal(font.plainSubstrByWidth(value.getString(), Math.max(8, maxWidth - font.width("…"))) + "…");
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks act; the buttons send the same actions as the keys.
        if (button == 0 && masterButton.contains(mouseX, mouseY)) {
            PacketDistributor.sendToServer(new SoulUiActionPayload(SoulUiActionPayload.CYCLE_MASTER));
            return true;
        }
        if (button == 0 && modeButton.contains(mouseX, mouseY)) {
            PacketDistributor.sendToServer(new SoulUiActionPayload(SoulUiActionPayload.TOGGLE_MODE));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // M changes the master
        if (keyCode == InputConstants.KEY_M) {
            PacketDistributor.sendToServer(new SoulUiActionPayload(SoulUiActionPayload.CYCLE_MASTER));
            return true;
        }
        // Tab toggles the mode
        if (keyCode == InputConstants.KEY_TAB) {
            PacketDistributor.sendToServer(new SoulUiActionPayload(SoulUiActionPayload.TOGGLE_MODE));
            return true;
        }
        // B closes the screen again, since an open screen takes the key before its mapping does
        if (keyCode == InputConstants.KEY_B) {
            onClose();
            return true;
        }
        // Other keys get the screen's default handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the screen is open.
        return false;
    }

    private record Bounds(int x, int y, int w, int h) {
        private static final Bounds EMPTY = new Bounds(0, 0, 0, 0);

        private boolean contains(double mouseX, double mouseY) {
            // The ranges include the left and top edges but not the right and bottom, so a
            // zero-size bounds contains no point.
            return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        }
    }
}
