// Stand-in for Minecraft 1.21.1 (stubs/): the client of the single-player world. It routes key
// presses, mouse clicks and wheel scrolls to the open screen (or, with none, clicks the key
// mappings bound to the key), renders the GUI layers and the screen into a recording GuiGraphics,
// and plays the client's half of a right-click before the server's.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class Minecraft {
    /** The game's default 854 x 480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> guiLayers =
            new ArrayList<>(List.of(Map.entry(VanillaGuiLayers.HOTBAR, (graphics, delta) -> { })));
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;

    public static final class Options {
        public boolean hideGui;
        public final List<KeyMapping> keyMappings = new ArrayList<>();
    }

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void keyPress(int key) {
        if (screen != null) {
            screen.keyPressed(key, 0, 0);
        } else {
            options.keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
        }
    }

    public void mouseClick(double x, double y, int button) {
        if (screen != null) {
            screen.mouseClicked(x, y, button);
        }
    }

    public void mouseScroll(double x, double y, double amount) {
        if (screen != null) {
            screen.mouseScrolled(x, y, 0.0, amount);
        }
    }

    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(this, GUI_HEIGHT);
        guiLayers.forEach(layer -> layer.getValue().render(graphics, DeltaTracker.ONE));
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 1.0F);
        }
        return graphics;
    }

    /** A right-click with the held items: the client's half, then the server's. */
    public InteractionResult startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.getItemInHand(hand).isEmpty()) {
                continue;
            }
            var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
            InteractionResult result = event.isCanceled() ? event.getCancellationResult()
                    : player.getItemInHand(hand).use(level, player, hand).getResult();
            player.serverPlayer().useItem(hand);
            if (result.consumesAction()) {
                return result;
            }
        }
        return InteractionResult.PASS;
    }
}
