/*
 * Beneficial effect, coloured 0xFFAA00, that adds a 0.35 MULTIPLY_TOTAL modifier to one attribute
 * while it is active. It passes its icon drawing to AdrenalineEffectRenderer. The UUID string
 * names this modifier, so it has to stay unique and must not change.
 */
package com.renlavo.renlavo;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class AdrenalineMobEffect extends MobEffect {

    public AdrenalineMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFAA00);
        // +35% velocità movimento
        m_19472_(
                Attributes.f_22279_,
                "b2c3d4e5-6f70-4a8b-9c0d-1e2f3a4b5c6d",
                0.35,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }

    @Override
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        consumer.accept(AdrenalineEffectRenderer.INSTANCE);
    }
}
