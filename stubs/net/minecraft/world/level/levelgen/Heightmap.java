/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

import java.util.function.Predicate;

/** Per column, the first y above the highest block that the type counts. */
public final class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(s -> !s.isAir()), WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion), OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(s -> s.blocksMotion() || !s.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !(s.getBlock() instanceof LeavesBlock));
        private final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> isOpaque() { return opaque; }
    }

    private final ChunkAccess chunk;
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        java.util.Arrays.fill(heights, chunk.getMinBuildHeight());
    }

    public boolean update(int x, int y, int z, BlockState state) {
        int i = (x & 15) + (z & 15) * 16;
        if (y < heights[i] - 1) return false;
        if (type.isOpaque().test(state)) {
            if (y >= heights[i]) { heights[i] = y + 1; return true; }
        } else if (heights[i] - 1 == y) {
            int below = y - 1;
            while (below >= chunk.getMinBuildHeight() && !type.isOpaque().test(chunk.getBlockState(new net.minecraft.core.BlockPos(x & 15, below, z & 15)))) below--;
            heights[i] = below + 1;
            return true;
        }
        return false;
    }

    public int getFirstAvailable(int x, int z) { return heights[(x & 15) + (z & 15) * 16]; }
}
