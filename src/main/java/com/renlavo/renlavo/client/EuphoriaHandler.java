package com.renlavo.renlavo.client;

import com.renlavo.renlavo.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Applies the Euphoria post shader only while the local player has the effect.
 * Watches for the player gaining/losing the effect and toggles
 * GameRenderer's post-effect chain accordingly.
 *
 * The shader load is retried on failure, up to MAX_LOAD_RETRIES times.
 */
public final class EuphoriaHandler {

    /**
     * Post-effect chain file passed to GameRenderer.loadEffect.
     */
    private static final ResourceLocation EFFECT =
            new ResourceLocation("renlavo", "shaders/post/euphoria.json");
    private static final int MAX_LOAD_RETRIES = 5;

    private static final EuphoriaHandler INSTANCE = new EuphoriaHandler();

    public static EuphoriaHandler getInstance() { return INSTANCE; }

    private EuphoriaHandler() {}

    private boolean shaderOn      = false;
    private boolean lastActive    = false;
    private int     loadRetries   = 0;

    /**
     * Called when something external resets the post-effect chain.
     * If we are euphoric, re-apply now instead of waiting a tick.
     */
    public static void onExternalChainReset() {
        Minecraft mc = Minecraft.getInstance();
        try {
            if (mc.player != null
                    && mc.player.hasEffect(ModEffects.EUPHORIA.get())) {
                // A throwing load leaves shaderOn false, so the tick handler tries again.
                mc.gameRenderer.loadEffect(EFFECT);
                getInstance().shaderOn = true;
                getInstance().loadRetries = 0;
            }
        } catch (Exception e) {
            getInstance().shaderOn = false;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        boolean active = mc.player != null
                      && mc.player.hasEffect(ModEffects.EUPHORIA.get());

        // On the first tick with the effect, the chain is shut down so the shader loads anew even
        // if another post effect was active.
        if (active && !lastActive) {
            // Effect just started: reset the post-effect chain so the shader is loaded fresh below.
            try { mc.gameRenderer.shutdownEffect(); } catch (Exception ignored) {}
            shaderOn = false;
            loadRetries = 0;
        }
        lastActive = active;

        // After 5 failed loads, no more attempts are made while the effect lasts.
        if (active && !shaderOn && loadRetries < MAX_LOAD_RETRIES) {
            try {
                mc.gameRenderer.loadEffect(EFFECT);
                shaderOn = true;
            } catch (Exception e) {
                loadRetries++;
            }
        } else if (!active && shaderOn) {
            try { mc.gameRenderer.shutdownEffect(); } catch (Exception ignored) {}
            shaderOn = false;
        } else if (!active) {
            loadRetries = 0;
        }
    }
}
