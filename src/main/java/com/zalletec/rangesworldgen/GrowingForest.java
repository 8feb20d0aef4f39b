/*
 * Generates hot springs during world generation by carving a round pool of hot spring water into
 * one chosen chunk. The chunks are grouped into 8×8 regions, and a random source seeded from the
 * world seed and the region coordinates picks one candidate chunk per region. A config percentage
 * then decides whether that chunk gets a spring. The candidate must also pass height, biome,
 * water, flatness and terrain checks before any block is written. Once it passes, the pool, its
 * calcite floor, the air above it and a stone and calcite rim are all written straight into that
 * chunk.
 */
package com.zalletec.rangesworldgen;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockGrowFeatureEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class GrowingForest {
    /**
     * Links a log block to the sapling that is planted around it. Oak logs appear three times, so
     * speciesFromLog always returns the first match, which is the oak sapling; the azalea entries
     * can only be reached through their saplings.
     */
    private record Tree(Block log, Block sapling) {
    }

    /**
     * The position where a tree grew, the sapling block that stood there when the event fired, and
     * the game tick from which the entry may be processed.
     */
    private record Pending(BlockPos pos, Block sapling, long tick) {
    }

    private static final Tree[] TREES = {
            new Tree(Blocks.OAK_LOG, Blocks.OAK_SAPLING), new Tree(Blocks.SPRUCE_LOG, Blocks.SPRUCE_SAPLING),
            new Tree(Blocks.BIRCH_LOG, Blocks.BIRCH_SAPLING), new Tree(Blocks.JUNGLE_LOG, Blocks.JUNGLE_SAPLING),
            new Tree(Blocks.ACACIA_LOG, Blocks.ACACIA_SAPLING),
            new Tree(Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_SAPLING),
            new Tree(Blocks.MANGROVE_LOG, Blocks.MANGROVE_PROPAGULE),
            new Tree(Blocks.CHERRY_LOG, Blocks.CHERRY_SAPLING),
            new Tree(Blocks.OAK_LOG, Blocks.AZALEA),
            new Tree(Blocks.OAK_LOG, Blocks.FLOWERING_AZALEA)
    };
    /**
     * Each level has its own queue. The keys are weak, so a level that is no longer referenced
     * anywhere can be collected along with its queue.
     */
    private final Map<ServerLevel, ArrayDeque<Pending>> pending = new WeakHashMap<>();
    private final Map<ServerLevel, Long> lastMaturePass = new WeakHashMap<>();
    /**
     * These three fields are static, so the reflective lookup in claimed runs once for all
     * instances and its result is cached.
     */
    private static boolean economyChecked;
    private static Method economyGet;
    private static Method claimOwner;

    @SubscribeEvent
    public void onTreeGrow(BlockGrowFeatureEvent event) {
        if (!Config.GROWING_FOREST.get() || !Config.GROW_ON_TREE.get() || event.isCanceled()) return;

        if (!(event.getLevel() instanceof ServerLevel level) || !level.dimension().equals(Level.OVERWORLD)) return;
        BlockPos p = event.getPos().immutable();
        Block sapling = level.getBlockState(p).getBlock();
        if (speciesFromSapling(sapling) == null) return;
        ArrayDeque<Pending> queue = pending.computeIfAbsent(level, ignored -> new ArrayDeque<>());
        // The entry becomes due one tick later, after the tree has replaced the sapling. The queue
        // holds at most 512 entries, and any grow event beyond that is dropped.
        if (queue.size() < 512) queue.addLast(new Pending(p, sapling, level.getGameTime() + 1L));
    }

    @SubscribeEvent
    public void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !level.dimension().equals(Level.OVERWORLD))
            return;
        if (!Config.GROWING_FOREST.get()) return;
        ArrayDeque<Pending> queue = pending.get(level);
        if (queue != null) {
            int count = queue.size();
            // At most 64 entries are handled per tick, and only from the entries present when the
            // loop started. An entry put back because it is not yet due goes to the tail, past the
            // polled range.
            for (int handled = 0; handled < Math.min(count, 64); handled++) {
                Pending entry = queue.pollFirst();
                if (entry == null) break;
                if (entry.tick > level.getGameTime()) {
                    queue.addLast(entry);
                    continue;
                }
                // An entry whose chunk is not loaded is dropped, not retried.
                if (!loaded(level, entry.pos)) continue;
                Tree species = speciesFromSapling(entry.sapling);
                // If the sapling is still in place, the growth did not happen, so nothing spreads.
                if (species == null || level.getBlockState(entry.pos).is(entry.sapling)) continue;
                // This needs a log of the same species within a 5×5 area of columns, from the grow
                // position up to 3 blocks above it.
                if (!hasLogNear(level, entry.pos, species.log)) continue;
                spread(level, entry.pos, entry.sapling, Config.GROW_RADIUS.get(), level.random);
            }
        }
        if (!Config.GROW_OLD_TREES.get()) return;
        long now = level.getGameTime();
        // On the first tick the stored time is set to now, so the first mature pass only runs
        // after a full OLD_INTERVAL has passed.
        long previous = lastMaturePass.computeIfAbsent(level, ignored -> now);
        if (now - previous < Config.OLD_INTERVAL.get()) return;
        lastMaturePass.put(level, now);
        for (ServerPlayer player : level.players()) {
            BlockPos origin = player.blockPosition();
            for (int n = 0; n < Config.OLD_TRIES.get(); n++) {
                // nextInt(97) - 48 gives offsets from -48 to 48, so a column is picked from a
                // 97×97 square around the player.
                int x = origin.getX() + level.random.nextInt(97) - 48;
                int z = origin.getZ() + level.random.nextInt(97) - 48;
                BlockPos column = new BlockPos(x, origin.getY(), z);
                if (!loaded(level, column)) continue;
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                // The scan goes down at most 24 blocks from the surface. The first log found
                // chooses the species, and the break limits each column to one spread.
                for (int y = top - 1; y >= Math.max(level.getMinBuildHeight(), top - 24); y--) {
                    BlockPos logPos = new BlockPos(x, y, z);
                    Tree species = speciesFromLog(level.getBlockState(logPos).getBlock());
                    if (species == null) continue;
                    spread(level, logPos, species.sapling, Config.OLD_RADIUS.get(), level.random);
                    break;
                }
            }
        }
    }

    private static Tree speciesFromSapling(Block sapling) {
        for (Tree tree : TREES) if (tree.sapling == sapling) return tree;
        return null;
    }

    private static Tree speciesFromLog(Block log) {
        for (Tree tree : TREES) if (tree.log == log) return tree;
        return null;
    }

    private static boolean hasLogNear(ServerLevel level, BlockPos p, Block log) {
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                for (int y = 0; y <= 3; y++) {
                    BlockPos at = p.offset(x, y, z);
                    if (loaded(level, at) && level.getBlockState(at).is(log)) return true;
                }
        return false;
    }

    private static boolean loaded(ServerLevel level, BlockPos p) {
        // Shifting block coordinates right by 4 turns them into chunk coordinates. hasChunk only
        // checks whether the chunk is loaded and does not load it.
        return level.getChunkSource().hasChunk(p.getX() >> 4, p.getZ() >> 4);
    }

    /**
     * Plants a random number of saplings, between GROW_MIN and GROW_MAX, on suitable ground around
     * origin. It returns how many block placements succeeded. A GROW_MAX of 0 turns it off.
     */
    static int spread(ServerLevel level, BlockPos origin, Block sapling, int radius, RandomSource random) {
        if (Config.GROW_MAX.get() == 0) return 0;
        int low = Math.min(Config.GROW_MIN.get(), Config.GROW_MAX.get());
        int high = Math.max(Config.GROW_MIN.get(), Config.GROW_MAX.get());
        // The bounds are sorted first, so swapped config values still work. For example, with min
        // 4 and max 2 this gives low 2 and high 4, and target is 2, 3 or 4.
        int target = low + random.nextInt(high - low + 1);
        if (target == 0) return 0;

        int planted = 0;
        // Each wanted sapling gets 12 random tries. With a target of 3, the loop stops after 36
        // attempts or once 3 saplings are planted, whichever comes first.
        for (int attempt = 0; attempt < target * 12 && planted < target; attempt++) {
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dz = random.nextInt(radius * 2 + 1) - radius;
            // Only offsets in a ring are kept: the squared distance must be at least 9 and at most
            // radius². With a radius below 3, no offset passes and nothing is planted.
            if (dx * dx + dz * dz > radius * radius || dx * dx + dz * dz < 9) continue;

            int x = origin.getX() + dx, z = origin.getZ() + dz;
            BlockPos column = new BlockPos(x, origin.getY(), z);
            if (!loaded(level, column)) continue;

            // The heightmap ignores leaves, so the position lands on the ground under the canopy,
            // not on top of the trees.
            BlockPos at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            // Positions at the bottom of the world or within 2 blocks of the top are skipped, so
            // there is room for the sapling and the block above it.
            if (at.getY() <= level.getMinBuildHeight() || at.getY() >= level.getMaxBuildHeight() - 2) continue;
            BlockState under = level.getBlockState(at.below());
            boolean soil = under.is(Blocks.GRASS_BLOCK) || under.is(Blocks.DIRT) || under.is(Blocks.PODZOL)
                    || under.is(Blocks.COARSE_DIRT) || under.is(Blocks.ROOTED_DIRT) || under.is(Blocks.MOSS_BLOCK)
                    || sapling == Blocks.MANGROVE_PROPAGULE && under.is(Blocks.MUD);
            if (!soil || !level.isEmptyBlock(at) || !level.isEmptyBlock(at.above())) continue;
            if (claimed(level, at)) continue;
            BlockState plant = sapling.defaultBlockState();
            // The sapling needs a block light level of at least 8 at the spot.
            if (!plant.canSurvive(level, at) || level.getMaxLocalRawBrightness(at) < 8) continue;
            if (Config.MAX_NEARBY_SAPLINGS.get() > 0 && crowded(level, at, radius, Config.MAX_NEARBY_SAPLINGS.get()))
                continue; // za dużo sadzonek w okolicy

            // UPDATE_ALL updates neighbours and sends the change to clients. Only successful sets
            // count.
            if (level.setBlock(at, plant, Block.UPDATE_ALL)) planted++;
        }
        return planted;
    }

    private static boolean crowded(ServerLevel level, BlockPos p, int radius, int max) {
        // Checks every second column within a radius capped at 8, and 5 blocks tall in each, so
        // with r = 8 that is 9×9 columns. Saplings of any species count, and it returns true as
        // soon as max is reached.
        int count = 0, r = Math.min(radius, 8);
        for (int x = -r; x <= r; x += 2)
            for (int z = -r; z <= r; z += 2) {
                BlockPos nearby = p.offset(x, 0, z);
                if (!loaded(level, nearby)) continue;
                for (int y = -2; y <= 2; y++)
                    if (speciesFromSapling(level.getBlockState(nearby.offset(0, y, 0)).getBlock()) != null
                            && ++count >= max) return true;
            }
        return false;
    }

    // Czy sadzonka w działce chronionej (Ranges Economy) — wtedy las nie sypie się na teren gracza.
    // Miękka zależność przez odbicie: Economy to osobny mod, który może nie być obecny.
    private static boolean claimed(ServerLevel level, BlockPos at) {
        if (!Config.RESPECT_CLAIMS.get()) return false;
        // The reflective lookup runs only on the first call. If it fails, both methods stay null
        // and claims are ignored from then on.
        if (!economyChecked) {
            economyChecked = true;
            try {
                Class<?> data = Class.forName("com.zalletec.rangeseconomy.EconomyData");
                economyGet = data.getMethod("get", MinecraftServer.class);
                claimOwner = data.getMethod("claimOwner", ServerLevel.class, BlockPos.class);
            } catch (ReflectiveOperationException ignored) {
                // brak Economy (sam WorldGen) — działki niczyje, nie ma co chronić
                economyGet = null;
                claimOwner = null;
            }
        }
        if (economyGet == null || claimOwner == null) return false;
        try {
            Object data = economyGet.invoke(null, level.getServer());
            // A non-null owner means the spot is claimed.
            return claimOwner.invoke(data, level, at) != null;
        } catch (ReflectiveOperationException ignored) {
            return true; // nie wiemy czyja działka — wolimy nie sadzić w cudzej
        }
    }
}
