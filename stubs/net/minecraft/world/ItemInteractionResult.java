// Stand-in for Minecraft 1.21.1 (stubs/): the result of using an item on a block.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS, FAIL, PASS_TO_DEFAULT_BLOCK_INTERACTION
}
