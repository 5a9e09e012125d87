/*
 * During the client-side model registry event, registers an inventory model location for each
 * listed mod item, built from that item's registry name.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.ModItems;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "renlavo", value = Side.CLIENT)
public class ModelHandler {

    @SubscribeEvent
    public static void onModelRegister(ModelRegistryEvent event) {
        // An item is only given a model location here if it has its own line in this list.
        register(ModItems.BANDAGE);
        register(ModItems.MEDKIT);
        register(ModItems.HPSCANNER);
        register(ModItems.ADRENALINE_SYRINGE);
        register(ModItems.ADRENALINE_INJECTOR);
        register(ModItems.RAG);
        register(ModItems.CLUB);
    }

    private static void register(Item item) {
        // Only metadata 0 is bound, so any other metadata value of these items gets no model
        // location from this method.
        ModelLoader.setCustomModelResourceLocation(
                item,
                0,
                new ModelResourceLocation(item.getRegistryName(), "inventory")
        );
    }
}
