// Stand-in for Minecraft 1.21.1 (stubs/): a level on the server, with its saved data. The world save
// keeps its game time and its entities but the players; a level opened on that save goes on from them.
package net.minecraft.server.level;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        dataStorage = new DimensionDataStorage(server.getWorldSave(), dimension.location() + "/", server.registryAccess());
        CompoundTag saved = server.getWorldSave().getOrDefault(dimension.location().toString(), new CompoundTag());
        gameTime = saved.getLong("Time");
        ListTag entities = saved.getList("Entities", Tag.TAG_COMPOUND);
        for (int index = 0; index < entities.size(); index++) {
            Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entities.getCompound(index).getString("id"))).create(this);
            entity.load(entities.getCompound(index));
            addFreshEntity(entity);
        }
    }

    public void save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Time", gameTime);
        ListTag entities = new ListTag();
        for (Entity entity : entities()) {
            if (!(entity instanceof Player)) {
                CompoundTag saved = entity.saveWithoutId(new CompoundTag());
                saved.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
                entities.add(saved);
            }
        }
        tag.put("Entities", entities);
        server.getWorldSave().put(dimension().location().toString(), tag);
        dataStorage.save();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** The level's own list, seen through: an entity discarded while it is iterated leaves it at once. */
    public Iterable<Entity> getAllEntities() {
        return Collections.unmodifiableList(entities());
    }

    public Entity getEntity(UUID id) {
        return entities().stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Sends nothing and returns count; the game returns the number of players it sent the
     * particles to.
     */
    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return count;
    }
}
