package com.renlavo.renlavo.client;

import com.renlavo.renlavo.ModEffects;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-only HUD overlay rendered when the player has the STUN effect.
 *
 * Shows the stunned title in red with the remaining seconds below it, centered on screen.
 * No crosshair or any other game UI is modified.
 */
public final class StunOverlay {

    private static final StunOverlay INSTANCE = new StunOverlay();

    public static StunOverlay getInstance() {
        return INSTANCE;
    }

    private StunOverlay() {}

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // The player is null until a world is joined, so nothing is drawn before that.
        if (mc.f_91074_ == null) return;

        MobEffectInstance stunEffect = mc.f_91074_.m_21124_(ModEffects.STUN.get());
        if (stunEffect == null) return;

        String line1 = Component.m_237115_("gui.renlavo.stunned").getString();
        // The remaining duration is in ticks at 20 per second, so 50 ticks shows as 2.5.
        float secondsLeft = stunEffect.m_19557_() / 20.0f;
        // Locale.ROOT keeps a dot as the decimal mark whatever the system locale is.
        String line2 = String.format(Locale.ROOT, "%.1f", secondsLeft);

        Font font = mc.f_91062_;
        GuiGraphics g = event.getGuiGraphics();
        int cx = event.getWindow().m_85445_() / 2;
        int cy = event.getWindow().m_85446_() / 2;

        // Each line is centred by subtracting half its pixel width. The title sits 40 px above
        // screen centre and the countdown 12 px below it.
        g.m_280056_(font, line1, cx - font.m_92895_(line1) / 2, cy - 40, 0xFFFF5555, true);
        g.m_280056_(font, line2, cx - font.m_92895_(line2) / 2, cy - 28, 0xFFFFFFFF, true);
    }
}
