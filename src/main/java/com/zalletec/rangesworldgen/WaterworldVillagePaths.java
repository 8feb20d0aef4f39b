/*
 * Keeps village paths in waterworld worlds standing. Villages there are placed on the sea, so a
 * path block laid on the surface has only water beneath it; when a new chunk loads, each such
 * path block gets oak planks under it, so the path reads as a boardwalk.
 */
package com.zalletec.rangesworldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.level.ChunkEvent;

public final class WaterworldVillagePaths {
    private WaterworldVillagePaths() {}

    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!event.isNewChunk() || !(event.getLevel() instanceof ServerLevel level)
                || !(level.getChunkSource().getGenerator() instanceof WaterworldChunkGenerator)) return;
        ChunkAccess chunk = event.getChunk();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int top = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos path = new BlockPos(chunk.getPos().getMinBlockX() + x, top, chunk.getPos().getMinBlockZ() + z);
            if (chunk.getBlockState(path).is(Blocks.DIRT_PATH) && chunk.getBlockState(path.below()).getFluidState().isSource()) {
                chunk.setBlockState(path.below(), Blocks.OAK_PLANKS.defaultBlockState(), false);
            }
        }
    }
}
