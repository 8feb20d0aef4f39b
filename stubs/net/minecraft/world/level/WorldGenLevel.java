/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/** What worldgen code may read and write: a level, or the region around a generating chunk. */
public interface WorldGenLevel extends LevelReader, LevelHeightAccessor {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    ChunkAccess getChunk(int chunkX, int chunkZ);
    ServerLevel getLevel();
    RandomSource getRandom();
    default long getSeed() { return getLevel().getSeed(); }
    default boolean ensureCanWrite(BlockPos pos) { return true; }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default net.minecraft.world.level.material.FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * The biome is read straight from the chunk's four-block cell here, while the game's biome
     * manager shifts the lookup between neighbouring cells by a seeded offset.
     */
    default Holder<Biome> getBiome(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2); }
    default int getHeight(Heightmap.Types type, int x, int z) { return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1; }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
}
