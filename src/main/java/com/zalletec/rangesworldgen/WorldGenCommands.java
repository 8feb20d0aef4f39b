/*
 * Registers the /rangesworldgen command tree and implements its handlers, which report config
 * values and search terrain that is already loaded. The hot-spring locator samples loaded chunks
 * around the caller and reports the nearest hot block with a teleport hint. The nature commands
 * hand off to NatureFeatures for statistics and for queuing repairs, and status gathers many
 * settings into one line. Handlers reply only through sendSuccess or sendFailure plus their int
 * result: 0 on failure, otherwise 1 or the repair's queued count.
 */
package com.zalletec.rangesworldgen;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class WorldGenCommands {
    /**
     * Only reports whether the two river biomes are enabled in config and points to the vanilla
     * /locate command; it searches nothing and always returns 1.
     */
    private static int locateRiver(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("River biome enabled: " + Config.biome("river") + " | Frozen River biome enabled: " + Config.biome("frozen_river") + ". For enabled rivers, use /locate biome minecraft:river (or minecraft:frozen_river)."), false);
        return 1;
    }

    private static int locateHotSpring(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        // With generation disabled the command fails with 0 before any chunk is touched.
        if (!Config.HOT_SPRINGS.get()) {
            source.sendFailure(Component.literal("Natural hot spring generation is disabled in the config."));
            return 0;
        }
        BlockPos origin = BlockPos.containing(source.getPosition());
        // Shifting right by 4 turns block into chunk coordinates, flooring for negatives: x 37
        // gives chunk 2, x -1 gives chunk -1.
        int pcx = origin.getX() >> 4;
        int pcz = origin.getZ() >> 4;
        BlockPos nearest = null;
        double best = Double.MAX_VALUE;
        int checked = 0;
        // Scans a 49 by 49 chunk square centred on the caller's chunk, 24 chunks in each
        // direction.
        for (int cz = pcz - 24; cz <= pcz + 24; cz++) {
            for (int cx = pcx - 24; cx <= pcx + 24; cx++) {
                // getChunkNow returns only chunks that are already loaded and null otherwise, so
                // the search never loads or generates terrain; skipped chunks are not counted in
                // checked.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                checked++;
                // Samples a 5 by 5 grid of columns per chunk at local offsets 1, 4, 7, 10 and 13,
                // so only 25 of the 256 columns are read.
                for (int z = 1; z < 16; z += 3) {
                    for (int x = 1; x < 16; x += 3) {
                        int top = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                        // Walks down from the surface height, capped at 145, to nine blocks below
                        // it but never under 62; a top of 70 scans 70 down to 62, a top of 150
                        // scans 145 down to 141.
                        for (int y = Math.min(145, top); y >= Math.max(62, top - 9); y--) {
                            BlockPos point = new BlockPos(cx * 16 + x, y, cz * 16 + z);
                            if (HotSpringWater.isHot(chunk.getBlockState(point))) {
                                // Squared distances are compared, so the square root is taken only
                                // once, for the final message.
                                double distance = point.distSqr(origin);
                                if (distance < best) {
                                    best = distance;
                                    nearest = point.immutable();
                                }
                                // The first hot block met on the way down ends this column's scan;
                                // deeper blocks in the same column are never compared.
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (nearest == null) {
            source.sendFailure(Component.literal("No generated hot spring found in " + checked + " currently loaded chunks. Explore new forest/mountain terrain and try again. The locator will not generate distant chunks or guess locations."));
            return 0;
        }
        BlockPos result = nearest;
        // The cast truncates, so a distance of 10.9 blocks is reported as 10.
        int distance = (int) Math.sqrt(best);
        // The teleport hint targets three blocks above the found block.
        source.sendSuccess(() -> Component.literal("Hot spring at [" + result.getX() + ", " + result.getY() + ", " + result.getZ() + "] (" + distance + " blocks). Use /tp " + result.getX() + " " + (result.getY() + 3) + " " + result.getZ()), false);
        return 1;
    }

    @SubscribeEvent
    public void register(RegisterCommandsEvent event) {
        // Every subcommand except status requires permission level 2; status has no requirement
        // and is open to any source.
        event.getDispatcher().register(Commands.literal("rangesworldgen")
                .then(Commands.literal("locate")
                        .then(Commands.literal("river").requires(source -> source.hasPermission(2))
                                .executes(ctx -> locateRiver(ctx.getSource())))
                        .then(Commands.literal("hotspring").requires(source -> source.hasPermission(2))
                                .executes(ctx -> locateHotSpring(ctx.getSource()))))
                .then(Commands.literal("nature")
                        .then(Commands.literal("stats").requires(source -> source.hasPermission(2))
                                .executes(ctx -> {
                                    CommandSourceStack source = ctx.getSource();
                                    source.sendSuccess(() -> Component.literal("Nature decoration: bushes=" + Config.NATURE_BUSHES.get() + " (density " + Config.NATURE_BUSH_DENSITY.get() + "), boulders=" + Config.NATURE_BOULDERS.get() + " (density " + Config.NATURE_BOULDER_DENSITY.get() + "), " + NatureFeatures.diagnosticSummary(source.getLevel())), false);
                                    return 1;
                                }))
                        .then(Commands.literal("repair").requires(source -> source.hasPermission(2))
                                .executes(ctx -> {
                                    CommandSourceStack source = ctx.getSource();
                                    // Repair needs at least one of the two decoration types
                                    // enabled; otherwise it fails with 0.
                                    if (!Config.NATURE_BOULDERS.get() && !Config.NATURE_BUSHES.get()) {
                                        source.sendFailure(Component.literal("Enable bushes or boulders in config first."));
                                        return 0;
                                    }
                                    // Passes the caller's block position and a radius of 4 chunks;
                                    // the queued chunk count becomes the command result, so
                                    // nothing queued yields 0.
                                    int queued = NatureFeatures.repairLoaded(source.getLevel(), BlockPos.containing(source.getPosition()), 4);
                                    source.sendSuccess(() -> Component.literal("Nature repair queued " + queued + " already-loaded chunks within four chunks of you. Decorations appear gradually without forcing new chunks."), false);
                                    return queued;
                                })))
                .then(Commands.literal("status").executes(ctx -> {
                    var source = ctx.getSource();
                    // Active only when the current dimension's generator uses
                    // ConfigurableBiomeSource; any other source is reported as vanilla/other.
                    boolean active = source.getLevel().getChunkSource().getGenerator().getBiomeSource() instanceof ConfigurableBiomeSource;
                    // Cherry Grove shows its per-biome size only when the size mode is Custom,
                    // ignoring case, and otherwise the shared Same size; the Nether test is
                    // reversed, showing the shared size when its mode is Same and the five
                    // per-biome sizes otherwise.
                    source.sendSuccess(() -> Component.literal("Orrin's World Gen | biome source: " + (active ? "Orrin configurable (active)" : "Vanilla/other (not Orrin configurable)") + " | vanilla world type | terrain: " + (Config.CUSTOM_TERRAIN.get() ? "Flat (height " + Config.TERRAIN_HEIGHT.get() + ", variation " + Config.TERRAIN_VARIATION.get() + ")" : "Vanilla") + " | biome sizes: " + Config.BIOME_SIZE.get() + " (Cherry Grove: " + (Config.BIOME_SIZE.get().equalsIgnoreCase("Custom") ? Config.BIOME_SIZES.get("cherry_grove").get() : "uses Same=" + Config.SAME_BIOME_SIZE.get()) + ") | village size: " + Config.VILLAGE_SIZE.get() + " | Nether: " + (Config.NETHER_OPEN_ROOF.get() ? "open mountain terrain " + Config.NETHER_TERRAIN_HEIGHT.get() + "+/-" + Config.NETHER_TERRAIN_VARIATION.get() : "vanilla roof") + ", biome sizes " + Config.NETHER_BIOME_SIZE.get() + (Config.NETHER_BIOME_SIZE.get().equalsIgnoreCase("Same") ? "=" + Config.NETHER_SAME_BIOME_SIZE.get() : " (Wastes=" + Config.NETHER_BIOME_SIZES.get("nether_wastes").get() + ", Crimson=" + Config.NETHER_BIOME_SIZES.get("crimson_forest").get() + ", Warped=" + Config.NETHER_BIOME_SIZES.get("warped_forest").get() + ", Soul=" + Config.NETHER_BIOME_SIZES.get("soul_sand_valley").get() + ", Basalt=" + Config.NETHER_BIOME_SIZES.get("basalt_deltas").get() + ")") + ", fortress " + Config.FORTRESS_SIZE.get() + ", bastion " + Config.BASTION_SIZE.get() + " | End: biome size " + Config.END_BIOME_SIZE.get() + ", main-island clear radius " + Config.END_MAIN_ISLAND_CLEAR_RADIUS.get() + " blocks, city " + Config.END_CITY_SIZE.get() + " | vanilla dungeons: " + Config.VANILLA_DUNGEONS.get() + " x" + Config.VANILLA_DUNGEON_FREQUENCY.get() + " | river biome: " + (Config.biome("river") ? "enabled" : "disabled") + ", frozen river biome: " + (Config.biome("frozen_river") ? "enabled" : "disabled") + " (no sizing/depth controls) | hot springs: " + Config.HOT_SPRINGS.get() + " (healing: " + Config.HOT_HEALING.get() + ") | Growing Forest: " + Config.GROWING_FOREST.get() + " (new trees: " + Config.GROW_ON_TREE.get() + ", mature trees: " + Config.GROW_OLD_TREES.get() + ")"), false);
                    return 1;
                })));
    }
}
