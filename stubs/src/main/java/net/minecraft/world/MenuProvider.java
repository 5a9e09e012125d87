// Stand-in for Minecraft 1.20.1's net.minecraft.world.MenuProvider: something that opens a container menu.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    /** createMenu */
    AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);

    /** getDisplayName */
    Component m_5446_();
}
