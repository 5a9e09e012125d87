/*
 * Registers two creative tabs under the "renlavo" namespace through a deferred register. Each tab
 * has a translated title, a lazily built icon and a fixed list of items.
 */
package com.renlavo.renlavo;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Tabs are created from these suppliers only when the register runs, not when the class loads.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "renlavo");

    /**
     * Tab keyed death_engine with a bandage icon. The icon is a supplier, so ModItems.BANDAGE is
     * resolved only after items are registered.
     */
    public static final RegistryObject<CreativeModeTab> DEATH_ENGINE_TAB = CREATIVE_TABS.register("death_engine",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creative_tab.renlavo"))
                    .m_257737_(() -> new ItemStack(ModItems.BANDAGE.get()))
                    .m_257501_((parameters, output) -> {
                        // Entries appear in this order. An item registered in ModItems shows up in
                        // this tab only if it is added here.
                        output.m_246326_(ModItems.BANDAGE.get());
                        output.m_246326_(ModItems.MEDKIT.get());
                        output.m_246326_(ModItems.HPSCANNER.get());
                        output.m_246326_(ModItems.ADRENALINE_SYRINGE.get());
                        output.m_246326_(ModItems.ADRENALINE_INJECTOR.get());
                        output.m_246326_(ModItems.RAG.get());
                        output.m_246326_(ModItems.DEFIBRILLATOR.get());
                        output.m_246326_(ModItems.SURGICAL_KIT.get());
                        output.m_246326_(ModItems.CLUB.get());
                    }).m_257652_());

    /**
     * The pills tab uses PILLS_ICON as its icon but doesn't list it, so that item isn't shown as
     * an entry.
     */
    public static final RegistryObject<CreativeModeTab> PILLS_TAB = CREATIVE_TABS.register("pills",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creative_tab.renlavo.pills"))
                    .m_257737_(() -> new ItemStack(ModItems.PILLS_ICON.get()))
                    .m_257501_((parameters, output) -> {
                        // Every pill in ModItems is listed, from TOXILIN to ANTIDEPRESSANT.
                        output.m_246326_(ModItems.TOXILIN.get());
                        output.m_246326_(ModItems.MORPHINOL.get());
                        output.m_246326_(ModItems.FLYUK.get());
                        output.m_246326_(ModItems.NALGEZIN.get());
                        output.m_246326_(ModItems.STIMULIN.get());
                        output.m_246326_(ModItems.PARACETOL.get());
                        output.m_246326_(ModItems.KSERIN.get());
                        output.m_246326_(ModItems.PLACEBO.get());
                        output.m_246326_(ModItems.ANTIDEPRESSANT.get());
                    }).m_257652_());
}
