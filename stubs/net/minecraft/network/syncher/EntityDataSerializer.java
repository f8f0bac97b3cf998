// Stand-in for Minecraft 1.21.1 (stubs/): the kind of a synched entity value.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}
