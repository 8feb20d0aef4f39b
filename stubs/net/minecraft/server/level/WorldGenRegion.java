/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/** The chunks within one chunk of a generating chunk; writes outside them are refused. */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkAccess center;
    private final RandomSource random;

    public WorldGenRegion(ServerLevel level, ChunkAccess center) {
        this.level = level;
        this.center = center;
        this.random = RandomSource.create(level.getSeed() ^ center.getPos().toLong());
    }

    public ChunkPos getCenter() { return center.getPos(); }
    @Override public ServerLevel getLevel() { return level; }
    @Override public RandomSource getRandom() { return random; }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    @Override public ChunkAccess getChunk(int x, int z) { return level.getChunkSource().getChunkNow(x, z); }

    @Override public boolean ensureCanWrite(BlockPos pos) {
        int dx = Math.abs((pos.getX() >> 4) - center.getPos().x), dz = Math.abs((pos.getZ() >> 4) - center.getPos().z);
        return dx <= 1 && dz <= 1 && getChunk(pos.getX() >> 4, pos.getZ() >> 4) != null
                && pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight();
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        ChunkAccess chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!ensureCanWrite(pos)) return false;
        // Only the chunk's block state changes in this stub, and the flags argument is ignored;
        // the game's world-gen region also creates or removes block entities for the new state.
        BlockState old = getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, false);
        return old != null && !old.equals(state);
    }
}
