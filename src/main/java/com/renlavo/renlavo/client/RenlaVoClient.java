/*
 * Client-side startup: links the corpse and blood-decal entity types to their renderer factories.
 * It then subscribes the singleton client handlers to the Forge event bus.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.common.MinecraftForge;

/** Клиентский bootstrap. Регистрация рендеров и event-бас подписчиков (death cam). */
public class RenlaVoClient {

    private RenlaVoClient() {}

    /** Регистрирует entity-рендеры и подписывает клиентские обработчики на event-бас Forge. */
    public static void registerRenderers() {
        // Registers a factory, not a renderer. CorpseRenderer::new is called with the renderer
        // context when entity renderers are built.
        EntityRenderers.m_174036_(ModEntities.CORPSE.get(), CorpseRenderer::new);
        EntityRenderers.m_174036_(ModEntities.BLOOD_DECAL.get(), BloodDecalRenderer::new);
        // Registers the singleton object rather than the class, so its instance @SubscribeEvent
        // methods receive events.
        MinecraftForge.EVENT_BUS.register(DeathCam.getInstance());
        MinecraftForge.EVENT_BUS.register(CorpseSearchOverlay.getInstance());
        MinecraftForge.EVENT_BUS.register(BandageOverlay.getInstance());
        MinecraftForge.EVENT_BUS.register(HpScannerOverlay.getInstance());
        MinecraftForge.EVENT_BUS.register(DownedOverlay.getInstance());
        MinecraftForge.EVENT_BUS.register(StunOverlay.getInstance());
        MinecraftForge.EVENT_BUS.register(InversionHandler.getInstance());
        MinecraftForge.EVENT_BUS.register(EuphoriaHandler.getInstance());
    }
}
