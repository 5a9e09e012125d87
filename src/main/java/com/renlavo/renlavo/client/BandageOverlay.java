package com.renlavo.renlavo.client;

import com.renlavo.renlavo.AdrenalineInjectorItem;
import com.renlavo.renlavo.AdrenalineSyringeItem;
import com.renlavo.renlavo.HealingItem;
import com.renlavo.renlavo.MedkitItem;
import com.renlavo.renlavo.RagItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Overlay shown while using a bandage, medkit, rag or adrenaline item: shows the action
 * (or the healing target) and the remaining seconds.
 */
public final class BandageOverlay {
    /**
     * The only instance. The private constructor below stops any other from being made, so one
     * object carries the handler.
     */
    private static final BandageOverlay INSTANCE = new BandageOverlay();

    public static BandageOverlay getInstance() {
        return INSTANCE;
    }

    private BandageOverlay() {
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Hide the overlay while any container screen is open.
        if (mc.f_91080_ instanceof AbstractContainerScreen) return;

        // Only the long-use items we care about: healing items, rag, adrenaline injector and syringe.
        ItemStack using = mc.f_91074_.m_21211_();
        // Checked before the type test, so a stack left over from an earlier use never shows the
        // overlay.
        if (!mc.f_91074_.m_6117_()) return; // not currently using any item
        if (!(using.m_41720_() instanceof HealingItem)
                && !(using.m_41720_() instanceof AdrenalineInjectorItem)
                && !(using.m_41720_() instanceof RagItem)
                && !(using.m_41720_() instanceof AdrenalineSyringeItem)) return;

        // Progress from the client's remaining use ticks.
        double remain = mc.f_91074_.m_21212_() / 20.0; // seconds
        // At 20 ticks per second, 30 ticks left shows "1.5". The clamp keeps the timer from ever
        // printing a negative value.
        if (remain < 0) remain = 0;

        // Healing items may show the target player; otherwise the action name is shown.
        Player target = null;
        Component name;
        if (using.m_41720_() instanceof HealingItem) {
            target = HealingItem.clientTarget(mc.f_91074_);
        }
        // target is only looked up for HealingItem. A null result falls back to the item's action
        // name.
        if (target != null) {
            name = Component.m_237110_("gui.renlavo.healing_target", target.m_5446_());
        } else {
            String nameKey;
            // Any HealingItem that is not a MedkitItem falls through to the "bandaging" text.
            if (using.m_41720_() instanceof MedkitItem) nameKey = "gui.renlavo.medkit";
            else if (using.m_41720_() instanceof AdrenalineInjectorItem) nameKey = "gui.renlavo.adrenaline_injector";
            else if (using.m_41720_() instanceof RagItem) nameKey = "gui.renlavo.rag";
            else if (using.m_41720_() instanceof AdrenalineSyringeItem) nameKey = "gui.renlavo.revive";
            else nameKey = "gui.renlavo.bandaging";
            name = Component.m_237115_(nameKey);
        }

        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        GuiGraphics g = event.getGuiGraphics();
        // The name sits 12 px above the screen centre and the timer 6 px below it. Both are
        // centred horizontally.
        g.m_280653_(mc.f_91062_, name, w / 2, h / 2 - 12, 0xFFFFFF);
        Component time = Component.m_237113_(String.format("%.1f", remain));
        g.m_280653_(mc.f_91062_, time, w / 2, h / 2 + 6, 0xFFC8C8);
    }
}
