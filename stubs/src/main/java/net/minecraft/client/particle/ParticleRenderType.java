// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleRenderType: how a particle batch is drawn.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    /** PARTICLE_SHEET_TRANSLUCENT */
    ParticleRenderType f_107431_ = () -> "PARTICLE_SHEET_TRANSLUCENT";

    /** The type's name. */
    String name();
}
