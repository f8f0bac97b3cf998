/*
 * Client-only wiring: register hooks the mod-bus registration events (a renderer for the soul
 * projectile, a HUD layer above the hotbar, the banner key) and two game-bus listeners for ticks
 * and item right-clicks. Each tick drains presses of the banner key to open or close
 * MyriadSoulBannerScreen, and right-clicking the guiding scroll opens SoulGuideScreen. The HUD
 * draws ClientSoulData's snapshot, spirit count and tier every frame, and only while
 * ClientSoulData reports the banner as visible.
 */
package cn.prinorex.client;

import cn.prinorex.PrinoRex;
import cn.prinorex.SoulState;
import cn.prinorex.state.ResentmentTier;
import cn.prinorex.state.SoulStateSnapshot;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Client-side UI registrations.
 */
public final class SoulClientEvents {
    private static final ResourceLocation HUD = ResourceLocation.fromNamespaceAndPath("prinorex", "soul_hud");
    /**
     * Default key is B; it only produces clicks once registerKeys has added it during
     * RegisterKeyMappingsEvent.
     */
    private static final KeyMapping OPEN_BANNER = new KeyMapping(
            "key.prinorex.open_banner",
            InputConstants.KEY_B,
            "key.categories.prinorex");

    private SoulClientEvents() {
    }

    /**
     * Registration events go to the mod bus passed in, while tick and interaction events go to
     * NeoForge.EVENT_BUS, so both buses must be live for the UI to work.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(SoulClientEvents::registerRenderers);
        modBus.addListener(SoulClientEvents::registerGui);
        modBus.addListener(SoulClientEvents::registerKeys);
        NeoForge.EVENT_BUS.addListener(SoulClientEvents::clientTick);
        NeoForge.EVENT_BUS.addListener(SoulClientEvents::openGuide);
    }

    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // NoopRenderer draws nothing, so the soul projectile exists in the world without any
        // visual.
        event.registerEntityRenderer(PrinoRex.SOUL_PROJECTILE.get(), NoopRenderer::new);
    }

    public static void registerGui(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR, HUD, SoulClientEvents::renderHud);
    }

    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_BANNER);
    }

    private static void clientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Every press queued since the last tick is handled in turn, so two quick presses can open
        // and then close the screen in one tick.
        while (OPEN_BANNER.consumeClick()) {
            if (minecraft.screen instanceof MyriadSoulBannerScreen) {
                minecraft.setScreen(null);
            } else if (minecraft.screen == null && ClientSoulData.visible()) {
                minecraft.setScreen(new MyriadSoulBannerScreen());
            } else if (minecraft.screen == null && minecraft.player != null) {
                // The true flag sends the message to the action bar rather than chat.
                minecraft.player.displayClientMessage(
                        Component.translatable("message.prinorex.ui_requires_banner"), true);
            }
        }
    }

    private static void openGuide(PlayerInteractEvent.RightClickItem event) {
        // The event fires on both logical sides; only the client can open a screen.
        if (!event.getEntity().level().isClientSide) {
            return;
        }
        if (!event.getItemStack().is(PrinoRex.GUIDING_SCROLL.get())) {
            return;
        }
        Minecraft.getInstance().setScreen(new SoulGuideScreen());
        // Cancelling with SUCCESS stops further handling of this right-click.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    private static void renderHud(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.hideGui || minecraft.player == null
                || minecraft.level == null || !ClientSoulData.visible()) {
            return;
        }
        SoulStateSnapshot state = ClientSoulData.snapshot();
        int x = 8;
        // The panel's top sits 66 pixels above the bottom; with height 43 its lower edge ends 23
        // pixels above it, clear of the hotbar.
        int y = graphics.guiHeight() - 66;
        int width = 184;
        int height = 43;
        boolean attackMode = "service".equals(state.mode());
        int activeSpirits = ClientSoulData.activeSpirits();
        // Red whenever in service mode or any spirit is out, teal only for capture mode with no
        // active spirits.
        int modeColor = attackMode || activeSpirits > 0 ? 0xFFE05252 : 0xFF45C9C2;
        roundedPanel(graphics, x, y, width, height, 0xB5100C16, 0x996D5938);
        graphics.fill(x + 3, y + 4, x + 6, y + height - 4, modeColor);

        Component status = activeSpirits > 0
                ? Component.translatable(attackMode ? "hud.prinorex.attacking" : "hud.prinorex.attacking_while_capture", activeSpirits)
                : Component.translatable(attackMode ? "hud.prinorex.attack_ready" : "hud.prinorex.capture_mode");
        graphics.drawString(minecraft.font, fit(minecraft, status, width - 18), x + 11, y + 5, modeColor, true);

        Component detail = Component.translatable(SoulState.displayKey(state.master().id()));
        // Ticks remaining, clamped at zero; e.g. cooldownUntil 1030 at game time 1000 gives 30
        // ticks, shown as "1.5" seconds at 20 ticks per second.
        long cooldown = Math.max(0, state.cooldownUntil() - minecraft.level.getGameTime());
        if (cooldown > 0) {
            detail = detail.copy().append(" · ")
                    .append(Component.translatable("hud.prinorex.cooldown_short",
                            String.format("%.1f", cooldown / 20.0)));
        }
        graphics.drawString(minecraft.font, fit(minecraft, detail, width - 18), x + 11, y + 17, 0xFFE9DFCB, true);

        Component resources = Component.translatable("hud.prinorex.resources",
                state.souls(), state.soulPower(), state.resentment());
        graphics.drawString(minecraft.font, fit(minecraft, resources, width - 18), x + 11, y + 29,
                tierColor(ClientSoulData.tier()), true);
    }

    /**
     * Returns the component unchanged if it fits; otherwise its plain text is cut to leave room
     * for an ellipsis, with at least 8 pixels kept, and any styling is lost.
     */
    private static Component fit(Minecraft minecraft, Component value, int maxWidth) {
        if (minecraft.font.width(value) <= maxWidth) {
            return value;
        }
        return Component.literal(minecraft.font.plainSubstrByWidth(value.getString(), Math.max(8, maxWidth - minecraft.font.width("…"))) + "…");
    }

    /**
     * Two overlapping fills leave 2-pixel notches at each corner; the edge colour is drawn only on
     * the top and bottom rows.
     */
    private static void roundedPanel(GuiGraphics graphics, int x, int y, int w, int h, int fill, int edge) {
        graphics.fill(x + 2, y, x + w - 2, y + h, fill);
        graphics.fill(x, y + 2, x + w, y + h - 2, fill);
        graphics.fill(x + 2, y, x + w - 2, y + 1, edge);
        graphics.fill(x + 2, y + h - 1, x + w - 2, y + h, edge);
    }

    private static int tierColor(ResentmentTier tier) {
        // The switch has no default, so adding a ResentmentTier constant fails to compile until it
        // gets a colour here.
        return switch (tier) {
            case CALM -> 0xFF45C9C2;
            case RESTLESS -> 0xFFE5A849;
            case DANGEROUS -> 0xFFCB3A52;
            case BACKLASH -> 0xFFCB3A52;
        };
    }
}
