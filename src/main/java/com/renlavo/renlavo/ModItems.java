/*
 * Registers 19 items under the "renlavo" namespace through a deferred register. Every constructor
 * sits in a supplier and runs only when the register fires. Each RegistryObject is then read with
 * get() by the creative tabs, recipes and healing code.
 */
package com.renlavo.renlavo;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Nothing here is created until this register runs; calling get() earlier on any constant
     * below fails.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "renlavo");

    /**
     * Bandage serves as the icon of the death_engine tab.
     */
    public static final RegistryObject<Item> BANDAGE =
            ITEMS.register("bandage", () -> new BandageItem());

    /**
     * Medkit, a HealingItem that adds 10 health over a use of 100.
     */
    public static final RegistryObject<Item> MEDKIT =
            ITEMS.register("medkit", () -> new MedkitItem());

    public static final RegistryObject<Item> HPSCANNER =
            ITEMS.register("hpscanner", () -> new HpscannerItem());

    public static final RegistryObject<Item> ADRENALINE_SYRINGE =
            ITEMS.register("adrenaline_syringe", () -> new AdrenalineSyringeItem());

    public static final RegistryObject<Item> ADRENALINE_INJECTOR =
            ITEMS.register("adrenaline_injector", () -> new AdrenalineInjectorItem());

    public static final RegistryObject<Item> RAG =
            ITEMS.register("rag", () -> new RagItem());

    public static final RegistryObject<Item> DEFIBRILLATOR =
            ITEMS.register("defibrillator", () -> new DefibrillatorItem());

    public static final RegistryObject<Item> SURGICAL_KIT =
            ITEMS.register("surgical_kit", () -> new SurgicalKitItem());

    public static final RegistryObject<Item> CLUB =
            ITEMS.register("club", () -> new ClubItem());

    /**
     * LacedFoodRecipe never picks toxilin as the food to copy.
     */
    public static final RegistryObject<Item> TOXILIN =
            ITEMS.register("toxilin", () -> new ToxilinItem());

    public static final RegistryObject<Item> MORPHINOL =
            ITEMS.register("morphinol", () -> new MorphinolItem());

    public static final RegistryObject<Item> FLYUK =
            ITEMS.register("flyuk", () -> new FlyukItem());

    public static final RegistryObject<Item> NALGEZIN =
            ITEMS.register("nalgezin", () -> new NalgezinItem());

    public static final RegistryObject<Item> STIMULIN =
            ITEMS.register("stimulin", () -> new StimulinItem());

    public static final RegistryObject<Item> PARACETOL =
            ITEMS.register("paracetol", () -> new ParacetolItem());

    /**
     * Kserin, a pill that gives three vanilla effects.
     */
    public static final RegistryObject<Item> KSERIN =
            ITEMS.register("kserin", () -> new KserinItem());

    public static final RegistryObject<Item> PLACEBO =
            ITEMS.register("placebo", () -> new PlaceboItem());

    public static final RegistryObject<Item> ANTIDEPRESSANT =
            ITEMS.register("antidepressant", () -> new AntidepressantItem());

    // Иконка вкладки с таблетками.
    public static final RegistryObject<Item> PILLS_ICON =
            ITEMS.register("pills_icon", () -> new PillsIconItem());
}
