// Stand-in for Minecraft 1.21.1 (stubs/): sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
