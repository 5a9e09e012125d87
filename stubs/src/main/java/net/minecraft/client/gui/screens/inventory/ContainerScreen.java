// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.inventory.ContainerScreen: the generic chest
// screen, one to six rows.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

/**
 * Vanilla's ContainerScreen also overrides render to draw the dimmed background and the tooltips;
 * this stub overrides only the background layer.
 */
public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    private static final ResourceLocation CONTAINER_BACKGROUND = new ResourceLocation("textures/gui/container/generic_54.png");
    private final int containerRows;

    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.containerRows = menu.m_39265_();
        this.f_97727_ = 114 + containerRows * 18;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;
        graphics.m_280218_(CONTAINER_BACKGROUND, x, y, 0, 0, f_97726_, containerRows * 18 + 17);
        graphics.m_280218_(CONTAINER_BACKGROUND, x, y + containerRows * 18 + 17, 0, 126, f_97726_, 96);
    }
}
