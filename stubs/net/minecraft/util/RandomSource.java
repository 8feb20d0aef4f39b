/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.util;

import java.util.Random;

/** A seeded random, as the game's worldgen random is. */
public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }
    public static RandomSource create() { return new RandomSource(System.nanoTime()); }

    public int nextInt() { return random.nextInt(); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public long nextLong() { return random.nextLong(); }
    public double nextDouble() { return random.nextDouble(); }
    public float nextFloat() { return random.nextFloat(); }
    public boolean nextBoolean() { return random.nextBoolean(); }
}
