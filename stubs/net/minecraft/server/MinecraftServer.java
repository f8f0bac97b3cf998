// Stand-in for Minecraft 1.21.1 (stubs/): a single-player server with an overworld and a nether
// over a world save (one map, no files); a new server over the same save reads back what was saved.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<String, CompoundTag> save;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;

    public MinecraftServer(Map<String, CompoundTag> save) {
        this.save = save;
        playerList = new PlayerList(save);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    /** The world save: saved data by level and name. */
    public Map<String, CompoundTag> getWorldSave() {
        return save;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
    }

    /** Saves the players online, then each level with its entities and saved data. */
    public void saveAllChunks() {
        playerList.saveAll();
        levels.values().forEach(ServerLevel::save);
    }

    /** Logs every player out and saves, as closing the world does. */
    public void stopServer() {
        playerList.removeAll();
        saveAllChunks();
    }
}
