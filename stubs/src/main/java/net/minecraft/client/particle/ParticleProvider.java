// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleProvider: makes a particle of a type.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
    /** createParticle; null for none */
    Particle m_6966_(T type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd);
}
