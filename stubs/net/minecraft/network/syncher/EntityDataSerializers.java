// Stand-in for Minecraft 1.21.1 (stubs/): synched value kinds.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(Integer.class);

    private EntityDataSerializers() {
    }
}
