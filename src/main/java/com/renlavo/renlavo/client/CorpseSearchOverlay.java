/*
 * Runs the client side of a corpse search. startSearch marks a corpse as being searched and plays
 * the search sound at its position. While the use key stays down, each client tick sends a hold
 * packet and counts up heldTicks. Releasing the key, or losing the player, sends a cancel packet
 * and clears the state. The GUI handler draws a countdown from heldTicks. It also clears the
 * search locally whenever a container screen is open. All search state is static, shared by the
 * static start and cancel methods and the instance event handlers.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.ModSounds;
import com.renlavo.renlavo.network.RenlaVoNetwork;
import com.renlavo.renlavo.network.SearchCancelPacket;
import com.renlavo.renlavo.network.SearchHoldPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Single-instance client handler for searching a corpse: plays a positional sound,
 * sends hold packets while the use key stays down, and shows the remaining time
 * on the HUD.
 */
public final class CorpseSearchOverlay {

    /**
     * At 20 ticks per second, this is a 4.0 second countdown on the HUD.
     */
    private static final int SEARCH_TICKS = 80;

    private static final CorpseSearchOverlay INSTANCE = new CorpseSearchOverlay();
    public static CorpseSearchOverlay getInstance() { return INSTANCE; }

    private static int activeSearchId = -1;
    private static boolean searching = false;
    private static int heldTicks = 0;
    private static SimpleSoundInstance soundInstance = null;

    private CorpseSearchOverlay() {}

    public static void startSearch(int corpseId) {
        // A repeat call for the corpse already being searched leaves the sound and the tick count
        // as they are.
        if (searching && activeSearchId == corpseId) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Entity e = mc.f_91073_.m_6815_(corpseId);
        // If the id resolves to no entity, no sound plays, but the search still starts and hold
        // packets are still sent.
        if (e != null) {
            SoundManager sm = mc.m_91106_();
            soundInstance = SimpleSoundInstance.m_246411_(
                    ModSounds.CORPSE_SEARCH.get(),
                    new Vec3(e.m_20185_(), e.m_20186_(), e.m_20189_()));
            sm.m_120367_(soundInstance);
        }
        activeSearchId = corpseId;
        searching = true;
        heldTicks = 0;
    }

    public static void cancelSearch() {
        if (soundInstance != null) {
            // Stops the sound if one is playing. This also runs when no search is active, so it
            // can be called at any time.
            Minecraft.m_91087_().m_91106_().m_120399_(soundInstance);
            soundInstance = null;
        }
        searching = false;
        activeSearchId = -1;
        heldTicks = 0;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (!searching) return;

        Minecraft mc = Minecraft.m_91087_();
        // A cancel packet goes out only here, on key release or a missing player.
        if (mc.f_91074_ == null || !mc.f_91066_.f_92095_.m_90857_()) {
            if (activeSearchId != -1) {
                RenlaVoNetwork.CHANNEL.send(
                        PacketDistributor.SERVER.noArg(),
                        new SearchCancelPacket(activeSearchId));
            }
            cancelSearch();
            return;
        }

        // Counted once per START tick while the key is held; it keeps rising past SEARCH_TICKS.
        heldTicks++;
        RenlaVoNetwork.CHANNEL.send(
                PacketDistributor.SERVER.noArg(),
                new SearchHoldPacket(activeSearchId));
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // With a container screen open, the search is cleared on the client only; no cancel packet
        // is sent from this branch.
        if (mc.f_91080_ instanceof AbstractContainerScreen) {
            cancelSearch();
            return;
        }
        if (!searching) return;

        // Example: after 30 held ticks, (80 − 30) / 20 = 2.5 seconds remain. After 80 or more
        // ticks the value is held at 0.
        double remain = (SEARCH_TICKS - heldTicks) / 20.0;
        if (remain < 0) remain = 0;

        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        GuiGraphics g = event.getGuiGraphics();

        Component text = Component.m_237115_("gui.renlavo.searching");
        // The label sits 12 pixels above the screen centre, and the countdown 6 pixels below it.
        g.m_280653_(mc.f_91062_, text, w / 2, h / 2 - 12, 0xFFFFFF);
        Component time = Component.m_237113_(String.format("%.1f", remain));
        g.m_280653_(mc.f_91062_, time, w / 2, h / 2 + 6, 0xFFC8C8);
    }
}
