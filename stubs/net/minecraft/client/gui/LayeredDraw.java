// Stand-in for Minecraft 1.21.1 (stubs/): the layers the in-game GUI is drawn in.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public final class LayeredDraw {
    private LayeredDraw() {
    }

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
