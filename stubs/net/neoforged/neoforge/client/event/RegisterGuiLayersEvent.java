// Stand-in for NeoForge 21.1 (stubs/): GUI layer registration on the mod bus; layers render in
// list order, later ones above.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public final class RegisterGuiLayersEvent extends Event {
    private final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers;

    public RegisterGuiLayersEvent(List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers) {
        this.layers = layers;
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = layers.stream().map(Map.Entry::getKey).toList().indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("No GUI layer " + other);
        }
        layers.add(index + 1, Map.entry(id, layer));
    }
}
