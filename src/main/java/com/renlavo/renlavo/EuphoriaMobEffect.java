/*
 * Neutral status effect with colour 0xFFAAFF whose client extension returns false for both
 * inventory and HUD visibility, so it applies without an icon in either place.
 */
package com.renlavo.renlavo;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/**
 * EUPHORIA — нейтральный эффект без иконок в HUD и инвентаре.
 */
public class EuphoriaMobEffect extends MobEffect {

    public EuphoriaMobEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFFAAFF);
    }

    @Override
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        // Скрываем иконку в инвентаре и на HUD.
        consumer.accept(new IClientMobEffectExtensions() {
            @Override
            public boolean isVisibleInInventory(MobEffectInstance effect) { return false; }

            @Override
            public boolean isVisibleInGui(MobEffectInstance effect) { return false; }
        });
    }
}
