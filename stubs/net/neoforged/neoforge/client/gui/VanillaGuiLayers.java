// Stand-in for NeoForge 21.1 (stubs/): the game's own GUI layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation HOTBAR = ResourceLocation.fromNamespaceAndPath("minecraft", "hotbar");

    private VanillaGuiLayers() {
    }
}
