// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items: the few vanilla items the stand-in world
// offers (air, some foods for laced food, and armor for the corpse renderers).
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public final class Items {
    /** AIR */
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BREAD = new Item(new Item.Properties().m_41489_(new FoodProperties(5, 0.6F)));
    public static final Item APPLE = new Item(new Item.Properties().m_41489_(new FoodProperties(4, 0.3F)));
    public static final Item COOKED_BEEF = new Item(new Item.Properties().m_41489_(new FoodProperties(8, 0.8F)));
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item IRON_HELMET = new ArmorItem(() -> "iron", ArmorItem.Type.HELMET, new Item.Properties());
    public static final Item IRON_CHESTPLATE = new ArmorItem(() -> "iron", ArmorItem.Type.CHESTPLATE, new Item.Properties());
    public static final Item LEATHER_CHESTPLATE = new DyeableArmorItem(() -> "leather", ArmorItem.Type.CHESTPLATE, new Item.Properties());

    private Items() {}
}
