/*
 * Pill that gives INVERSION for 300 at amplifier 0 with all three flags false, and a vanilla
 * effect for 400 at amplifier 1.
 */
package com.renlavo.renlavo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class MorphinolItem extends PillItem {

    @Override
    protected void applyEffects(ServerPlayer player) {
        // Unlike the second effect, this one passes false for all three flags.
        player.m_7292_(new MobEffectInstance(ModEffects.INVERSION.get(), 300, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 1, false, true, true));
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.morphinol.desc";
    }
}
