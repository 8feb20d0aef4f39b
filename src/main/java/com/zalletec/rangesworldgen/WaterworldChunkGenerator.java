/*
 * Generates a flat ocean world: each column gets one bedrock block at the lowest buildable y,
 * water up to one below the sea level, and air above. fillFromNoise writes these blocks and the
 * heightmaps into a chunk. getBaseColumn and getBaseHeight compute the same layout without a
 * chunk, so all three must agree whenever the layout changes. The surface, carver, decoration and
 * mob-spawn passes do nothing.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/** Ocean world: bedrock floor, water column, sky open, no caves or terrain noise. */
public final class WaterworldChunkGenerator extends ChunkGenerator {
    /**
     * Default sea level, used when the serialised input has no sea_level; water fills every y
     * below it.
     */
    public static final int SEA_LEVEL = 64;

    /**
     * biome_source is required, while sea_level is optional, falls back to SEA_LEVEL and is
     * rejected outside 1 to 320; the getters let the same codec write a generator back out.
     */
    public static final MapCodec<WaterworldChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            Codec.intRange(1, 320).optionalFieldOf("sea_level", SEA_LEVEL).forGetter(WaterworldChunkGenerator::getSeaLevel)
    ).apply(i, WaterworldChunkGenerator::new));

    private final int seaLevel;

    public WaterworldChunkGenerator(BiomeSource biomeSource, int seaLevel) {
        super(biomeSource);
        this.seaLevel = seaLevel;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Heightmap oceanFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG);
        Heightmap surface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);
        int minY = chunk.getMinBuildHeight();
        // Highest water y, capped so writes never pass the chunk top; with sea level 64 and a
        // build range of -64 to 319 this gives 63, so water spans -63 to 63, 127 blocks per
        // column.
        int topY = Math.min(seaLevel - 1, chunk.getMaxBuildHeight() - 1);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                pos.set(x, minY, z);
                // Bedrock is the only block fed to the ocean-floor heightmap, so that map stays at
                // the floor while the surface map rises with each water block.
                BlockState bedrock = Blocks.BEDROCK.defaultBlockState();
                chunk.setBlockState(pos, bedrock, false);
                oceanFloor.update(x, minY, z, bedrock);
                surface.update(x, minY, z, bedrock);
                for (int y = minY + 1; y <= topY; y++) {
                    pos.set(x, y, z);
                    BlockState water = Blocks.WATER.defaultBlockState();
                    chunk.setBlockState(pos, water, false);
                    surface.update(x, y, z, water);
                    // Each water cell is flagged for the chunk's post-processing pass.
                    chunk.markPosForPostprocessing(pos);
                }
            }
        }
        // All work is done synchronously, so an already completed future is returned.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk) {
        // Intentionally minimal: no sand, dirt, or depth decoration.
    }

    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomes, StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step) {
        // No caves or ravines.
    }

    @Override
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
        // No feature decoration.
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion level) {}

    /**
     * Spawn height is the sea level itself, the first y above the top water block.
     */
    @Override
    public int getSpawnHeight(LevelHeightAccessor level) {
        return seaLevel;
    }

    /**
     * Fixed vertical range of 384 blocks starting at getMinY's -64, independent of seaLevel.
     */
    @Override
    public int getGenDepth() {
        return 384;
    }

    @Override
    public int getMinY() {
        return -64;
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    /**
     * Builds the column by calculation: index i stands for y = minimum build height + i, the
     * bottom entry is bedrock, entries below seaLevel are water and the rest air.
     */
    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
        BlockState[] states = new BlockState[height.getHeight()];
        for (int i = 0; i < states.length; i++) {
            int y = height.getMinBuildHeight() + i;
            states[i] = y == height.getMinBuildHeight()
                    ? Blocks.BEDROCK.defaultBlockState()
                    : y < seaLevel ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
        }
        return new NoiseColumn(height.getMinBuildHeight(), states);
    }

    /**
     * Heights are the first y above the relevant block: ocean-floor types give one above the
     * bedrock whatever the water depth, the others give seaLevel, one above the top water, capped
     * at the build limit; with min -64 and sea 64 that is -63 and 64.
     */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return type == Heightmap.Types.OCEAN_FLOOR_WG || type == Heightmap.Types.OCEAN_FLOOR
                ? level.getMinBuildHeight() + 1 : Math.min(seaLevel, level.getMaxBuildHeight());
    }

    /**
     * Adds one line with the current sea level to the debug screen.
     */
    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
        info.add("Orrin's Waterworld (sea level " + seaLevel + ", bedrock floor)");
    }
}
