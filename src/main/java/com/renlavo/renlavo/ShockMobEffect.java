/*
 * A harmful effect coloured 0x66CCFF that adds a modifier to the movement speed attribute and
 * registers ShockEffectRenderer to draw its icon on the client.
 */
package com.renlavo.renlavo;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/**
 * SHOCK: -30% movement speed.
 */
public class ShockMobEffect extends MobEffect {
    public ShockMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x66CCFF);
        // MULTIPLY_TOTAL scales the final value by 1 plus the amount, so at amplifier 0 a speed of
        // 0.1 becomes 0.07.
        this.m_19472_(Attributes.f_22279_, "a1b2c3d4-5e6f-4a7b-8c9d-0e1f2a3b4c5d", -0.30D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        consumer.accept(ShockEffectRenderer.INSTANCE);
    }
}
