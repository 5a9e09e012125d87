// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SimpleSoundInstance: a sound at a fixed spot.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
                               double x, double y, double z) {
        super(sound, source, random);
    }

    /** forRecord: a jukebox-style sound (RECORDS, volume 4) at the position */
    public static SimpleSoundInstance m_246411_(SoundEvent sound, Vec3 pos) {
        return new SimpleSoundInstance(sound, SoundSource.RECORDS, 4.0F, 1.0F, RandomSource.m_216327_(),
                pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }
}
