/* Stand-in for the host: a text view of a generated level, where the game would render it. */
package net.neoforged.example;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import java.util.Map;
import java.util.TreeMap;

/** Block counts by kind, the height range, biomes and structure starts of a level's loaded chunks. */
public final class WorldSummary {
    private WorldSummary() {}

    public static String of(ServerLevel level) {
        Map<String, Integer> blocks = new TreeMap<>();
        Map<String, Integer> biomes = new TreeMap<>();
        Map<String, Integer> starts = new TreeMap<>();
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (LevelChunk chunk : level.getChunkSource().chunks().values()) {
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                BlockState state = chunk.getBlockState(new BlockPos(x, y, z));
                if (state.isAir()) continue;
                blocks.merge(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath(), 1, Integer::sum);
                low = Math.min(low, y);
                high = Math.max(high, y);
            }
            for (int qx = 0; qx < 4; qx++) for (int qz = 0; qz < 4; qz++)
                chunk.getNoiseBiome((chunk.getPos().getMinBlockX() >> 2) + qx, 64 >> 2, (chunk.getPos().getMinBlockZ() >> 2) + qz).unwrapKey()
                        .ifPresent(k -> biomes.merge(k.location().getPath(), 1, Integer::sum));
            chunk.getAllStarts().forEach((id, start) -> starts.merge(id + " (" + start.pieces().size() + " pieces)", 1, Integer::sum));
        }
        return "Generator " + level.getChunkSource().getGenerator().getClass().getSimpleName() + " with " + level.getChunkSource().getGenerator().getBiomeSource().getClass().getSimpleName() + " over " + level.getChunkSource().chunks().size()
                + " chunks, blocks y " + low + ".." + high + "\n  blocks: " + blocks + "\n  biomes (quarts at y 64): " + biomes + "\n  structure starts: " + starts;
    }
}
