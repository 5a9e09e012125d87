/*
 * Pill whose applyEffects gives three effects for 300 ticks and, when the random roll is below
 * 0.25, a fourth at amplifier 1 for 200 ticks, and whose descriptionKey supplies the tooltip
 * translation key.
 */
package com.renlavo.renlavo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * FLYUK — таблетка.
 * Даёт три эффекта на 15 секунд и с шансом 25% ещё один на 10 секунд.
 */
public class FlyukItem extends PillItem {

    @Override
    protected void applyEffects(ServerPlayer player) {
        // ~15 real seconds = 300 ticks
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_,
                300, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_,
                300, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_,
                300, 0, false, true, true));
        // The roll m_188501_ is compared with 0.25, so the extra effect applies on roughly one use
        // in four.
        if (player.m_217043_().m_188501_() < 0.25f) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_,
                    200, 1, false, true, true));
        }
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.flyuk.desc";
    }
}
