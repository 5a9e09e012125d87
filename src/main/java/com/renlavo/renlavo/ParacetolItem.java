/*
 * Strips every harmful effect from the player, then adds f_19604_ at amplifier 2 for 240 ticks;
 * because it is added after the sweep, it survives it.
 */
package com.renlavo.renlavo;

import java.util.ArrayList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class ParacetolItem extends PillItem {
    @Override
    protected void applyEffects(ServerPlayer player) {
        // Loops over a copy, so removals made here do not change the collection being walked.
        for (MobEffectInstance inst : new ArrayList<>(player.m_21220_())) {
            if (inst.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                player.m_21195_(inst.m_19544_());
            }
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 240, 2, false, true, true));
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.paracetol.desc";
    }
}
