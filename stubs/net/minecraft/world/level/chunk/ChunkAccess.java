/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A 16-wide column of blocks with its heightmaps, biomes and structure starts. */
public class ChunkAccess implements LevelHeightAccessor, LevelReader {
    private final ChunkPos pos;
    private final int minY;
    private final int height;
    private final BlockState[] blocks;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private final List<BlockPos> postProcessing = new ArrayList<>();
    /**
     * Starts are keyed by a string here; the game keys them by the Structure itself.
     */
    private final Map<String, StructureStart> starts = new LinkedHashMap<>();
    private Holder<Biome>[] biomes;

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        this.pos = pos;
        this.minY = heightAccessor.getMinBuildHeight();
        this.height = heightAccessor.getHeight();
        this.blocks = new BlockState[256 * height];
    }

    public ChunkPos getPos() { return pos; }
    @Override public int getHeight() { return height; }
    @Override public int getMinBuildHeight() { return minY; }

    @Override public BlockState getBlockState(BlockPos p) {
        int y = p.getY() - minY;
        // A y outside the build range gives plain air here; the game's proto chunks give void air.
        if (y < 0 || y >= height) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks[index(p.getX(), y, p.getZ())];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * The moved flag is ignored here; the game's level chunk passes it on to the remove and place
     * callbacks of the old and new blocks.
     */
    public BlockState setBlockState(BlockPos p, BlockState state, boolean moved) {
        int y = p.getY() - minY;
        if (y < 0 || y >= height) return null;
        int i = index(p.getX(), y, p.getZ());
        BlockState old = blocks[i] == null ? Blocks.AIR.defaultBlockState() : blocks[i];
        blocks[i] = state;
        for (Heightmap map : heightmaps.values()) map.update(p.getX() & 15, p.getY(), p.getZ() & 15, state);
        return old;
    }

    private static int index(int x, int y, int z) { return (y << 8) | ((z & 15) << 4) | (x & 15); }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t)); }

    /** Primes the type from the stored blocks when it was not yet kept, then gives the top block's y (one under the first free y), as the game's chunk does. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        Heightmap map = heightmaps.get(type);
        if (map == null) {
            map = getOrCreateHeightmapUnprimed(type);
            for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++)
                for (int y = minY + height - 1; y >= minY; y--) {
                    BlockState state = getBlockState(new BlockPos(lx, y, lz));
                    if (type.isOpaque().test(state)) { map.update(lx, y, lz, state); break; }
                }
        }
        return map.getFirstAvailable(x, z) - 1;
    }

    public void markPosForPostprocessing(BlockPos p) { postProcessing.add(p.immutable()); }
    public List<BlockPos> postProcessing() { return postProcessing; }

    @SuppressWarnings("unchecked")
    public void fillBiomesFromNoise(BiomeSource source, Climate.Sampler sampler) {
        int quartsY = height >> 2;
        biomes = new Holder[16 * quartsY];
        for (int qx = 0; qx < 4; qx++) for (int qz = 0; qz < 4; qz++) for (int qy = 0; qy < quartsY; qy++)
            biomes[(qy * 4 + qz) * 4 + qx] = source.getNoiseBiome(QuartPos.fromBlock(pos.getMinBlockX()) + qx,
                    QuartPos.fromBlock(minY) + qy, QuartPos.fromBlock(pos.getMinBlockZ()) + qz, sampler);
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        int qy = Math.max(0, Math.min((height >> 2) - 1, quartY - QuartPos.fromBlock(minY)));
        return biomes[(qy * 4 + (quartZ & 3)) * 4 + (quartX & 3)];
    }

    public Map<String, StructureStart> getAllStarts() { return starts; }
    public void setStartForStructure(String structure, StructureStart start) { starts.put(structure, start); }
}
