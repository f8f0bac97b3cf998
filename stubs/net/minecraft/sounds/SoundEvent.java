// Stand-in for Minecraft 1.21.1 (stubs/): a sound; the stand-in plays none.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
