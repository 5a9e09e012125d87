// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.Slot: one container slot in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int index;

    public Slot(Container container, int index) {
        this.f_40218_ = container;
        this.index = index;
    }

    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(index); }

    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(index, stack);
        f_40218_.m_6596_();
    }
}
