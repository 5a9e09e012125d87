// Stand-in for Forge 47's net.minecraftforge.client.event.sound.PlaySoundEvent: fired before a sound plays. The
// stand-in makes it cancelable (canceling keeps it silent).
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class PlaySoundEvent extends Event {
    private final SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    /** The sound that will play. */
    public SoundInstance getSound() { return sound; }
}
