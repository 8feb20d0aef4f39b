/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Terrain from the settings' final density: solid where it is above zero, fluid below sea level
 * elsewhere. The surface is plain: grass over three dirt on land, sand under water.
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::generatorSettings)
    ).apply(i, NoiseBasedChunkGenerator::new));
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() { return settings; }
    public boolean stable(net.minecraft.resources.ResourceKey<NoiseGeneratorSettings> key) { return settings.is(key); }
    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    private BlockState at(int x, int y, int z, RandomState random) {
        double density = random.router().finalDensity().compute(new DensityFunction.SinglePointContext(x, y, z));
        if (density > 0) return settings.value().defaultBlock();
        return y < getSeaLevel() ? settings.value().defaultFluid() : Blocks.AIR.defaultBlockState();
    }

    /**
     * Unlike the game, this samples the final density at every block, with no noise cells,
     * aquifers, blender or structures, and leaves the chunk's heightmaps unchanged; the future is
     * already complete on return.
     */
    @Override public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk) {
        int minY = Math.max(getMinY(), chunk.getMinBuildHeight()), maxY = Math.min(getMinY() + getGenDepth(), chunk.getMaxBuildHeight());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) for (int y = minY; y < maxY; y++) {
            BlockState state = at(chunk.getPos().getMinBlockX() + dx, y, chunk.getPos().getMinBlockZ() + dz, random);
            if (!state.isAir()) chunk.setBlockState(pos.set(dx, y, dz), state, false);
        }
        return CompletableFuture.completedFuture(chunk);
    }

    /**
     * The settings' surface rule is ignored: only a stone default block gets grass on top with
     * three dirt below, or four sand under fluid, where the game runs its surface system.
     */
    @Override public void buildSurface(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk) {
        BlockState base = settings.value().defaultBlock();
        if (!base.is(Blocks.STONE)) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
            int depth = 0;
            boolean wet = false;
            for (int y = chunk.getMaxBuildHeight() - 1; y >= chunk.getMinBuildHeight(); y--) {
                BlockState state = chunk.getBlockState(pos.set(dx, y, dz));
                if (!state.is(base.getBlock())) { depth = 0; wet = !state.getFluidState().isEmpty(); continue; }
                if (depth < 4) chunk.setBlockState(pos, wet ? Blocks.SAND.defaultBlockState() : depth == 0 ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.DIRT.defaultBlockState(), false);
                depth++;
            }
        }
    }

    /**
     * Both are empty here, while the game runs the biomes' carvers and spawns a chunk's first
     * mobs.
     */
    @Override public void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomes, StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step) {}
    @Override public void spawnOriginalMobs(WorldGenRegion region) {}
    @Override public int getGenDepth() { return settings.value().noiseSettings().height(); }
    @Override public int getSeaLevel() { return settings.value().seaLevel(); }
    @Override public int getMinY() { return settings.value().noiseSettings().minY(); }

    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        for (int y = Math.min(height.getMaxBuildHeight(), getMinY() + getGenDepth()) - 1; y >= Math.max(height.getMinBuildHeight(), getMinY()); y--)
            if (type.isOpaque().test(at(x, y, z, random))) return y + 1;
        return height.getMinBuildHeight();
    }

    @Override public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
        BlockState[] states = new BlockState[height.getHeight()];
        for (int i = 0; i < states.length; i++) states[i] = at(x, height.getMinBuildHeight() + i, z, random);
        return new NoiseColumn(height.getMinBuildHeight(), states);
    }

    @Override public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
        info.add("NoiseRouter final density " + random.router().finalDensity().compute(new DensityFunction.SinglePointContext(pos.getX(), pos.getY(), pos.getZ())));
    }
}
