// Stand-in for Minecraft 1.21.1 (stubs/): the id of one synched entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
