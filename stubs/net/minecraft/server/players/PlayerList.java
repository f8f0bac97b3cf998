// Stand-in for Minecraft 1.21.1 (stubs/): the players logged in to the server. A player's inventory
// is saved when the player leaves or the world is saved, and given back when the player joins.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, CompoundTag> save;

    public PlayerList(Map<String, CompoundTag> save) {
        this.save = save;
    }

    public void placeNewPlayer(ServerPlayer player) {
        player.getInventory().load(save.getOrDefault("playerdata/" + player.getUUID(), new CompoundTag()));
        players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.discard();
        players.remove(player);
    }

    public void removeAll() {
        List.copyOf(players).forEach(this::remove);
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    private void save(ServerPlayer player) {
        save.put("playerdata/" + player.getUUID(), player.getInventory().save(new CompoundTag()));
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }
}
