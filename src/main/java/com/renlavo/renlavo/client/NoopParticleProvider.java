/*
 * Registers a particle provider whose single factory method ignores every argument and returns
 * null, so the particle engine gets nothing to add for that type.
 */
package com.renlavo.renlavo.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;

/**
 * Particle provider that never creates a particle.
 */
public class NoopParticleProvider implements ParticleProvider<ParticleOptions> {
    @Override
    public Particle m_6966_(ParticleOptions type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        return null;
    }
}
