// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.MenuType: a kind of menu, which the client builds
// (over an empty container) when the server opens one of that kind.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x6 */
    public static final MenuType<ChestMenu> f_39962_ = new MenuType<>(ChestMenu::sixRows);

    private final MenuSupplier<T> constructor;

    private MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** create */
    public T m_39985_(int id, Inventory playerInventory) {
        return constructor.create(id, playerInventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory playerInventory);
    }
}
