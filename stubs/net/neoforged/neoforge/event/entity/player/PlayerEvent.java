// Stand-in for NeoForge 21.1 (stubs/): events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static final class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }

    public static final class PlayerChangedDimensionEvent extends PlayerEvent {
        /**
         * NeoForge's event also holds the from and to dimensions; not here.
         */
        public PlayerChangedDimensionEvent(Player player) {
            super(player);
        }
    }
}
