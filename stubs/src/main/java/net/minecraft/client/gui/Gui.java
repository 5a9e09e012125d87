// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Gui (as Forge 47 patches it): the HUD draws the local
// player's effect icons (through each effect's IClientMobEffectExtensions) and the action-bar message.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.common.collect.Ordering;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class Gui {
    /** AbstractContainerScreen.INVENTORY_LOCATION: the effect frame backgrounds */
    protected static final ResourceLocation INVENTORY_LOCATION = new ResourceLocation("textures/gui/container/inventory.png");

    protected final Minecraft f_92986_;
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    /** overlayMessageString */
    protected Component f_92990_;
    /** overlayMessageTime */
    protected int f_92991_;
    protected int f_92977_;
    protected int f_92978_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    /** render */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        this.f_92977_ = graphics.m_280182_();
        this.f_92978_ = graphics.m_280206_();
        if (f_92986_.f_91074_ == null) return;
        m_280523_(graphics);
        renderOverlayMessage(graphics, partialTick);
    }

    /** renderEffects */
    protected void m_280523_(GuiGraphics graphics) {
        Collection<MobEffectInstance> effects = f_92986_.f_91074_.m_21220_();
        if (effects.isEmpty()) return;
        Screen screen = f_92986_.f_91080_;
        if (screen instanceof EffectRenderingInventoryScreen<?> inventory && inventory.m_194018_()) return;
        RenderSystem.enableBlend();
        int beneficial = 0;
        int harmful = 0;
        List<Runnable> sprites = new ArrayList<>(effects.size());
        for (MobEffectInstance instance : Ordering.natural().reverse().sortedCopy(effects)) {
            MobEffect effect = instance.m_19544_();
            IClientMobEffectExtensions renderer = IClientMobEffectExtensions.of(instance);
            if (!renderer.isVisibleInGui(instance)) continue;
            if (!instance.m_19575_()) continue;
            int x = f_92977_ - 25;
            // Minecraft also moves each icon down by 15 pixels in demo mode, which this stub does
            // not do.
            int y = 1;
            if (effect.m_19483_() == MobEffectCategory.BENEFICIAL) {
                beneficial++;
                x -= 25 * beneficial;
            } else {
                harmful++;
                x -= 25 * harmful;
                y += 26;
            }
            float alpha = 1.0F;
            if (instance.m_19571_()) {
                graphics.m_280218_(INVENTORY_LOCATION, x, y, 165, 166, 24, 24);
            } else {
                graphics.m_280218_(INVENTORY_LOCATION, x, y, 141, 166, 24, 24);
                int duration = instance.m_19557_();
                if (duration >= 0 && duration <= 200) {
                    int left = 10 - duration / 20;
                    alpha = clamp(duration / 10.0F / 5.0F * 0.5F, 0.0F, 0.5F)
                            + (float) Math.cos(duration * (float) Math.PI / 5.0F) * clamp(left / 10.0F * 0.25F, 0.0F, 0.25F);
                }
            }
            if (renderer.renderGuiIcon(instance, this, graphics, x, y, 0, alpha)) continue;
            TextureAtlasSprite sprite = mobEffectTextures.m_118732_(effect);
            int sx = x;
            int sy = y;
            // The sprite is drawn at full opacity, while Minecraft sets the graphics colour to the
            // computed alpha around this blit and then resets it.
            sprites.add(() -> graphics.m_280159_(sx + 3, sy + 3, 0, 18, 18, sprite));
        }
        sprites.forEach(Runnable::run);
    }

    private static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    private void renderOverlayMessage(GuiGraphics graphics, float partialTick) {
        if (f_92990_ == null || f_92991_ <= 0) return;
        int alpha = (int) ((f_92991_ - partialTick) * 255.0F / 20.0F);
        if (alpha > 255) alpha = 255;
        if (alpha <= 8) return;
        Font font = f_92986_.f_91062_;
        graphics.pose().m_85836_();
        graphics.pose().m_252880_(f_92977_ / 2.0F, f_92978_ - 68, 0.0F);
        int width = font.m_92895_(f_92990_.getString());
        // The text is always white and has no backdrop, while Minecraft draws a backdrop behind
        // the action bar and cycles the text's hue when animateColor was set.
        graphics.m_280430_(font, f_92990_, -width / 2, -4, 0xFFFFFF | alpha << 24 & 0xFF000000);
        graphics.pose().m_85849_();
    }

    /** setOverlayMessage: the action bar */
    public void m_93063_(Component message, boolean animateColor) {
        this.f_92990_ = message;
        this.f_92991_ = 60;
    }

    /** tick */
    public void m_193832_(boolean paused) {
        if (f_92991_ > 0) f_92991_--;
    }
}
