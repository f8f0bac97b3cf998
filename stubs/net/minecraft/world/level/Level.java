// Stand-in for Minecraft 1.21.1 (stubs/): a level with its game time, its entities and the blocks
// placed in it; no terrain is generated, so every other position is air.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /** Advances the game time and ticks each entity. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && entity.level() == this) {
                entity.tickCount++;
                entity.tick();
            }
        }
    }

    public boolean addFreshEntity(Entity entity) {
        // Adds duplicates too; the game's server level refuses an entity whose UUID is already
        // there.
        entity.setLevel(this);
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    protected List<Entity> entities() {
        return entities;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** The block placed at that position, or null for air. */
    public BlockState getBlockState(BlockPos pos) {
        // Gives null for air; the game gives the air block state, never null.
        return blocks.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Ignores the flags and always reports success; the game returns false when the state is
        // unchanged or the position is outside the build height.
        blocks.put(pos, state);
        return true;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
