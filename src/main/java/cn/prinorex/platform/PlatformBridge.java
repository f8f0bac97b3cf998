/*
 * Each method covers one loader duty: sending the HUD to a player, sending a UI action code to the
 * server, or reading an integer config value by key with a fallback.
 */
package cn.prinorex.platform;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** Loader-specific services used by shared code. */
public interface PlatformBridge {
    void sendHud(ServerPlayer player, boolean visible, CompoundTag snapshot);
    void sendUiAction(int action);
    int commonConfig(String key, int fallback);
}
