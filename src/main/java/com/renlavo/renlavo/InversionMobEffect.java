/*
 * Declares a harmful mob effect with colour 0x555577 and no behaviour of its own.
 */
package com.renlavo.renlavo;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class InversionMobEffect extends MobEffect {

    public InversionMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x555577);
    }
}
