/*
 * Defines a harmful effect that slows its holder through a negative total-multiply speed modifier
 * and draws its own icon. The constructor fixes colour, keys and modifier, and both render methods
 * bind the shared ICON texture and differ only in offset and alpha.
 */
package com.renlavo.renlavo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 休克：移速 -30%（属性修饰符 -0.3，MULTIPLY_TOTAL）。
 */
public class ShockPotion extends Potion {

    /** 由 assets/renlavo/textures/mob_effect/shock.png 驱动。 */
    private static final ResourceLocation ICON =
            new ResourceLocation("renlavo", "textures/mob_effect/shock.png");

    public ShockPotion() {
        super(/*isBadEffect=*/true, 0x66CCFF);
        func_76390_b("potion.shock");
        setRegistryName("renlavo", "shock");
        // With the modifier added below, a base speed of 0.1 becomes 0.1 × (1 − 0.3) = 0.07.
        // Alongside AdrenalinePotion's modifier the factors multiply, giving 0.1 × 1.35 × 0.7 =
        // 0.0945.
        func_76399_b(2, 0);
        // 移速 -30%：multiplier=-0.3，AttributeModifier.Operation.MULTIPLY_TOTAL=2
        func_111184_a(SharedMonsterAttributes.field_111263_d,
                "a1b2c3d4-5e6f-4a7b-8c9d-0e1f2a3b4c5d", -0.3D, 2);
    }

    @Override
    public String func_76393_a() {
        // Matches the key passed to func_76390_b in the constructor.
        return "potion.shock";
    }

    /** 图标由 renderInventoryEffect / renderHUDEffect 自行绘制，关掉原版图标。 */
    @SideOnly(Side.CLIENT)
    public boolean func_76400_d() {
        return false;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void renderInventoryEffect(int x, int y, PotionEffect effect, Minecraft mc) {
        mc.func_110434_K().func_110577_a(ICON);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        Gui.func_152125_a(x + 6, y + 7, 0.0F, 0.0F, 64, 64, 18, 18, 64.0F, 64.0F);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void renderHUDEffect(int x, int y, PotionEffect effect, Minecraft mc, float alpha) {
        mc.func_110434_K().func_110577_a(ICON);
        // The caller's alpha replaces the 1.0F used in the inventory draw, and the offset is (3,
        // 3) instead of (6, 7).
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        Gui.func_152125_a(x + 3, y + 3, 0.0F, 0.0F, 64, 64, 18, 18, 64.0F, 64.0F);
    }
}
