// Stand-in for Minecraft 1.21.1 (stubs/): a block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Coordinates are read through the record's x(), y() and z(), not the game's getX() family.
 */
public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos offset(BlockPos other) {
        return new BlockPos(x + other.x, y + other.y, z + other.z);
    }

    public Vec3 getCenter() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }
}
