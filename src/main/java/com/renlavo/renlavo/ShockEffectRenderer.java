/*
 * Draws the shock effect's icon from one 64 by 64 texture, scaled to an 18 by 18 square, both in
 * the inventory effect list and on the HUD. The two hooks differ only in the pixel offset they add
 * before calling the shared renderIcon. Both return true, so the default icon is not drawn as
 * well.
 */
package com.renlavo.renlavo;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/**
 * Client-side icon renderer for {@link ShockMobEffect}, used in the inventory
 * and on the HUD.
 */
public final class ShockEffectRenderer implements IClientMobEffectExtensions {
    /**
     * The one shared instance; the private constructor keeps it the only one, and ShockMobEffect
     * hands it to the client.
     */
    public static final ShockEffectRenderer INSTANCE = new ShockEffectRenderer();

    private static final ResourceLocation ICON =
            new ResourceLocation("renlavo", "textures/mob_effect/shock.png");

    private ShockEffectRenderer() {}

    @Override
    public boolean renderInventoryIcon(MobEffectInstance instance,
            EffectRenderingInventoryScreen<?> screen, GuiGraphics guiGraphics, int x, int y, int blitOffset) {
        renderIcon(guiGraphics, x + 1, y + 5);
        return true;
    }

    @Override
    public boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics guiGraphics,
            int x, int y, float scale, float alpha) {
        renderIcon(guiGraphics, x + 3, y + 3);
        return true;
    }

    private static void renderIcon(GuiGraphics guiGraphics, int x, int y) {
        RenderSystem.setShaderTexture(0, ICON);
        guiGraphics.m_280411_(ICON, x, y, 18, 18, 0, 0, 64, 64, 64, 64);
    }
}
