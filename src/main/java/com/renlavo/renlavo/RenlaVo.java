package com.renlavo.renlavo;

import com.renlavo.renlavo.client.BandageOverlay;
import com.renlavo.renlavo.client.BloodDecalRenderer;
import com.renlavo.renlavo.client.CorpseDragClient;
import com.renlavo.renlavo.client.CorpseRenderer;
import com.renlavo.renlavo.client.CorpseSearchOverlay;
import com.renlavo.renlavo.client.DeathCam;
import com.renlavo.renlavo.client.DownedOverlay;
import com.renlavo.renlavo.client.HpScannerOverlay;
import com.renlavo.renlavo.client.StunOverlay;
import com.renlavo.renlavo.config.RenlaVoConfig;
import com.renlavo.renlavo.network.RenlaVoNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.Logger;

@Mod(modid = RenlaVo.MODID, name = RenlaVo.NAME, version = RenlaVo.VERSION)
public class RenlaVo {

    public static final String MODID   = "renlavo";
    public static final String NAME    = "Death Engine";
    public static final String VERSION = "1.1.0";

    @Mod.Instance(MODID)
    public static RenlaVo instance;

    private static Logger logger;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        logger = event.getModLog();
        logger.info("RenlaVo 1.12.2 preInit - port in progress");
        RenlaVoConfig.load();
        ModEntities.register();
        RenlaVoNetwork.init();

        if (event.getSide().isClient()) {
            // ── 渲染器注册 ──
            RenderingRegistry.registerEntityRenderingHandler(CorpseEntity.class, CorpseRenderer::new);
            RenderingRegistry.registerEntityRenderingHandler(BloodDecal.class, BloodDecalRenderer::new);

            // Forge 事件总线
            MinecraftForge.EVENT_BUS.register(DeathCam.getInstance());
            MinecraftForge.EVENT_BUS.register(CorpseSearchOverlay.getInstance());
            MinecraftForge.EVENT_BUS.register(BandageOverlay.getInstance());
            MinecraftForge.EVENT_BUS.register(DownedOverlay.getInstance());
            MinecraftForge.EVENT_BUS.register(HpScannerOverlay.getInstance());
            MinecraftForge.EVENT_BUS.register(StunOverlay.getInstance());
            MinecraftForge.EVENT_BUS.register(com.renlavo.renlavo.client.CorpseDragClient.class);

            // FML 事件总线
            FMLCommonHandler.instance().bus().register(DeathCam.getInstance());
            FMLCommonHandler.instance().bus().register(CorpseSearchOverlay.getInstance());
            FMLCommonHandler.instance().bus().register(DownedOverlay.getInstance());
            FMLCommonHandler.instance().bus().register(BandageOverlay.getInstance());
            FMLCommonHandler.instance().bus().register(HpScannerOverlay.getInstance());
            FMLCommonHandler.instance().bus().register(StunOverlay.getInstance());
            FMLCommonHandler.instance().bus().register(CorpseDragClient.class);
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        logger.info("RenlaVo init");
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        logger.info("RenlaVo postInit");
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandRenlaVo());
    }
}
