/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;

import java.util.stream.Stream;

/** The End: the main island near the origin, then highlands, midlands, barrens and small islands by island density. */
public final class TheEndBiomeSource extends BiomeSource {
    public static final MapCodec<TheEndBiomeSource> CODEC = MapCodec.unit(() -> create(RegistryOps.current().registryOrThrow(Registries.BIOME).asLookup()));
    private final Holder<Biome> end, highlands, midlands, islands, barrens;
    private static final DensityFunction ISLANDS = new DensityFunctions.EndIslands();

    private TheEndBiomeSource(HolderGetter<Biome> biomes) {
        end = biomes.getOrThrow(Biomes.create("the_end"));
        highlands = biomes.getOrThrow(Biomes.create("end_highlands"));
        midlands = biomes.getOrThrow(Biomes.create("end_midlands"));
        islands = biomes.getOrThrow(Biomes.create("small_end_islands"));
        barrens = biomes.getOrThrow(Biomes.create("end_barrens"));
    }

    public static TheEndBiomeSource create(HolderGetter<Biome> biomes) { return new TheEndBiomeSource(biomes); }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return Stream.of(end, highlands, midlands, islands, barrens); }

    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        int blockX = x << 2, blockZ = z << 2;
        if ((long) blockX * blockX + (long) blockZ * blockZ <= 1024L * 1024L) return end;
        // Samples its own island function at the exact block with y 0 and ignores the sampler;
        // Minecraft reads the sampler's erosion at the chunk centre and the real y.
        double density = ISLANDS.compute(new DensityFunction.SinglePointContext(blockX, 0, blockZ));
        if (density > 0.25) return highlands;
        if (density >= -0.0625) return midlands;
        return density < -0.21875 ? islands : barrens;
    }
}
