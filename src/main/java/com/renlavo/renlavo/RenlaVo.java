/*
 * Acts as the mod entry point. The constructor attaches every deferred register to the mod bus,
 * loads config and sets up networking, then subscribes itself so its instance handlers receive
 * common-setup and attribute-creation events. A nested client-only subscriber registers the
 * renderers and the black smoke particle provider.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.client.BlackSmokeProvider;
import com.renlavo.renlavo.client.RenlaVoClient;
import com.renlavo.renlavo.config.RenlaVoConfig;
import com.renlavo.renlavo.network.RenlaVoNetwork;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(RenlaVo.MODID)
public class RenlaVo {

    /**
     * Other classes use this value, or the same literal, as their namespace and subscriber modid,
     * so all of them must stay equal.
     */
    public static final String MODID   = "renlavo";
    public static final String NAME    = "Death Engine";
    public static final String VERSION = "1.1.0";

    private static final Logger logger = LogUtils.getLogger();

    public RenlaVo() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        logger.info("RenlaVo 1.20.1 preInit");
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModCreativeTabs.CREATIVE_TABS.register(modBus);
        RenlaVoConfig.load();
        RenlaVoNetwork.init();
        // Without this call, init and registerAttributes would never be invoked, since they are
        // instance methods and not static ones.
        modBus.register(this);
    }

    @SubscribeEvent
    public void init(FMLCommonSetupEvent event) {
        logger.info("RenlaVo init");
    }

    // A LivingEntity type needs its attributes before it can spawn.
    @SubscribeEvent
    public void registerAttributes(EntityAttributeCreationEvent event) {
        // ModEntities.CORPSE.get() depends on the ENTITIES register having been attached to the
        // mod bus in the constructor.
        event.put(ModEntities.CORPSE.get(), LivingEntity.m_21183_().m_22265_());
    }

    /**
     * Dist.CLIENT keeps this subscriber, and with it RenlaVoClient and BlackSmokeProvider, from
     * being wired up on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // ── 渲染器注册 ──
            RenlaVoClient.registerRenderers();
        }

        @SubscribeEvent
        public static void registerParticles(RegisterParticleProvidersEvent event) {
            event.registerSpriteSet(ModParticles.BLACK_SMOKE.get(), BlackSmokeProvider::new);
        }
    }
}
