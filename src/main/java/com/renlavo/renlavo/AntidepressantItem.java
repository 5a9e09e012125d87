/*
 * Pill whose applyEffects hook gives a server player a 100-tick vanilla effect at amplifier 2. It
 * also gives 500 ticks of euphoria with all three boolean flags false. descriptionKey supplies its
 * tooltip text key.
 */
package com.renlavo.renlavo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class AntidepressantItem extends PillItem {

    @Override
    protected void applyEffects(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(ModEffects.EUPHORIA.get(), 500, 0, false, false, false));
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.antidepressant.desc";
    }
}
