/*
 * Registers one particle type, black_smoke, under the "renlavo" namespace through a deferred
 * register.
 */
package com.renlavo.renlavo;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "renlavo");

    /**
     * A particle that carries no data, created through an anonymous subclass with false passed to
     * its constructor.
     */
    public static final RegistryObject<SimpleParticleType> BLACK_SMOKE =
            PARTICLES.register("black_smoke", () -> new SimpleParticleType(false) {});
}
