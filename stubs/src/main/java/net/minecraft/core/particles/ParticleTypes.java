// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: the vanilla particles used.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType POOF = new SimpleParticleType(false);

    private ParticleTypes() {}
}
