// Stand-in for Minecraft 1.21.1 (stubs/): a block's properties and its reaction to an item used on it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    private final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public static class Properties {
        private MapColor mapColor = MapColor.NONE;
        private float destroyTime;
        private float explosionResistance;
        private boolean canOcclude = true;

        public static Properties of() {
            return new Properties();
        }

        public Properties mapColor(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            // Keeps the resistance as given; the game clamps negatives to zero.
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        @Override
        public String toString() {
            // The game's properties define no such text; this summary is the stub's own.
            return "map colour " + mapColor.name() + ", strength " + destroyTime + "/" + explosionResistance
                    + (canOcclude ? "" : ", no occlusion");
        }
    }
}
