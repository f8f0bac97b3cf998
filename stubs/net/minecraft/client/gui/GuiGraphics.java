// Stand-in for Minecraft 1.21.1 (stubs/): draws nothing, but records the text drawn (resolved
// string, position and colour), the textures and items rendered and the tooltips shown.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class GuiGraphics {
    public final List<Text> texts = new ArrayList<>();
    public final List<RenderedItem> items = new ArrayList<>();
    public final List<ResourceLocation> textures = new ArrayList<>();
    public final List<List<String>> tooltips = new ArrayList<>();
    private final Minecraft minecraft;
    private final int height;

    public record Text(String text, int x, int y, int color) {
    }

    public record RenderedItem(ItemStack stack, int x, int y) {
    }

    public GuiGraphics(Minecraft minecraft, int height) {
        this.minecraft = minecraft;
        this.height = height;
    }

    /**
     * Gives the height passed to the constructor, where the game reads it from the window.
     */
    public int guiHeight() {
        return height;
    }

    /**
     * Draws nothing and records nothing, unlike the game, which fills the rectangle with the
     * colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * Clipping is ignored here, so text drawn outside a scissor area is still recorded.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return draw(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return draw(font, text.text(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String value = text.getString();
        draw(font, value, x - font.width(value) / 2, y, color);
    }

    private int draw(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new RenderedItem(stack, x, y));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        tooltips.add(stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList());
    }
}
