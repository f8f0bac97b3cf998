// Stand-in for Minecraft 1.21.1 (stubs/): the client's view of a server level; its game time
// follows the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public final class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(true, serverLevel.dimension());
        this.serverLevel = serverLevel;
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }
}
