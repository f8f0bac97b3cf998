// Stand-in for Minecraft 1.21.1 (stubs/): a level on the server, with its saved data.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        dataStorage = new DimensionDataStorage(server.getWorldSave(), dimension.location() + "/", server.registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** A copy, so entities may be discarded while it is iterated. */
    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities());
    }

    public Entity getEntity(UUID id) {
        return entities().stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return count;
    }
}
