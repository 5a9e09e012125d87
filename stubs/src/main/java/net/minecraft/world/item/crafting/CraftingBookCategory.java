// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.CraftingBookCategory.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static CraftingBookCategory byName(String name) {
        // Ignores case, unlike the game's exact-name lookup.
        for (CraftingBookCategory c : values()) if (c.name().equalsIgnoreCase(name)) return c;
        return MISC;
    }
}
