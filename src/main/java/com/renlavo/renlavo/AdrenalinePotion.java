/*
 * Defines a beneficial effect that speeds its holder through a total-multiply attribute modifier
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
 * 肾上腺素：移速 +35%（属性修饰符 0.35，MULTIPLY_TOTAL），非负面效果。
 */
public class AdrenalinePotion extends Potion {

    /** 由 assets/renlavo/textures/mob_effect/adrenaline.png 驱动。 */
    private static final ResourceLocation ICON =
            new ResourceLocation("renlavo", "textures/mob_effect/adrenaline.png");

    public AdrenalinePotion() {
        super(/*isBadEffect=*/false, 0xFFAA00); // 非负面，金橙色
        func_76390_b("potion.adrenaline");
        setRegistryName("renlavo", "adrenaline");
        // With the total-multiply modifier added below, a base speed of 0.1 becomes 0.1 × (1 +
        // 0.35) = 0.135. Its UUID string differs from ShockPotion's, so the two modifiers can be
        // held at the same time.
        func_76399_b(1, 0);
        // 移速 +35%：multiplier=0.35，AttributeModifier.Operation.MULTIPLY_TOTAL=2
        func_111184_a(SharedMonsterAttributes.field_111263_d,
                "b2c3d4e5-6f70-4a8b-9c0d-1e2f3a4b5c6d", 0.35D, 2);
    }

    @Override
    public String func_76393_a() {
        return "potion.adrenaline";
    }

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
        // Unlike the inventory draw, the caller's alpha is passed through instead of 1.0F, and the
        // offset is (3, 3) rather than (6, 7).
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        Gui.func_152125_a(x + 3, y + 3, 0.0F, 0.0F, 64, 64, 18, 18, 64.0F, 64.0F);
    }
}
