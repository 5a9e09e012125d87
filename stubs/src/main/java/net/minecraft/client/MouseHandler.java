// Stand-in for Minecraft 1.20.1's net.minecraft.client.MouseHandler: the wheel moves the hotbar unless Forge's
// MouseScrollingEvent is canceled.
package net.minecraft.client;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** onScroll */
    public void onScroll(double delta) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent())) return;
        if (minecraft.f_91074_ != null) minecraft.f_91074_.m_150109_().m_35988_(delta);
    }
}
