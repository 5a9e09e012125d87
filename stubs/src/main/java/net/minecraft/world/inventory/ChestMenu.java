// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ChestMenu: a container's rows over the
// player's inventory, with vanilla's shift-click between the two.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int id, Inventory playerInventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.containerRows = rows;
        // Minecraft first checks the container size and calls startOpen on it; neither happens
        // here.
        for (int i = 0; i < rows * 9; i++) m_38897_(new Slot(container, i));
        for (int i = 9; i < 36; i++) m_38897_(new Slot(playerInventory, i));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(playerInventory, i));
    }

    /** sixRows: the client's GENERIC_9x6 menu */
    public static ChestMenu sixRows(int id, Inventory playerInventory) {
        return new ChestMenu(MenuType.f_39962_, id, playerInventory, new SimpleContainer(54), 6);
    }

    /** getRowCount */
    public int m_39265_() { return containerRows; }

    /** getContainer */
    public Container m_39261_() { return container; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        int chestSlots = containerRows * 9;
        boolean moved = index < chestSlots
                ? m_38903_(stack, chestSlots, f_38839_.size(), true)
                : m_38903_(stack, 0, chestSlots, false);
        if (!moved) return ItemStack.f_41583_;
        slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return original;
    }
}
