/*
 * On the first load of each newly generated overworld chunk, and only while the CUSTOM_TERRAIN
 * setting is on, the handler examines the topmost block of all 256 columns whose top lies between
 * y 64 and 112. If that top is cave vegetation, it strips the run of such plants downward. If the
 * top is stone-like or pointed dripstone in a biome whose name has none of the excluded words, it
 * removes the dripstone and turns the exposed stone into grass over dirt. The two predicate
 * methods decide which blocks count as plants and which count as stone. All writes go straight to
 * the chunk.
 */
package com.zalletec.rangesworldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

/** Clears cave plants and grasses over exposed stone in newly generated overworld chunks. */
public final class SurfaceRepair {
    @SubscribeEvent
    public void onChunk(ChunkEvent.Load event) {
        // Re-loads of existing chunks, client levels, other dimensions and a disabled setting all
        // leave the chunk untouched. This means each chunk is repaired at most once, when it is
        // generated.
        if (!event.isNewChunk()
                || !(event.getLevel() instanceof ServerLevel level)
                || level.dimension() != Level.OVERWORLD
                || !Config.CUSTOM_TERRAIN.get()) {
            return;
        }

        ChunkAccess chunk = event.getChunk();
        ChunkPos origin = chunk.getPos();
        for (int zOffset = 0; zOffset < 16; zOffset++) {
            for (int xOffset = 0; xOffset < 16; xOffset++) {
                int x = origin.getMinBlockX() + xOffset;
                int z = origin.getMinBlockZ() + zOffset;
                // WORLD_SURFACE counts any non-air block, so this is the topmost block, plant or
                // not.
                int y = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, xOffset, zOffset);
                // Columns whose top is below 64 or above 112 are skipped entirely.
                if (y < 64 || y > 112) continue;
                BlockPos pos = new BlockPos(x, y, z);
                BlockState top = chunk.getBlockState(pos);
                // Clearing starts at the top and moves down one block at a time. It stops at the
                // first block that is not a plant, after 16 blocks, or below y 65. For example, a
                // top at 70 can clear at most 70 down to 65.
                if (y >= 65 && caveVegetation(top)) {
                    for (int cleanupY = y; cleanupY >= 65 && cleanupY > y - 16; cleanupY--) {
                        BlockPos at = new BlockPos(x, cleanupY, z);
                        if (caveVegetation(chunk.getBlockState(at))) {
                            chunk.setBlockState(at, Blocks.AIR.defaultBlockState(), false);
                        } else {
                            break;
                        }
                    }
                    // A column whose top was vegetation is never regrassed in the same pass, even
                    // once its plants are gone.
                    continue;
                }

                // Only stone or dripstone tops in inland biomes are repaired.
                if (!exposedStone(top) && !top.is(Blocks.POINTED_DRIPSTONE)) continue;
                // Noise biomes are stored at quarter resolution, so the block coordinates are
                // shifted right by two.
                String biome = chunk.getNoiseBiome(x >> 2, y >> 2, z >> 2)
                        .unwrapKey()
                        .map(key -> key.location().getPath())
                        .orElse("");
                // Matching is by substring on the biome path, so names such as stony_shore or
                // frozen_peaks exclude their columns.
                if (biome.contains("stony") || biome.contains("peak") || biome.contains("slope")
                        || biome.contains("mountain") || biome.contains("badlands")
                        || biome.contains("desert") || biome.contains("beach")
                        || biome.contains("ocean") || biome.contains("river")
                        || biome.contains("windswept") || biome.contains("dripstone")
                        || biome.contains("cave") || biome.contains("mushroom") || biome.contains("frozen")) {
                    continue;
                }

                // The walk descends through consecutive pointed dripstone, at most 24 blocks and
                // not past y 64. For example, dripstone at 80, 79 and 78 over stone at 77 leaves y
                // at 77. The three dripstone blocks are then set to air.
                int oldY = y;
                while (y >= 64 && y > oldY - 24 && chunk.getBlockState(new BlockPos(x, y, z)).is(Blocks.POINTED_DRIPSTONE)) y--;
                if (y != oldY) {
                    for (int cleanupY = oldY; cleanupY > y; cleanupY--) {
                        chunk.setBlockState(new BlockPos(x, cleanupY, z), Blocks.AIR.defaultBlockState(), false);
                    }
                    // The position and state are re-read so that the grass step acts on the block
                    // under the removed dripstone. If that block is not stone, nothing is
                    // converted.
                    pos = new BlockPos(x, y, z);
                    top = chunk.getBlockState(pos);
                }

                if (exposedStone(top)) {
                    chunk.setBlockState(pos, Blocks.GRASS_BLOCK.defaultBlockState(), false);
                    // Up to two blocks below the new grass become dirt. This happens only while
                    // they are still stone and not below y 62. With the top at 63, only y 62 can
                    // change.
                    for (int depth = 1; depth <= 2 && y - depth >= 62; depth++) {
                        BlockPos below = pos.below(depth);
                        if (!exposedStone(chunk.getBlockState(below))) break;
                        chunk.setBlockState(below, Blocks.DIRT.defaultBlockState(), false);
                    }
                }
            }
        }
    }

    /**
     * Used both to detect a vegetated top and to decide where the downward clearing stops.
     */
    private static boolean caveVegetation(BlockState state) {
        return state.is(Blocks.BIG_DRIPLEAF)
                || state.is(Blocks.BIG_DRIPLEAF_STEM)
                || state.is(Blocks.SMALL_DRIPLEAF)
                || state.is(Blocks.CAVE_VINES)
                || state.is(Blocks.CAVE_VINES_PLANT)
                || state.is(Blocks.SPORE_BLOSSOM)
                || state.is(Blocks.HANGING_ROOTS);
    }

    /**
     * Ores are matched one by one. Deepslate ore variants are not in the list, so they are never
     * converted.
     */
    private static boolean exposedStone(BlockState state) {
        return state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(Blocks.DRIPSTONE_BLOCK)
                || state.is(Blocks.CALCITE)
                || state.is(Blocks.TUFF)
                || state.is(Blocks.COAL_ORE)
                || state.is(Blocks.COPPER_ORE)
                || state.is(Blocks.IRON_ORE)
                || state.is(Blocks.GOLD_ORE)
                || state.is(Blocks.EMERALD_ORE)
                || state.is(Blocks.LAPIS_ORE)
                || state.is(Blocks.DIAMOND_ORE)
                || state.is(Blocks.REDSTONE_ORE);
    }
}
