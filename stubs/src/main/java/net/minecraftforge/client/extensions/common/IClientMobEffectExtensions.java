// Stand-in for Forge 47's net.minecraftforge.client.extensions.common.IClientMobEffectExtensions: an effect's
// client hooks for its inventory and HUD icons.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
    IClientMobEffectExtensions DEFAULT = new IClientMobEffectExtensions() {
    };

    /** The extensions the effect's initializeClient handed over, or DEFAULT. */
    static IClientMobEffectExtensions of(MobEffectInstance instance) {
        return instance.m_19544_().getEffectRendererInternal() instanceof IClientMobEffectExtensions e ? e : DEFAULT;
    }

    /** Whether the effect shows in the inventory screen's effect list. */
    default boolean isVisibleInInventory(MobEffectInstance instance) {
        return true;
    }

    /** Whether the effect shows on the HUD. */
    default boolean isVisibleInGui(MobEffectInstance instance) {
        return true;
    }

    /** Draws the inventory icon itself; true when it did (vanilla's sprite is skipped). */
    default boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen,
                                        GuiGraphics guiGraphics, int x, int y, int blitOffset) {
        return false;
    }

    /** Draws the HUD icon itself; true when it did (vanilla's sprite is skipped). */
    default boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics guiGraphics, int x, int y,
                                  float z, float alpha) {
        return false;
    }
}
