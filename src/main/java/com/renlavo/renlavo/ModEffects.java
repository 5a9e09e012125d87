/*
 * Registers six mob effects under the "renlavo" namespace through a deferred register. Each
 * constant is read with get() once registration has run, as HealingItem does with BLEEDING.
 */
package com.renlavo.renlavo;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "renlavo");

    public static final RegistryObject<MobEffect> SHOCK =
            EFFECTS.register("shock", ShockMobEffect::new);

    /**
     * HealingItem lets a full-health player use a healing item while this effect is present, and
     * removes it on every heal.
     */
    public static final RegistryObject<MobEffect> BLEEDING =
            EFFECTS.register("bleeding", BleedingMobEffect::new);

    public static final RegistryObject<MobEffect> ADRENALINE =
            EFFECTS.register("adrenaline", AdrenalineMobEffect::new);

    public static final RegistryObject<MobEffect> INVERSION =
            EFFECTS.register("inversion", InversionMobEffect::new);

    public static final RegistryObject<MobEffect> EUPHORIA =
            EFFECTS.register("euphoria", EuphoriaMobEffect::new);

    public static final RegistryObject<MobEffect> STUN =
            EFFECTS.register("stun", StunMobEffect::new);
}
