/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

/** Reads biomes from stored chunks by seed; the stand-in reads the chunk's quart biomes directly. */
public final class BiomeManager {
    private final long seed;
    public BiomeManager(long seed) { this.seed = seed; }
    public long seed() { return seed; }
}
