// Stand-in for Minecraft 1.21.1 (stubs/): a particle type; the stand-in draws no particles.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
