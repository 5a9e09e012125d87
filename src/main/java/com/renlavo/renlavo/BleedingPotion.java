/*
 * Defines a harmful effect whose tick check passes whenever the remaining duration is a multiple
 * of 70. On each pass its action deals a flat 1.0 "bleeding" damage, unless the world flag or the
 * config switch stops it. APPLYING is raised around that damage call, so code reached from inside
 * the call can tell this hit apart from others.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 出血：每 3.5 秒一次 1 点无视护甲的 "bleeding" 伤害（持续伤害）。
 * 生效由 config 开关控制。
 */
public class BleedingPotion extends Potion {

    /** 正在施加出血伤害时为 true */
    public static boolean APPLYING = false;

    /** 由 assets/renlavo/textures/mob_effect/bleeding.png 驱动。 */
    private static final ResourceLocation ICON =
            new ResourceLocation("renlavo", "textures/mob_effect/bleeding.png");

    public BleedingPotion() {
        super(/*isBadEffect=*/true, 0xCC0000);
        func_76390_b("potion.bleeding");
        setRegistryName("renlavo", "bleeding");
        func_76399_b(0, 0);
    }

    @Override
    public String func_76393_a() {
        return "potion.bleeding";
    }

    /** 图标由 renderInventoryEffect / renderHUDEffect 自行绘制，关掉原版图标。 */
    @SideOnly(Side.CLIENT)
    public boolean func_76400_d() {
        return false;
    }

    /** 每 70 tick（3.5 秒）触发一次。 */
    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        // The amplifier is ignored. For example, a duration of 150 passes at 140 and 70 but not at
        // 150 or 100, and the effect's level makes no difference.
        return duration % 70 == 0;
    }

    @Override
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        if (entity.field_70170_p.field_72995_K || !RenlaVoConfig.isBleedingEnabled()) return;
        APPLYING = true;
        // The finally block clears APPLYING even if the damage call throws, so this method never
        // leaves the flag set.
        try {
            entity.func_70097_a(new DamageSource("bleeding").func_76348_h(), 1.0F);
        } finally {
            APPLYING = false;
        }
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
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        // This is the same draw as the inventory icon, but at offset (3, 3) and with the caller's
        // alpha passed in place of 1.0F.
        Gui.func_152125_a(x + 3, y + 3, 0.0F, 0.0F, 64, 64, 18, 18, 64.0F, 64.0F);
    }
}
