/*
 * Decorates newly generated overworld chunks with stone boulders and leaf bushes, a little at a
 * time, and also redirects vanilla sapling growth to the mod's tree features and slowly spreads
 * bushes near players. Chunk loads and repairLoaded feed a per-level queue through enqueue. Each
 * level tick takes jobs from that queue and hands them to decorateSlice, which resumes a chunk's
 * fixed, seeded attempt sequence from counters saved in the job. Per-level state lives in weak
 * maps keyed by ServerLevel: the work deque, a set of pending chunk ids that stops duplicates, a
 * marker for the spread tick and four running totals.
 */
package com.zalletec.rangesworldgen;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockGrowFeatureEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class NatureFeatures {
	/**
	 * Once the queue holds this many jobs, enqueue turns away new chunks.
	 */
	private static final int MAX_PENDING_CHUNKS = 4096;
	private static final int ATTEMPTS_PER_TICK = 24;
	private static final int MAX_CHUNKS_PER_TICK = 16;
	/**
	 * Caps the tick loop at one boulder or bush per tick across all chunks.
	 */
	private static final int MAX_PLACEMENTS_PER_TICK = 1;
	/**
	 * How many 100-tick waits an unloaded chunk gets before its job is dropped.
	 */
	private static final int MAX_UNLOADED_RETRIES = 20;
	private static final int MAX_BUSH_BLOCKS = 24;
	private static final int MAX_BOULDER_BLOCKS = 40;
	/**
	 * The setBlock flags that send the change to clients and skip neighbour shape updates.
	 */
	private static final int DECORATION_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

	/**
	 * at is the game time before which the job is skipped. attempt is the next attempt index.
	 * bushesPlaced and boulderPlaced carry progress between slices so a resumed chunk does not go
	 * over its targets.
	 */
	private record ChunkWork(ChunkPos pos, long at, int attempt, int bushesPlaced, boolean boulderPlaced,
			int unloadedRetries) {}
	/**
	 * next is null when the chunk is finished; attempts and placed are what this slice used from
	 * the tick budget.
	 */
	private record SliceResult(ChunkWork next, int attempts, int placed) {}

	private static final Map<ServerLevel, ArrayDeque<ChunkWork>> chunks = new WeakHashMap<>();
	private static final Map<ServerLevel, Set<Long>> pending = new WeakHashMap<>();
	private static final Map<ServerLevel, Long> shrubTick = new WeakHashMap<>();
	/**
	 * Index 0 counts completed chunks, 1 attempts, 2 bushes and 3 boulders.
	 */
	private static final Map<ServerLevel, long[]> totals = new WeakHashMap<>();
	private static long[] totals(ServerLevel level) {
		return totals.computeIfAbsent(level, ignored -> new long[4]);
	}
	public static String diagnosticSummary(ServerLevel level) {
		long[] n = totals(level);
		return "queued=" + pendingCount(level) + ", completed=" + n[0] + ", attempts=" + n[1]
				+ ", bushes=" + n[2] + ", boulders=" + n[3];
	}
	/**
	 * Returns false if the queue is full or the chunk is already pending. Because of
	 * short-circuiting, a full queue leaves the id set unchanged.
	 */
	private static boolean enqueue(ServerLevel level, ChunkPos pos, long delay) {
		ArrayDeque<ChunkWork> queue = chunks.computeIfAbsent(level, unused -> new ArrayDeque<>());
		Set<Long> ids = pending.computeIfAbsent(level, unused -> new HashSet<>());
		if (queue.size() >= MAX_PENDING_CHUNKS || !ids.add(pos.toLong())) return false;
		queue.addLast(new ChunkWork(pos, level.getGameTime() + delay, 0, 0, false, 0));
		return true;
	}
	/**
	 * The radius is clamped to 0..8, so at most 17 by 17 chunks are checked; a request for 20
	 * becomes 8. Only chunks loaded right now are queued, with a 1-tick delay. Returns the number
	 * of chunks newly queued.
	 */
	public static int repairLoaded(ServerLevel level, BlockPos around, int radiusChunks) {
		if (level.dimension() != Level.OVERWORLD) return 0;
		int r = Math.max(0, Math.min(8, radiusChunks));
		// The shift floor-divides by 16, so block x -1 maps to chunk -1, not 0.
		int cx = around.getX() >> 4, cz = around.getZ() >> 4, queued = 0;
		for (int x = cx - r; x <= cx + r; x++) for (int z = cz - r; z <= cz + r; z++)
			if (level.getChunkSource().getChunkNow(x, z) != null && enqueue(level, new ChunkPos(x, z), 1)) queued++;
		return queued;
	}
	public static int pendingCount(ServerLevel level) {
		ArrayDeque<ChunkWork> queue = chunks.get(level);
		return queue == null ? 0 : queue.size();
	}

	@SubscribeEvent
	public void onGrow(BlockGrowFeatureEvent event) {
		if (event.isCanceled() || !Config.NATURE_TREES.get()
				|| !(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) return;
		Holder<ConfiguredFeature<?, ?>> current = event.getFeature();
		ResourceLocation id = current == null ? null : current.unwrapKey().map(k -> k.location()).orElse(null);
		if (id == null || !id.getNamespace().equals("minecraft")) return;
		String species = TreeProfiles.TYPES.get(id.getPath());
		if (species == null || !Config.treeSpecies(species)) return;
		String profile = (Config.NATURE_SAPLING_TREES.get() ? "custom_" : "vanilla_") + id.getPath();
		event.setFeature(ResourceKey.create(Registries.CONFIGURED_FEATURE,
				ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, profile)));
	}

	@SubscribeEvent
	public void onChunk(ChunkEvent.Load event) {
		if (!(event.getLevel() instanceof ServerLevel level) || !level.dimension().equals(Level.OVERWORLD)
				|| !event.isNewChunk() || (!Config.NATURE_BOULDERS.get() && !Config.NATURE_BUSHES.get())) return;
		ChunkPos chunkPos = event.getChunk().getPos();
		level.getServer().execute(() -> {
			if (!Config.NATURE_BOULDERS.get() && !Config.NATURE_BUSHES.get()) return;
			enqueue(level, chunkPos, 40);
		});
	}

	@SubscribeEvent
	public void tick(LevelTickEvent.Post event) {
		if (!(event.getLevel() instanceof ServerLevel level) || !level.dimension().equals(Level.OVERWORLD)) return;
		ArrayDeque<ChunkWork> queue = chunks.get(level);
		if (queue != null && !queue.isEmpty()) {
			int remainingAttempts = ATTEMPTS_PER_TICK, placed = 0;
			int jobsToVisit = Math.min(queue.size(), MAX_CHUNKS_PER_TICK);
			for (int visited = 0; visited < jobsToVisit && remainingAttempts > 0 && placed < MAX_PLACEMENTS_PER_TICK; visited++) {
				ChunkWork job = queue.pollFirst(); if (job == null) break;
				if (level.getGameTime() < job.at()) { queue.addLast(job); continue; }
				if (level.getChunkSource().getChunkNow(job.pos().x, job.pos().z) == null) {
					if (job.unloadedRetries() < MAX_UNLOADED_RETRIES) {
						queue.addLast(new ChunkWork(job.pos(), level.getGameTime() + 100, job.attempt(),
								job.bushesPlaced(), job.boulderPlaced(), job.unloadedRetries() + 1));
					} else {
						pending.get(level).remove(job.pos().toLong());
					}
					continue;
				}
				// Each visit gets at most 2 attempts, so up to 12 chunks can share the 24-attempt
				// budget. The placement allowance is what remains of the one-per-tick cap.
				SliceResult result = decorateSlice(level, job, Math.min(2, remainingAttempts), MAX_PLACEMENTS_PER_TICK - placed);
				remainingAttempts -= result.attempts(); placed += result.placed(); totals(level)[1] += result.attempts();
				if (result.next() != null) queue.addLast(result.next());
				else { totals(level)[0]++; pending.get(level).remove(job.pos().toLong()); }
			}
			// Both per-level entries are removed together, so enqueue recreates them together.
			if (queue.isEmpty()) { chunks.remove(level); pending.remove(level); }
		}
		// Spread runs on game times that are multiples of 1200. shrubTick records that it already
		// ran at that time and is cleared on any other tick, so it runs only once per matching
		// time.
		if (Config.NATURE_BUSHES.get() && Config.NATURE_BUSH_SPREAD.get() && level.getGameTime() % 1200L == 0
				&& !shrubTick.containsKey(level)) {
			for (ServerPlayer player : level.players()) for (int n = 0; n < 2; n++) {
				// nextInt(49) - 24 gives an offset from -24 to 24 blocks.
				int x = player.getBlockX() + level.random.nextInt(49) - 24;
				int z = player.getBlockZ() + level.random.nextInt(49) - 24;
				if (!areaLoaded(level, x, z, 4)) continue;
				LevelChunk chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4); if (chunk == null) continue;
				int y = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15) + 1;
				BlockPos at = new BlockPos(x, y, z);
				// Spreads only where oak or birch leaves sit within 5 blocks at the same y. A
				// spread bush uses radius 1.
				if (hasBushNearby(level, at, 5)) bush(level, at, level.random, true);
			}
			shrubTick.put(level, level.getGameTime());
		} else if (level.getGameTime() % 1200L != 0) {
			shrubTick.remove(level);
		}
	}

	/**
	 * The seed mixes the world seed with the chunk position. layout is rebuilt from that seed on
	 * every slice, so the boulder decision and bush target come out the same each time a chunk
	 * resumes. Example: density 4 gives a boulder chance of 4/16 = 0.25. Bush density 1.3 wants
	 * 2.6 bushes, so the target is 2, or 3 with chance 0.6. Attempts 0..7 are boulder tries (only
	 * if a boulder is wanted), followed by 12 tries per target bush.
	 */
	private SliceResult decorateSlice(ServerLevel level, ChunkWork job, int maxAttempts, int maxPlacements) {
		ChunkPos chunk = job.pos(); long seed = level.getSeed() ^ chunk.toLong() * 0x9E3779B97F4A7C15L ^ 0x42524F57L;
		RandomSource layout = RandomSource.create(seed);
		boolean makeBoulder = Config.NATURE_BOULDERS.get()
				&& Config.NATURE_BOULDER_DENSITY.get() > 0
				&& layout.nextDouble() < Math.min(1.0, Config.NATURE_BOULDER_DENSITY.get() / 16.0);
		int rockAttempts = makeBoulder ? 8 : 0;
		double wantedBushes = Config.NATURE_BUSHES.get() ? 2.0 * Config.NATURE_BUSH_DENSITY.get() : 0.0;
		int targetBushes = (int) wantedBushes;
		if (layout.nextDouble() < wantedBushes - targetBushes) targetBushes++;
		int totalAttempts = rockAttempts + targetBushes * 12;
		int attempt = job.attempt(), bushesPlaced = job.bushesPlaced();
		boolean boulderPlaced = job.boulderPlaced();
		int tried = 0, placed = 0;
		while (tried < maxAttempts && placed < maxPlacements && attempt < totalAttempts) {
			// When boulder tries are used up and every bush is placed, the remaining tries are
			// skipped.
			if (attempt >= rockAttempts && bushesPlaced >= targetBushes) { attempt = totalAttempts; break; }
			// After a boulder is placed, leftover rock tries are used up without work but still
			// count against the slice budget.
			if (attempt < rockAttempts && boulderPlaced) { tried++; attempt++; continue; }
			// Each attempt's random source comes only from its index, so it picks the same spot
			// whatever slice it lands in.
			RandomSource random = RandomSource.create(seed ^ ((attempt + 1L) * 0xD1342543DE82EF95L));
			BlockPos at = randomGround(level, chunk, random, attempt < rockAttempts ? 6 : 4);
			if (at == null) { tried++; attempt++; continue; }
			if (attempt < rockAttempts) { if (boulder(level, at, random)) { boulderPlaced = true; placed++; totals(level)[3]++; } }
			else if (bush(level, at, random, false)) { bushesPlaced++; placed++; totals(level)[2]++; }
			tried++; attempt++;
		}
		// Progress resets unloadedRetries to 0 and keeps the original due time.
		ChunkWork next = attempt >= totalAttempts ? null
				: new ChunkWork(chunk, job.at(), attempt, bushesPlaced, boulderPlaced, 0);
		return new SliceResult(next, tried, placed);
	}

	/**
	 * The margin keeps points off chunk edges: margin 6 gives local 6..9, margin 4 gives 4..11.
	 * The y comes from the MOTION_BLOCKING_NO_LEAVES heightmap.
	 */
	private static BlockPos randomGround(ServerLevel level, ChunkPos pos, RandomSource random, int margin) {
		LevelChunk loadedChunk = level.getChunkSource().getChunkNow(pos.x, pos.z); if (loadedChunk == null) return null;
		int width = 16 - margin * 2;
		int localX = margin + random.nextInt(width);
		int localZ = margin + random.nextInt(width);
		int y = loadedChunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, localX, localZ) + 1;
		return new BlockPos(pos.getMinBlockX() + localX, y, pos.getMinBlockZ() + localZ);
	}
	private static boolean loaded(ServerLevel level, BlockPos pos) {
		return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
	}
	/**
	 * Checks every chunk that the square of plus or minus radius blocks overlaps. For x=14 and
	 * radius 4, blocks 10..18 cover chunks 0 and 1.
	 */
	private static boolean areaLoaded(ServerLevel level, int x, int z, int radius) {
		for (int cx = (x - radius) >> 4; cx <= (x + radius) >> 4; cx++) for (int cz = (z - radius) >> 4; cz <= (z + radius) >> 4; cz++)
			if (level.getChunkSource().getChunkNow(cx, cz) == null) return false;
		return true;
	}
	private static boolean areaLoaded(ServerLevel level, BlockPos pos, int radius) {
		return areaLoaded(level, pos.getX(), pos.getZ(), radius);
	}
	private static boolean soil(BlockState state) {
		return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.PODZOL)
				|| state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT)
				|| state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.MUD) || state.is(Blocks.MYCELIUM);
	}
	private static boolean naturalEmpty(BlockState state) {
		return state.isAir() || state.is(BlockTags.LEAVES) || state.is(BlockTags.FLOWERS)
				|| state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS) || state.is(Blocks.FERN)
				|| state.is(Blocks.LARGE_FERN) || state.is(Blocks.SNOW) || state.is(Blocks.VINE);
	}
	/**
	 * Looks one block below pos in each column of the square. An unloaded column counts as road,
	 * so nothing is placed near unloaded ground.
	 */
	private static boolean roadNear(ServerLevel level, BlockPos pos, int radius) {
		for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
			BlockPos p = pos.offset(dx, -1, dz); if (!loaded(level, p)) return true; BlockState state = level.getBlockState(p);
			if (state.is(Blocks.DIRT_PATH) || state.is(Blocks.GRAVEL) || state.is(Blocks.COBBLESTONE)
					|| state.is(Blocks.STONE_BRICKS) || state.is(Blocks.OAK_PLANKS) || state.is(Blocks.FARMLAND)) return true;
		}
		return false;
	}
	/**
	 * at.above(0) is at itself, so at and the three blocks above it must all be natural empty
	 * space.
	 */
	private static boolean canPlant(ServerLevel level, BlockPos at, int radius) {
		if (at.getY() < 63 || at.getY() > 220 || !loaded(level, at) || roadNear(level, at, radius) || !soil(level.getBlockState(at.below()))) return false;
		for (int y = 0; y < 4; y++) if (!naturalEmpty(level.getBlockState(at.above(y)))) return false;
		return true;
	}
	/**
	 * Case-insensitive. Any other value picks 1..3 at random and uses one draw from r.
	 */
	private static int size(String setting, RandomSource r) {
		return switch (setting.toLowerCase(Locale.ROOT)) { case "small" -> 1; case "medium" -> 2; case "large" -> 3;
			default -> 1 + r.nextInt(3); };
	}

	/**
	 * Builds an ellipsoid over columns whose surface is within 1 of the centre. It is height
	 * radius+1, with horizontal divisor radius²+1. Example radius 2: the column at dx=2 keeps dy=0
	 * (0.8) and dy=1 (0.91) but drops dy=2 (1.24, above 1.10). Blocks are sorted nearest-first, so
	 * the 40-block cap trims the outside, and every ninth block is mossy cobblestone.
	 */
	private static boolean boulder(ServerLevel level, BlockPos at, RandomSource r) {
		int radius = size(Config.NATURE_BOULDER_SIZE.get(), r);
		if (at.getY() < 63 || at.getY() > 220 || !areaLoaded(level, at, radius + 3)
				|| roadNear(level, at, radius + 2)) return false;
		BlockState centerFloor = level.getBlockState(at.below());
		if (!rockGround(centerFloor) || !naturalEmpty(level.getBlockState(at))) return false;
		LevelChunk chunk = level.getChunkSource().getChunkNow(at.getX() >> 4, at.getZ() >> 4);
		if (chunk == null) return false;
		List<BlockPos> shape = new ArrayList<>();
		for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
			int x = at.getX() + dx, z = at.getZ() + dz;
			int surface = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15) + 1;
			if (Math.abs(surface - at.getY()) > 1) continue;
			BlockPos ground = new BlockPos(x, surface, z);
			if (!rockGround(level.getBlockState(ground.below())) || !level.getFluidState(ground).isEmpty()
					|| !level.getFluidState(ground.below()).isEmpty()) continue;
			int height = radius + 1;
			for (int dy = 0; dy < height; dy++) {
				double norm = dx * dx / (double) (radius * radius + 1) + dz * dz / (double) (radius * radius + 1)
						+ dy * dy / (double) (height * height);
				if (norm > 1.10) continue;
				BlockPos point = ground.above(dy);
				if (naturalEmpty(level.getBlockState(point)) && level.getFluidState(point).isEmpty()) shape.add(point);
			}
		}
		// Fewer than four blocks counts as a failed try, so the attempt does not set
		// boulderPlaced.
		if (shape.size() < 4) return false;
		shape.sort(Comparator.comparingInt(p -> (p.getX() - at.getX()) * (p.getX() - at.getX())
				+ (p.getZ() - at.getZ()) * (p.getZ() - at.getZ()) + (p.getY() - at.getY()) * (p.getY() - at.getY())));
		// Mossy cobblestone with chance 1/5; otherwise andesite with chance 1/3, else stone.
		Block rock = r.nextInt(5) == 0 ? Blocks.MOSSY_COBBLESTONE : (r.nextInt(3) == 0 ? Blocks.ANDESITE : Blocks.STONE);
		for (int i = 0; i < shape.size() && i < MAX_BOULDER_BLOCKS; i++) {
			Block material = i % 9 == 0 ? Blocks.MOSSY_COBBLESTONE : rock;
			level.setBlock(shape.get(i), material.defaultBlockState(), DECORATION_FLAGS);
		}
		return true;
	}
	private static boolean rockGround(BlockState state) {
		return soil(state) || state.is(BlockTags.BASE_STONE_OVERWORLD)
				|| state.is(Blocks.SAND) || state.is(Blocks.RED_SAND);
	}

	/**
	 * Checks only the same y as at, in a square of plus or minus radius.
	 */
	private static boolean hasBushNearby(ServerLevel level, BlockPos at, int radius) {
		for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
			BlockPos near = at.offset(dx, 0, dz);
			if (!loaded(level, near)) continue;
			if (level.getBlockState(near).is(Blocks.OAK_LEAVES) || level.getBlockState(near).is(Blocks.BIRCH_LEAVES)) return true;
		}
		return false;
	}
	/**
	 * Takes columns in the disc dx² + dz² ≤ r² + 1. Radius 1 covers the full 3 by 3; radius 2
	 * drops the four corners, leaving 21 columns. Leaves are persistent so they do not decay.
	 */
	private static boolean bush(ServerLevel level, BlockPos at, RandomSource r, boolean spreading) {
		if (!areaLoaded(level, at, 4) || !canPlant(level, at, 3)) return false;
		int radius = spreading ? 1 : size(Config.NATURE_BUSH_SIZE.get(), r);
		LevelChunk chunk = level.getChunkSource().getChunkNow(at.getX() >> 4, at.getZ() >> 4); if (chunk == null) return false;
		List<BlockPos> eligible = new ArrayList<>();
		for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
			if (dx * dx + dz * dz > radius * radius + 1) continue;
			int x = at.getX() + dx, z = at.getZ() + dz;
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			if (Math.abs(y - at.getY()) > 1) continue;
			BlockPos point = new BlockPos(x, y, z);
			if (soil(level.getBlockState(point.below())) && naturalEmpty(level.getBlockState(point))
					&& level.getFluidState(point).isEmpty()) eligible.add(point);
		}
		// BlockPos equality means the centre column's surface y must equal at's y.
		if (!eligible.contains(at) || eligible.size() < 2) return false;
		eligible.sort(Comparator.comparingInt(p -> (p.getX() - at.getX()) * (p.getX() - at.getX())
				+ (p.getZ() - at.getZ()) * (p.getZ() - at.getZ())));
		BlockState leaf = (r.nextBoolean() ? Blocks.OAK_LEAVES : Blocks.BIRCH_LEAVES).defaultBlockState()
				.setValue(LeavesBlock.PERSISTENT, true);
		int placed = 0;
		for (BlockPos point : eligible) {
			if (placed >= MAX_BUSH_BLOCKS) break;
			level.setBlock(point, leaf, DECORATION_FLAGS); placed++;
			// Bushes of radius 2 or more get a second layer on the centre and its four side
			// neighbours, still within the 24-block cap.
			if (radius >= 2 && placed < MAX_BUSH_BLOCKS && Math.abs(point.getX() - at.getX())
					+ Math.abs(point.getZ() - at.getZ()) <= 1 && naturalEmpty(level.getBlockState(point.above()))) {
				level.setBlock(point.above(), leaf, DECORATION_FLAGS); placed++;
			}
		}
		return true;
	}
}
