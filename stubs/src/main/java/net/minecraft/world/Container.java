// Stand-in for Minecraft 1.20.1's net.minecraft.world.Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** clearContent */
    void m_6211_();

    /** removeItem */
    default ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return net.minecraft.world.item.ItemStack.f_41583_;
        ItemStack taken = s.m_41620_(count);
        m_6596_();
        return taken;
    }

    /** setChanged */
    default void m_6596_() {
    }
}
