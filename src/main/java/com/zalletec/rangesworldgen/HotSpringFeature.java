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

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

public final class HotSpringFeature extends Feature<NoneFeatureConfiguration> {
    public HotSpringFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    /**
     * Mixes the bits of a 64-bit value with xor-shifts and multiplications, so neighbouring region
     * coordinates give unrelated seeds.
     */
    private static long mix(long n) {
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
        return n ^ (n >>> 31);
    }

    private static boolean allowed(Holder<Biome> biome) {
        // A biome without a registry key gives an empty name, which matches none of the words and
        // falls through to the plains setting.
        String name = biome.unwrapKey().map(key -> key.location().getPath()).orElse("");
        if (name.contains("ocean") || name.contains("river") || name.contains("beach")
                || name.contains("swamp") || name.contains("caves") || name.contains("deep_dark"))
            return false;
        // The order of these checks decides overlaps. For example, "windswept_forest" matches
        // "windswept" here first, so it follows HOT_MOUNTAINS and not HOT_FORESTS.
        if (name.contains("peak") || name.contains("mountain") || name.contains("slope")
                || name.contains("windswept") || name.equals("grove") || name.equals("meadow"))
            return Config.HOT_MOUNTAINS.get();
        if (name.contains("forest") || name.contains("jungle") || name.contains("taiga")
                || name.contains("cherry") || name.contains("wooded"))
            return Config.HOT_FORESTS.get();
        return Config.HOT_PLAINS.get();
    }

    /**
     * The ground the spring may be carved into or rimmed over: air, replaceable blocks, common
     * soils and stones, and the overworld base-stone and dirt tags.
     */
    private static boolean natural(BlockState s) {
        return s.isAir() || s.canBeReplaced() || s.is(Blocks.GRASS_BLOCK) || s.is(Blocks.DIRT)
                || s.is(Blocks.COARSE_DIRT) || s.is(Blocks.PODZOL) || s.is(Blocks.STONE)
                || s.is(Blocks.CALCITE) || s.is(Blocks.ANDESITE) || s.is(Blocks.GRAVEL)
                || s.is(Blocks.MOSS_BLOCK) || s.is(Blocks.SNOW_BLOCK)
                || s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.DIRT);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (!Config.HOT_SPRINGS.get() || Config.HOT_SPAWN_CHANCE.get() == 0)
            return false;
        WorldGenLevel level = context.level();
        if (level.getLevel().dimension() != Level.OVERWORLD)
            return false;

        // Masking with ~15 moves the origin to the chunk's minimum corner, and shifting right by 4
        // gives the chunk coordinates.
        int x0 = context.origin().getX() & ~15, z0 = context.origin().getZ() & ~15, cx = x0 >> 4, cz = z0 >> 4;
        // floorDiv keeps negative chunks in the right region. For example, cx = -1 gives rx = -1,
        // whose chunks run from -8 to -1.
        int rx = Math.floorDiv(cx, 8), rz = Math.floorDiv(cz, 8);
        long seed = level.getLevel().getSeed();
        RandomSource random = RandomSource
                .create(mix(seed ^ rx * 0x9E3779B97F4A7C15L ^ rz * 0xC2B2AE3D27D4EB4FL ^ 0x48535052494E47L));
        // Every chunk in a region rebuilds the same random source, so they all agree on the one
        // candidate. Changing the order of these draws would move every spring.
        if (cx != rx * 8 + random.nextInt(8) || cz != rz * 8 + random.nextInt(8))
            return false;
        if (random.nextInt(100) >= Config.HOT_SPAWN_CHANCE.get())
            return false;

        int centerX = x0 + 8, centerZ = z0 + 8;
        ChunkAccess chunk = level.getChunk(cx, cz);
        // Local coordinates (8, 8) are the centre column of the chunk, matching centerX and
        // centerZ.
        int base = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, 8, 8);
        if (base < 67 || base > 145)
            return false;
        if (!allowed(level.getBiome(new BlockPos(centerX, base, centerZ))))
            return false;
        // If there is water at y = 63 in the centre column, the spot is taken to be sea-level
        // water and is skipped.
        if (chunk.getBlockState(new BlockPos(centerX, 63, centerZ)).getFluidState().is(Fluids.WATER))
            return false;

        int radius = switch (Config.HOT_SIZE.get().toLowerCase(Locale.ROOT)) {
            case "small" -> 3;
            case "medium" -> 4;
            case "large" -> 5;
            case "huge" -> 6;
            // An unknown size string gives a random radius from 3 to 6.
            default -> 3 + random.nextInt(4);
        };
        // Checks the disk of radius + 1 before writing anything, so a rejected spot leaves the
        // chunk unchanged.
        for (int dz = -radius - 1; dz <= radius + 1; dz++)
            for (int dx = -radius - 1; dx <= radius + 1; dx++) {
                double distance = dx * dx + dz * dz;
                if (distance > (radius + 1) * (radius + 1))
                    continue;
                int x = centerX + dx, z = centerZ + dz;
                // The centre is at local 8, so even at radius 6 the offset of ±7 gives local
                // columns 1 to 15, which are inside the chunk.
                if (x < x0 || x >= x0 + 16 || z < z0 || z >= z0 + 16)
                    return false;
                int top = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x - x0, z - z0);
                if (Math.abs(top - base) > 1)
                    return false;
                // Rejects the spot if there is any fluid from 7 blocks below the surface up to 1
                // above it, but not below the world's minimum height + 1.
                for (int y = Math.max(level.getMinBuildHeight() + 1, base - 7); y <= base + 1; y++)
                    if (!chunk.getBlockState(new BlockPos(x, y, z)).getFluidState().isEmpty())
                        return false;
                for (int y = base - 3; y <= Math.max(base + 2, top + 1); y++) {
                    BlockState found = chunk.getBlockState(new BlockPos(x, y, z));
                    if (!natural(found) || found.getFluidState().is(Fluids.WATER)
                            || !found.getFluidState().isEmpty())
                        return false;
                }
            }

        BlockState hot = HotSpringWater.BLOCK.get().defaultBlockState();
        int done = 0;
        for (int dz = -radius; dz <= radius; dz++)
            for (int dx = -radius; dx <= radius; dx++) {
                double distSq = dx * dx + dz * dz;
                if (distSq > radius * radius)
                    continue;
                // Inner columns get a two-deep pool on a floor at base - 2. Columns outside radius
                // - 1 get a one-deep pool; with radius 4, squared distances from 10 to 16 form
                // that shallow edge.
                int x = centerX + dx, z = centerZ + dz, floor = base - 2;
                if (distSq > (radius - 1) * (radius - 1))
                    floor = base - 1;
                for (int y = base + 3; y >= floor; y--) {
                    BlockPos p = new BlockPos(x, y, z);
                    // From top to bottom, each column gets three air blocks above base, hot water
                    // down to just above the floor, and calcite at the floor.
                    BlockState state = y > base ? Blocks.AIR.defaultBlockState()
                            : y == floor ? Blocks.CALCITE.defaultBlockState() : hot;
                    chunk.setBlockState(p, state, false);
                }
                done++;
            }

        // The rim is the ring with squared distance above radius² and up to (radius + 1)². Only
        // natural blocks there are replaced: calcite from base upward, stone below.
        for (int dz = -radius - 1; dz <= radius + 1; dz++)
            for (int dx = -radius - 1; dx <= radius + 1; dx++) {
                int distSq = dx * dx + dz * dz;
                if (distSq <= radius * radius || distSq > (radius + 1) * (radius + 1))
                    continue;
                int x = centerX + dx, z = centerZ + dz;
                for (int y = base - 4; y <= base + 1; y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState existing = chunk.getBlockState(p);
                    if (!natural(existing))
                        continue;
                    chunk.setBlockState(p,
                            y >= base ? Blocks.CALCITE.defaultBlockState() : Blocks.STONE.defaultBlockState(), false);
                }
            }
        return done > 0;
    }
}
