/*
 * A pill with a random outcome. A roll of 0 to 3 picks one of three effects for 200 ticks, or none
 * on 3. Every use also adds f_19604_ at amplifier 4 for 120 ticks.
 */
package com.renlavo.renlavo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class PlaceboItem extends PillItem {
    @Override
    protected void applyEffects(ServerPlayer player) {
        int roll = player.m_217043_().m_188503_(4);
        // Each branch has a one in four chance.
        if (roll == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 0, false, true, true));
        } else if (roll == 1) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 200, 0, false, true, true));
        } else if (roll == 2) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, false, true, true));
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 4, false, true, true));
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.placebo.desc";
    }
}
