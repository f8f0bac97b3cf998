// Stand-in for Minecraft 1.21.1 (stubs/): the partial tick handed to GUI layers.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
