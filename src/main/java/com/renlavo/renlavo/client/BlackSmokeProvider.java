/*
 * Supplies client-side particles for a smoke effect. The provider keeps the sprite set it is given
 * and hands it to every particle it creates, so each particle can pick its starting sprite and
 * switch sprites again on each tick as it ages.
 */
package com.renlavo.renlavo.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BlackSmokeProvider implements ParticleProvider<SimpleParticleType> {
    private final SpriteSet sprites;

    public BlackSmokeProvider(SpriteSet sprites) {
        this.sprites = sprites;
    }

    @Override
    public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                   double x, double y, double z,
                                   double vx, double vy, double vz) {
        // Velocity from the spawn call is passed straight through, while the particle itself fixes
        // its colour, size, lifetime and alpha.
        return new BlackSmokeParticle(level, x, y, z, vx, vy, vz, sprites);
    }

    /**
     * Short-lived grey smoke puff without gravity or collision; it animates through the
     * sprite set and fades out over the last 30% of its life.
     */
    @OnlyIn(Dist.CLIENT)
    private static final class BlackSmokeParticle extends TextureSheetParticle {
        private final SpriteSet sprites;

        BlackSmokeParticle(ClientLevel level, double x, double y, double z,
                           double vx, double vy, double vz, SpriteSet sprites) {
            super(level, x, y, z, vx, vy, vz);
            this.sprites = sprites;
            this.m_108335_(sprites);
            this.m_107253_(0.62F, 0.62F, 0.62F);
            this.m_107250_(0.06F, 0.06F);
            // Lifetime is a base of 6 plus a random extra below 6, so puffs spawned together do
            // not all vanish on the same tick.
            this.f_107225_ = 6 + this.f_107223_.m_188503_(6);
            this.f_107226_ = 0f;
            this.f_107230_ = 0.92f;
            this.f_107219_ = false;
        }

        @Override
        public void m_5989_() {
            super.m_5989_();
            this.m_108339_(sprites);
            // Fraction of life used so far, with fading only past 0.7; for example at t = 0.85
            // alpha is 0.92 × (1 − 0.15 / 0.3) = 0.46, and it reaches 0 at t = 1.
            float t = (float)this.f_107224_ / (float)this.f_107225_;
            if (t > 0.7f) {
                this.f_107230_ = 0.92f * (1f - (t - 0.7f) / 0.3f);
            }
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107431_;
        }
    }
}
