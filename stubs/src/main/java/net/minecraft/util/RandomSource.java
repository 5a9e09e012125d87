// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * Unlike vanilla, create() seeds from System.nanoTime() alone, with no per-call uniquifier mixed
 * in.
 */
public class RandomSource {
    private final Random random;

    protected RandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** create(long) */
    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }

    /** create() */
    public static RandomSource m_216327_() { return new RandomSource(System.nanoTime()); }

    /** nextBoolean */
    public boolean m_188499_() { return random.nextBoolean(); }

    /** nextDouble */
    public double m_188500_() { return random.nextDouble(); }

    /** nextFloat */
    public float m_188501_() { return random.nextFloat(); }

    /** nextInt() */
    public int m_188502_() { return random.nextInt(); }

    /** nextInt(bound) */
    public int m_188503_(int bound) { return random.nextInt(bound); }
}
