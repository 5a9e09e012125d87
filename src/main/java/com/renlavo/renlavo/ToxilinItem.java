/*
 * A pill that adds f_19614_ at amplifier 1 for 300 ticks and f_19604_ at amplifier 0 for 200
 * ticks, each visible with an icon.
 */
package com.renlavo.renlavo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class ToxilinItem extends PillItem {
    @Override
    protected void applyEffects(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 300, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0, false, true, true));
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.toxilin.desc";
    }
}
