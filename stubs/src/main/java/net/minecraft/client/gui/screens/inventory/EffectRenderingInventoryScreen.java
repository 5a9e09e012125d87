// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen (as
// Forge 47 patches it): a container screen that lists the player's effects to its right, each icon drawn through
// the effect's IClientMobEffectExtensions.
package net.minecraft.client.gui.screens.inventory;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public abstract class EffectRenderingInventoryScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private static final ResourceLocation INVENTORY_LOCATION = new ResourceLocation("textures/gui/container/inventory.png");
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();

    public EffectRenderingInventoryScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280113_(graphics, mouseX, mouseY);
    }

    /** canSeeEffects */
    public boolean m_194018_() {
        int x = f_97735_ + f_97726_ + 2;
        return f_96543_ - x >= 32;
    }

    /** renderEffects */
    private void m_280113_(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = f_97735_ + f_97726_ + 2;
        int space = f_96543_ - x;
        Collection<MobEffectInstance> all = f_96541_.f_91074_.m_21220_();
        if (all.isEmpty() || space < 32) return;
        boolean wide = space >= 120;
        int step = 33;
        if (all.size() > 5) step = 132 / (all.size() - 1);
        List<MobEffectInstance> effects = all.stream().filter(ForgeHooksClient::shouldRenderEffect).sorted().toList();
        int y = f_97736_;
        for (MobEffectInstance instance : effects) {
            if (wide) graphics.m_280218_(INVENTORY_LOCATION, x, y, 0, 166, 120, 32);
            else graphics.m_280218_(INVENTORY_LOCATION, x, y, 0, 198, 32, 32);
            y += step;
        }
        y = f_97736_;
        for (MobEffectInstance instance : effects) {
            IClientMobEffectExtensions renderer = IClientMobEffectExtensions.of(instance);
            int iconX = x + (wide ? 6 : 7);
            if (!renderer.renderInventoryIcon(instance, this, graphics, iconX, y, 0)) {
                TextureAtlasSprite sprite = mobEffectTextures.m_118732_(instance.m_19544_());
                graphics.m_280159_(iconX, y + 7, 0, 18, 18, sprite);
            }
            y += step;
        }
    }
}
