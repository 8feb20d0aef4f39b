/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** Gives a random source fixed by a seed and a position. */
public final class PositionalRandomFactory {
    private final long seed;
    public PositionalRandomFactory(long seed) { this.seed = seed; }
    public RandomSource at(int x, int y, int z) {
        long h = seed ^ (x * 3129871L) ^ ((long) z * 116129781L) ^ y;
        h = h * h * 42317861L + h * 11L;
        return RandomSource.create(h >> 16);
    }
    public RandomSource fromHashOf(String name) { return RandomSource.create(seed ^ name.hashCode()); }
}
