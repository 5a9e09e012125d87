// Stand-in for Forge 47's net.minecraftforge.client.event.InputEvent: client input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    protected InputEvent() {
    }

    /** The mouse wheel turned; canceling keeps the hotbar slot. */
    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
    }

    /** Attack (button 0), use (1) or pick block (2) was triggered; canceling skips the action. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() { return button == 0; }

        public boolean isUseItem() { return button == 1; }

        public boolean isPickBlock() { return button == 2; }
    }
}
