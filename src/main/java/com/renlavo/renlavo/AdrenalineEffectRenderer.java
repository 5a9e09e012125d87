/*
 * Draws the adrenaline effect's icon in the inventory effect list and in the on-screen effect
 * display. AdrenalineMobEffect hands out the shared INSTANCE. Both hooks call one helper, each
 * with its own pixel offset, and both return true.
 */
package com.renlavo.renlavo;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public final class AdrenalineEffectRenderer implements IClientMobEffectExtensions {
    /**
     * Stateless shared instance, and the private constructor keeps it the only one.
     */
    public static final AdrenalineEffectRenderer INSTANCE = new AdrenalineEffectRenderer();

    private static final ResourceLocation ICON =
            new ResourceLocation("renlavo", "textures/mob_effect/adrenaline.png");

    private AdrenalineEffectRenderer() {}

    @Override
    public boolean renderInventoryIcon(MobEffectInstance effect, EffectRenderingInventoryScreen<?> screen,
                                       GuiGraphics gfx, int x, int y, int blitOffset) {
        // The offsets (+1, +5) here and (+3, +3) in renderGuiIcon are set apart, so moving the
        // icon in one view leaves the other as it is.
        renderIcon(gfx, x + 1, y + 5);
        return true;
    }

    @Override
    public boolean renderGuiIcon(MobEffectInstance effect, Gui gui, GuiGraphics gfx, int x, int y, float z, float alpha) {
        renderIcon(gfx, x + 3, y + 3);
        return true;
    }

    private static void renderIcon(GuiGraphics gfx, int x, int y) {
        // ICON is bound to texture unit 0 first, then passed again to the draw call so both name
        // the same texture.
        RenderSystem.setShaderTexture(0, ICON);
        gfx.m_280411_(ICON, x, y, 18, 18, 0.0F, 0.0F, 64, 64, 64, 64);
    }
}
