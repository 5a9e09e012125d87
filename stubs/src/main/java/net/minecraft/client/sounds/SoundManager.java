// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: nothing is heard; each play posts
// Forge's PlaySoundEvent and, unless canceled, is recorded.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public SoundManager() {
    }

    /** play */
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        SoundInstance toPlay = event.getSound();
        if (toPlay == null) return;
        synchronized (this) {
            played.add(toPlay);
        }
    }

    /** stop: nothing is heard, so there is nothing to stop */
    public void m_120399_(SoundInstance sound) {
    }

    /** Every sound that played, in order. */
    public synchronized List<SoundInstance> getPlayedSounds() { return List.copyOf(played); }
}
