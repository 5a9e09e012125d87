/*
 * Spawns a custom grey smoke particle on the client. `spawn` builds a `CharredSmokeParticle` and
 * hands it to `mc.field_71452_i`. The nested class sets its size, colour, alpha and lifetime in
 * the constructor. It replaces the per-update logic with its own movement, damping and fade.
 */
package com.renlavo.renlavo.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleSmokeNormal;
import net.minecraft.world.World;

public final class CharredSmoke {

    private CharredSmoke() {}

    public static void spawn(World world, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft mc = Minecraft.func_71410_x();
        // Spawning is skipped when `field_71452_i` is still null, since there is nothing to add
        // the particle to.
        if (mc.field_71452_i == null) return;
        CharredSmokeParticle p = new CharredSmokeParticle(world, x, y, z, vx, vy, vz);
        mc.field_71452_i.func_78873_a(p);
    }

    /** Short-lived grey smoke that drifts, slows down and fades out over the last 30% of its life. */
    public static class CharredSmokeParticle extends ParticleSmokeNormal {
        public CharredSmokeParticle(World world, double x, double y, double z, double vx, double vy, double vz) {
            super(world, x, y, z, vx, vy, vz, 1.0F);
            this.field_70545_g = 0.0F;
            this.field_70544_f = 0.35F;
            // Lifetime is 6 to 11 updates, because `nextInt(6)` yields 0 to 5.
            this.field_70547_e = 6 + this.field_187136_p.nextInt(6);
            this.field_82339_as = 0.92F;
            this.field_190017_n = false;
            this.func_70541_f(0.35F);
            this.func_70538_b(0.62F, 0.62F, 0.62F);

        }

        @Override
        public void func_189213_a() {
            // Stores `field_187126_f`..`h` into `field_187123_c`..`e` before the counter check and
            // the move, so those keep the values from before this update.
            this.field_187123_c = this.field_187126_f;
            this.field_187124_d = this.field_187127_g;
            this.field_187125_e = this.field_187128_h;

            // The post-increment compares the old count, so with a lifetime of 6 the particle is
            // removed on the seventh call.
            if (this.field_70546_d++ >= this.field_70547_e) {
                this.func_187112_i();
                return;
            }

            this.func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
            // Each axis keeps 96% of its velocity per update, so after 10 updates about 0.66 of it
            // remains.
            this.field_187129_i *= 0.96;
            this.field_187130_j *= 0.96;
            this.field_187131_k *= 0.96;

            // With a lifetime of 10 and a count of 9, t is 0.9 and `field_82339_as` becomes 0.92 *
            // (1 - 0.2/0.3), about 0.31. When the count reaches the lifetime, t is 1.0 and the
            // value is 0 just before removal.
            float t = (float)this.field_70546_d / (float)this.field_70547_e;
            if (t > 0.7F) {
                this.field_82339_as = 0.92F * (1.0F - (t - 0.70F) / 0.30F);
            } else {
                this.field_82339_as = 0.92F;
            }
        }
    }
}
