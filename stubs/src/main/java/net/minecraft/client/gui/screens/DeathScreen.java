// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.DeathScreen: the "You Died!" screen with the
// cause of death (no buttons).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath;

    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        super(Component.m_237115_(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft's death screen, this stub draws no red gradient backdrop and no score
        // line.
        graphics.pose().m_85836_();
        graphics.pose().m_85841_(2.0F, 2.0F, 2.0F);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2 / 2, 30, 0xFFFFFF);
        graphics.pose().m_85849_();
        if (causeOfDeath != null) {
            graphics.m_280653_(f_96547_, causeOfDeath, f_96543_ / 2, 85, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
