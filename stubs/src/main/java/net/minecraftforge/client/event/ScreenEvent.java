// Stand-in for Forge 47's net.minecraftforge.client.event.ScreenEvent: events about a screen.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() { return screen; }

    /** Fired by Minecraft.setScreen before a screen opens; canceling keeps the current screen. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        /**
         * Forge's Opening also offers setNewScreen to swap the screen.
         */
        public Opening(Screen screen) {
            super(screen);
        }
    }
}
