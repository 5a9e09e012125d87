/*
 * Registers five sound events under the "renlavo" namespace. Each one is built from a
 * ResourceLocation that repeats its registry name.
 */
package com.renlavo.renlavo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "renlavo");

    /**
     * The name passed to register and the path in the ResourceLocation are written twice, so
     * renaming a sound means changing both.
     */
    public static final RegistryObject<SoundEvent> DEATH_EXPLOSION =
            SOUNDS.register("death_explosion",
                    () -> SoundEvent.m_262824_(new ResourceLocation("renlavo", "death_explosion")));

    public static final RegistryObject<SoundEvent> CORPSE_ARMOR_UNEQUIP =
            SOUNDS.register("corpse_armor_unequip",
                    () -> SoundEvent.m_262824_(new ResourceLocation("renlavo", "corpse_armor_unequip")));

    public static final RegistryObject<SoundEvent> CORPSE_SEARCH =
            SOUNDS.register("corpse_search",
                    () -> SoundEvent.m_262824_(new ResourceLocation("renlavo", "corpse_search")));

    public static final RegistryObject<SoundEvent> ADRENALINE_INJECTOR =
            SOUNDS.register("adrenaline_injector",
                    () -> SoundEvent.m_262824_(new ResourceLocation("renlavo", "adrenaline_injector")));

    public static final RegistryObject<SoundEvent> DEFIBRILLATOR =
            SOUNDS.register("defibrillator",
                    () -> SoundEvent.m_262824_(new ResourceLocation("renlavo", "defibrillator")));
}
