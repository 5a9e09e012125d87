/*
 * A pill that adds f_19605_ and f_19612_ at amplifier 2 for 200 and 400 ticks, and f_19604_ at
 * level one for 160 ticks.
 */
package com.renlavo.renlavo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class StimulinItem extends PillItem {
    @Override
    protected void applyEffects(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 400, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 0, false, true, true));
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.stimulin.desc";
    }
}
