/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/** Makes a dimension's chunks: biomes, terrain, surface, structures and decoration. */
public abstract class ChunkGenerator {
    public static final Codec<ChunkGenerator> CODEC = BuiltInRegistries.CHUNK_GENERATOR.byNameCodec()
            .dispatch(ChunkGenerator::codec, Function.identity());
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }

    protected abstract MapCodec<? extends ChunkGenerator> codec();
    public BiomeSource getBiomeSource() { return biomeSource; }

    public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender, StructureManager structures, ChunkAccess chunk) {
        chunk.fillBiomesFromNoise(biomeSource, randomState.sampler());
        return CompletableFuture.completedFuture(chunk);
    }

    public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomes, StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step);
    public abstract void buildSurface(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk);
    public abstract void spawnOriginalMobs(WorldGenRegion region);
    public abstract int getGenDepth();
    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk);
    public abstract int getSeaLevel();
    public abstract int getMinY();
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random);
    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random);
    public abstract void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos);

    public int getSpawnHeight(LevelHeightAccessor height) { return 64; }

    /** Places each biome's features in this chunk, step by step, then the pieces of structures started nearby. */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
        ChunkPos pos = chunk.getPos();
        Set<Holder<Biome>> biomes = new LinkedHashSet<>();
        // Samples only this chunk, one quart in every four along y; the game gathers every biome
        // from the sections of this chunk and its eight neighbours.
        for (int qx = 0; qx < 4; qx++) for (int qz = 0; qz < 4; qz++)
            for (int qy = chunk.getMinBuildHeight() >> 2; qy < chunk.getMaxBuildHeight() >> 2; qy += 4)
                biomes.add(chunk.getNoiseBiome((pos.getMinBlockX() >> 2) + qx, qy, (pos.getMinBlockZ() >> 2) + qz));
        // One random serves every feature and structure here; the game reseeds it for each feature
        // from a decoration seed, the step and the feature's index.
        RandomSource random = RandomSource.create(level.getSeed() ^ pos.toLong() * 0x2545F4914F6CDD1DL);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            // Every nearby start places at this one step, and only from the 3×3 chunks around; the
            // game places each structure at its own step, from the starts this chunk references.
            if (step == GenerationStep.Decoration.SURFACE_STRUCTURES) {
                for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                    ChunkAccess near = level.getChunk(pos.x + dx, pos.z + dz);
                    if (near != null) for (StructureStart start : near.getAllStarts().values()) start.placeInChunk(level, random, pos);
                }
            }
            Set<Holder<PlacedFeature>> placed = new LinkedHashSet<>();
            for (Holder<Biome> biome : biomes) placed.addAll(biome.value().getGenerationSettings().getFeatures(step));
            for (Holder<PlacedFeature> feature : placed)
                feature.value().placeWithBiomeCheck(level, this, random, new BlockPos(pos.getMinBlockX(), 0, pos.getMinBlockZ()), biomes::contains);
        }
    }

    /** Starts each structure whose set places a start in this chunk. */
    public void createStructures(RegistryAccess registries, ChunkGeneratorStructureState state, StructureManager structures, ChunkAccess chunk, StructureTemplateManager templates) {
        for (ChunkGeneratorStructureState.Placement placement : state.placements()) {
            if (!placement.isStart(state.getLevelSeed(), chunk.getPos())) continue;
            // Keeps the first valid structure in list order; the game picks among a set's
            // structures at random by weight.
            for (Holder<Structure> structure : placement.structures()) {
                StructureStart start = structure.value().generate(registries, this, biomeSource, state.randomState(), templates,
                        state.getLevelSeed(), chunk.getPos(), chunk);
                if (start.isValid()) {
                    chunk.setStartForStructure(structure.unwrapKey().map(k -> k.location().toString()).orElse("inline"), start);
                    break;
                }
            }
        }
    }

    /**
     * Empty here; the game adds references to structures started in nearby chunks.
     */
    public void createReferences(WorldGenLevel level, StructureManager structures, ChunkAccess chunk) {}
}
