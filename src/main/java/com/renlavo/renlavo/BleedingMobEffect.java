/*
 * Harmful effect that deals bleeding damage on the server. When bleeding is on in RenlaVoConfig,
 * it deals 1.0 damage of the "renlavo:bleeding" damage type each time the remaining duration hits
 * a multiple of 70. The public APPLYING flag is true only while that damage call runs. The client
 * hook draws the icon through BleedingEffectRenderer.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class BleedingMobEffect extends MobEffect {

    /** Flag statico attivo mentre viene applicato il danno da sanguinamento */
    public static boolean APPLYING = false;

    public BleedingMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xCC0000);
    }

    @Override
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        consumer.accept(BleedingEffectRenderer.INSTANCE);
    }

    // Solo ogni 3.5s (70 tick)
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Amplifier is ignored, so the rate never changes. For example, a 200-tick effect fires at
        // 140 and at 70, which is 2 damage in total.
        return duration % 70 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Returns early on the f_46443_ side so damage is dealt only once, on the server.
        if (entity.m_9236_().f_46443_) return;
        if (!RenlaVoConfig.isBleedingEnabled()) return;

        APPLYING = true;
        try {
            // The damage type is looked up by key in the level's registry on every hit, so
            // "renlavo:bleeding" has to be registered as a damage type.
            Registry<DamageType> registry = entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
            Holder.Reference<DamageType> holder = registry.m_246971_(
                    ResourceKey.m_135785_(Registries.f_268580_,
                            new ResourceLocation("renlavo", "bleeding"))
            );
            DamageSource bleedingSource = new DamageSource(holder);
            entity.m_6469_(bleedingSource, 1.0f);
        } finally {
            APPLYING = false;
        }
    }
}
