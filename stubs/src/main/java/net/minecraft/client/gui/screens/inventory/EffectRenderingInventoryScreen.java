// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen (as
// Forge 47 patches it): a container screen with room for the player's effects to its right.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class EffectRenderingInventoryScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    public EffectRenderingInventoryScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /** canSeeEffects */
    public boolean m_194018_() {
        int x = f_97735_ + f_97726_ + 2;
        return f_96543_ - x >= 32;
    }
}
