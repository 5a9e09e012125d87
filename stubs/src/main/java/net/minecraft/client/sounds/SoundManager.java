// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: nothing is heard; each play posts
// Forge's PlaySoundEvent and, unless canceled, is recorded (as is each stop).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> stopped = new ArrayList<>();
    private final Set<SoundInstance> active = new HashSet<>();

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
            active.add(toPlay);
        }
    }

    /** stop */
    public synchronized void m_120399_(SoundInstance sound) {
        stopped.add(sound);
        active.remove(sound);
    }

    /** isActive: played and not stopped */
    public synchronized boolean m_120403_(SoundInstance sound) {
        return active.contains(sound);
    }

    /** Every sound that played, in order. */
    public synchronized List<SoundInstance> getPlayedSounds() { return List.copyOf(played); }

    /** Every sound that was stopped, in order. */
    public synchronized List<SoundInstance> getStoppedSounds() { return List.copyOf(stopped); }
}
