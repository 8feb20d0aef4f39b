/*
 * Wraps another biome source and rewrites what it returns for each quart-resolution sample. In
 * waterworld mode every sample becomes a non-frozen ocean. Otherwise baseBiome swaps high cave
 * picks for surface ones and replaces rivers and disabled biomes with nearby usable ones. It
 * enlarges biomes either by resampling the delegate at scaled-down coordinates or by letting
 * cached expansion seeds claim a disc around them. The result then passes through BiomeWeights
 * when it is active, and seed lists are cached per 64-quart tile and altitude band so each tile is
 * sampled once.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

public final class ConfigurableBiomeSource extends BiomeSource {
    /**
     * Encodes the wrapped source under "delegate" plus two flags that default to false, so
     * settings saved without the flags decode as the normal mode.
     */
    public static final MapCodec<ConfigurableBiomeSource> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(BiomeSource.CODEC.fieldOf("delegate").forGetter(s -> s.delegate),Codec.BOOL.optionalFieldOf("island_mode", false).forGetter(s -> s.islandMode),Codec.BOOL.optionalFieldOf("waterworld_mode", false).forGetter(s -> s.waterworldMode))
        .apply(instance, (source, island, waterworld) -> new ConfigurableBiomeSource(source, island, waterworld)));
    /**
     * Probe offsets in quarts for allowedFallback: four axis steps of 64, then four diagonals of
     * 128, tried in this order.
     */
    private static final int[][] FALLBACK_OFFSETS = {
            {64, 0}, {-64, 0}, {0, 64}, {0, -64},
            {128, 128}, {-128, -128}, {128, -128}, {-128, 128}
    };
    /**
     * Seed tiles are 64 quarts square and are sampled every 8 quarts, giving 8 by 8 = 64 samples
     * per tile and band.
     */
    private static final int TILE_QUARTS = 64;
    private static final int SAMPLE_STEP_QUARTS = 8;

    private record ExpansionSeed(int x, int z, int radius, Holder<Biome> biome) {}
    private record TileKey(int x, int z, int altitude) {}

    /**
     * Both maps are keyed by tile and band. seedTiles holds one tile's own seeds and nearTiles the
     * union of its 5 by 5 tile neighbourhood; computeIfAbsent builds each entry on first request
     * and stores it as an unmodifiable list.
     */
    private final Map<TileKey, List<ExpansionSeed>> seedTiles = new ConcurrentHashMap<>();
    private final Map<TileKey, List<ExpansionSeed>> nearTiles = new ConcurrentHashMap<>();

    private final BiomeSource delegate;
    private final boolean islandMode;
    private final boolean waterworldMode;
    private final BiomeWeights weights;
    /**
     * Stays null until first use. Concurrent first calls may each compute it from the delegate's
     * biome list and the config, and the last write stays.
     */
    private volatile Boolean hasExpandedBiomes;

    public BiomeSource delegateSource() { return delegate; }
    public ConfigurableBiomeSource(BiomeSource delegate) { this(delegate, false, false); }
    public ConfigurableBiomeSource(BiomeSource delegate, boolean islandMode) { this(delegate, islandMode, false); }
    public ConfigurableBiomeSource(BiomeSource delegate, boolean islandMode, boolean waterworldMode) {
        this.islandMode = islandMode;
        this.waterworldMode = waterworldMode;
        // BiomeWeights gets the delegate's possible-biome list and this source's enabled test as
        // callbacks.
        this.weights = new BiomeWeights("overworld", delegate::possibleBiomes, this::enabled);
        this.delegate = delegate;
    }

    /**
     * True when some enabled non-river biome has a configured size of at least 12, the threshold
     * at which radius gives a nonzero extent; when false, baseBiome skips the seed search
     * entirely.
     */
    private boolean hasExpandedBiomes() {
        Boolean cached = hasExpandedBiomes;
        if (cached != null) return cached;
        boolean found = delegate.possibleBiomes().stream().anyMatch(biome ->
                !river(biome) && enabled(biome) && Config.size(name(biome)) >= 12);
        hasExpandedBiomes = found;
        return found;
    }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
    /**
     * In waterworld mode only the oceans that waterworldBiome can return are advertised, which
     * matches what getNoiseBiome yields.
     */
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return waterworldMode
                ? delegate.possibleBiomes().stream().filter(ConfigurableBiomeSource::waterworldOcean)
                : delegate.possibleBiomes().stream();
    }

    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        // Waterworld output bypasses both baseBiome and the weights.
        if (waterworldMode) return waterworldBiome(delegate.getNoiseBiome(x, y, z, sampler), x, z);
        Holder<Biome> base = baseBiome(x, y, z, sampler);
        if (!weights.active()) return base;
        // The weights get a callback into baseBiome, so any neighbour they sample is rewritten the
        // same way as this point.
        return weights.apply(x, y, z, band(y), base, sampler, (nx, ny, nz) -> baseBiome(nx, ny, nz, sampler));
    }

    /**
     * Ocean-tagged biomes qualify unless their key path is frozen_ocean or deep_frozen_ocean.
     */
    private static boolean waterworldOcean(Holder<Biome> biome) {
        if (!biome.is(BiomeTags.IS_OCEAN)) return false;
        String path = biome.unwrapKey().map(k -> k.location().getPath()).orElse("");
        return !path.equals("frozen_ocean") && !path.equals("deep_frozen_ocean");
    }

    private Holder<Biome> waterworldBiome(Holder<Biome> selected, int x, int z) {
        if (waterworldOcean(selected)) return selected;
        String selectedName = selected.unwrapKey().map(k -> k.location().getPath()).orElse("");
        // Depth is kept: a deep_ selection maps to a deep ocean when one exists, otherwise to any
        // qualifying ocean, and if there is none the delegate's pick is returned unchanged.
        boolean deep = selectedName.startsWith("deep_");
        List<Holder<Biome>> choices = delegate.possibleBiomes().stream()
                .filter(ConfigurableBiomeSource::waterworldOcean)
                .filter(b -> b.unwrapKey().map(k -> k.location().getPath().startsWith("deep_")).orElse(false) == deep)
                .toList();
        if (choices.isEmpty()) choices = delegate.possibleBiomes().stream().filter(ConfigurableBiomeSource::waterworldOcean).toList();
        if (choices.isEmpty()) return selected;
        // One ocean per 96x96-quart patch, so neighbouring samples agree.
        int patchX = Math.floorDiv(x, 96);
        int patchZ = Math.floorDiv(z, 96);
        // Example: quart x=-1 gives floorDiv(-1, 96) = -1, so it belongs to the patch west of x=0.
        // floorMod keeps the index in [0, size) even when the mixed hash is negative.
        int index = Math.floorMod(patchX * 73428767 ^ patchZ * 912931 ^ 0x5F3759DF, choices.size());
        return choices.get(index);
    }

    private Holder<Biome> baseBiome(int x, int y, int z, Climate.Sampler sampler) {
        // Island mode skips all size scaling. Rivers are always replaced here, even enabled ones,
        // and disabled picks go to allowedFallback.
        if (islandMode) {
            Holder<Biome> island = surfaceBiome(delegate.getNoiseBiome(x, y, z, sampler), x, y, z, sampler);
            if (river(island)) return riverFallback(x, y, z, sampler);
            return enabled(island) ? island : allowedFallback(x, y, z, sampler, island);
        }
        Holder<Biome> original = surfaceBiome(delegate.getNoiseBiome(x, y, z, sampler), x, y, z, sampler);
        // Outside island mode an enabled river is kept as is.
        if (river(original)) return enabled(original) ? original : riverFallback(x, y, z, sampler);
        // "Same" enlarges every biome by one factor. Example: size 8 and quart x=10 give
        // floorDiv(40, 8) = 5, so the delegate is read at quart 5 and features grow by 8/4 = 2
        // times. A river at the scaled point falls back to the unscaled pick.
        if (Config.BIOME_SIZE.get().equalsIgnoreCase("Same")) {
            int scale = Config.size("");
            int sx = Math.floorDiv(x * 4, scale);
            int sz = Math.floorDiv(z * 4, scale);
            Holder<Biome> chosen = surfaceBiome(delegate.getNoiseBiome(sx, y, sz, sampler), sx, y, sz, sampler);
            if (river(chosen)) chosen = original;
            return enabled(chosen) ? chosen : allowedFallback(x, y, z, sampler, chosen);
        }
        // An expansion seed whose disc covers this point overrides the per-biome scaling below.
        ExpansionSeed seed = hasExpandedBiomes() ? expandedAt(x, y, z, original, sampler) : null;
        if (seed != null && enabled(seed.biome)) return seed.biome;
        // Scaling here uses the original biome's own size. A size of 4 or less means no scaling,
        // so the original pick is kept without a second delegate call.
        int own = Math.max(1, Config.size(name(original)));
        int sx = Math.floorDiv(x * 4, own);
        int sz = Math.floorDiv(z * 4, own);
        Holder<Biome> chosen = own <= 4 ? original : surfaceBiome(delegate.getNoiseBiome(sx, y, sz, sampler), sx, y, sz, sampler);
        if (river(chosen)) chosen = original;
        return enabled(chosen) ? chosen : allowedFallback(x, y, z, sampler, chosen);
    }

    /**
     * Applies only with custom terrain, when the sample lies at or above 14 blocks below the
     * configured terrain height (y is in quarts, hence y*4) and the delegate picked a cave biome.
     * The delegate is then asked again at least 24 quarts higher. If that is still a cave, plains
     * is used when the delegate offers it.
     */
    private Holder<Biome> surfaceBiome(Holder<Biome> selected, int x, int y, int z, Climate.Sampler sampler) {
        if (Config.CUSTOM_TERRAIN.get() && y * 4 >= Config.TERRAIN_HEIGHT.get() - 14 && undergroundBiome(selected)) {
            Holder<Biome> high = delegate.getNoiseBiome(x, Math.max(y + 24, (Config.TERRAIN_HEIGHT.get() + 96) / 4), z, sampler);
            if (!undergroundBiome(high)) return high;
            return delegate.possibleBiomes().stream().filter(b -> b.is(Biomes.PLAINS)).findFirst().orElse(selected);
        }
        return selected;
    }

    private static boolean undergroundBiome(Holder<Biome> biome) { return biome.is(Biomes.LUSH_CAVES) || biome.is(Biomes.DRIPSTONE_CAVES) || biome.is(Biomes.DEEP_DARK); }

    /**
     * Maps quart y to the altitude in quarts at which seeds are sampled: below 12 gives 0, 12 to
     * 23 gives 16, 24 to 56 gives 32, above 56 gives 64. Example: y=30 gives 32.
     */
    private static int band(int y) { if (y < 12) return 0; if (y > 56) return 64; return y <= 23 ? 16 : 32; }
    private static boolean river(Holder<Biome> b) { return b.is(BiomeTags.IS_RIVER) || b.is(Biomes.RIVER) || b.is(Biomes.FROZEN_RIVER); }

    /**
     * Searches outward at distances from 2 to 128 quarts in eight directions each, 56 probes
     * nearest-first, for an enabled non-river surface biome. Failing that it takes the delegate's
     * first such biome, then plains, and throws if neither exists.
     */
    private Holder<Biome> riverFallback(int x, int y, int z, Climate.Sampler sampler) {
        for (int distance : new int[]{2, 4, 8, 16, 32, 64, 128}) {
            for (int[] direction : new int[][]{{1,0},{0,1},{-1,0},{0,-1},{1,1},{-1,1},{-1,-1},{1,-1}}) {
                int bx = x + direction[0] * distance;
                int bz = z + direction[1] * distance;
                Holder<Biome> neighbor = surfaceBiome(delegate.getNoiseBiome(bx, y, bz, sampler), bx, y, bz, sampler);
                if (!river(neighbor) && enabled(neighbor)) return neighbor;
            }
        }
        return delegate.possibleBiomes().stream().filter(b -> !river(b) && enabled(b)).findFirst()
                .orElseGet(() -> delegate.possibleBiomes().stream().filter(b -> b.is(Biomes.PLAINS)).findFirst()
                        .orElseThrow(() -> new IllegalStateException("Overworld biome source has no usable non-river fallback")));
    }

    /**
     * Besides the ocean tag, any biome whose key path contains "ocean" counts.
     */
    private static boolean ocean(Holder<Biome> b) { return b.is(BiomeTags.IS_OCEAN) || b.unwrapKey().map(k -> k.location().getPath().contains("ocean")).orElse(false); }
    private static boolean cave(Holder<Biome> b)  { return undergroundBiome(b); }

    /**
     * Disc radius in quarts: none below size 12 or for rivers, 40 for sizes 12 to 31, and 96 for
     * 32 and up.
     */
    private static int radius(Holder<Biome> biome, int configuredSize) {
        if (configuredSize < 12) return 0;
        if (river(biome)) return 0;
        return configuredSize >= 32 ? 96 : 40;
    }

    /**
     * Samples the tile on an 8-quart grid, offset 2 into each cell, at the band's height, and
     * caches the seeds found. Example: tile (1, 0) starts at quart x=64, so its first sample is at
     * (66, 2).
     */
    private List<ExpansionSeed> seeds(int tileX, int tileZ, int altitude, Climate.Sampler sampler) {
        TileKey key = new TileKey(tileX, tileZ, altitude);
        return seedTiles.computeIfAbsent(key, unused -> {
            ArrayList<ExpansionSeed> found = new ArrayList<>();
            int x0 = tileX * TILE_QUARTS;
            int z0 = tileZ * TILE_QUARTS;
            for (int dx = 0; dx < TILE_QUARTS; dx += SAMPLE_STEP_QUARTS) {
                for (int dz = 0; dz < TILE_QUARTS; dz += SAMPLE_STEP_QUARTS) {
                    int sx = x0 + dx + 2;
                    int sz = z0 + dz + 2;
                    collectSeed(found, sx, sz, altitude, sampler);
                }
            }
            return List.copyOf(found);
        });
    }

    private void collectSeed(List<ExpansionSeed> found, int sx, int sz, int altitude, Climate.Sampler sampler) {
        Holder<Biome> biome = surfaceBiome(delegate.getNoiseBiome(sx, altitude, sz, sampler), sx, altitude, sz, sampler);
        if (!river(biome)) insertSeed(found, sx, sz, biome);
    }

    /**
     * Keeps only enabled biomes with a nonzero radius. A sample is dropped if the same biome
     * already has a seed closer than 24 quarts, so a large biome yields a few spread-out seeds
     * instead of one per sample. Squared distances are computed in long.
     */
    private void insertSeed(List<ExpansionSeed> found, int sx, int sz, Holder<Biome> biome) {
        if (!enabled(biome)) return;
        int extent = radius(biome, Config.size(name(biome)));
        if (extent <= 0) return;
        for (ExpansionSeed old : found) {
            long dx = sx - old.x;
            long dz = sz - old.z;
            int spacing = 24;
            if (old.biome.equals(biome) && dx * dx + dz * dz < (long) spacing * spacing) return;
        }
        found.add(new ExpansionSeed(sx, sz, extent, biome));
    }

    /**
     * The 5 by 5 tiles around the point reach 128 quarts past the current tile's edges, which
     * covers the largest seed radius of 96 from any point in the tile.
     */
    private ExpansionSeed expandedAt(int x, int y, int z, Holder<Biome> original, Climate.Sampler sampler) {
        int altitude = band(y);
        int tileX = Math.floorDiv(x, TILE_QUARTS);
        int tileZ = Math.floorDiv(z, TILE_QUARTS);
        TileKey key = new TileKey(tileX, tileZ, altitude);
        List<ExpansionSeed> nearby = nearTiles.computeIfAbsent(key, unused -> {
            ArrayList<ExpansionSeed> combined = new ArrayList<>();
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) combined.addAll(seeds(tileX + dx, tileZ + dz, altitude, sampler));
            }
            return List.copyOf(combined);
        });

        ExpansionSeed best = null;
        ExpansionSeed sea  = null;
        long bestDistance = Long.MAX_VALUE;
        long seaDistance  = Long.MAX_VALUE;
        for (ExpansionSeed candidate : nearby) {
            // Above the lowest band cave seeds never apply; in the lowest band a cave point only
            // accepts cave seeds.
            if (altitude != 0 && cave(candidate.biome) || altitude == 0 && cave(original) && !cave(candidate.biome)) continue;
            long dx = x - candidate.x;
            long dz = z - candidate.z;
            long d2 = dx * dx + dz * dz;
            // Only seeds whose disc contains the point count. The nearest ocean seed and the
            // nearest other seed are tracked separately.
            if (d2 > (long) candidate.radius * candidate.radius) continue;
            if (ocean(candidate.biome) && d2 < seaDistance) {
                sea = candidate;
                seaDistance = d2;
            } else if (!ocean(candidate.biome) && d2 < bestDistance) {
                best = candidate;
                bestDistance = d2;
            }
        }
        // Ocean wins. An enabled ocean point keeps only an ocean seed, or none, which sends it
        // down the normal path, and any non-cave point inside an ocean seed's disc becomes that
        // ocean.
        if (ocean(original) && enabled(original)) return sea;
        if (!cave(original) && sea != null) return sea;
        return best;
    }

    /**
     * Tries the eight FALLBACK_OFFSETS probes, then the delegate's first enabled non-river biome,
     * and only then returns the disabled pick itself.
     */
    private Holder<Biome> allowedFallback(int x, int y, int z, Climate.Sampler sampler, Holder<Biome> vanilla) {
        for (int[] offset : FALLBACK_OFFSETS) {
            Holder<Biome> candidate = surfaceBiome(delegate.getNoiseBiome(x + offset[0], y, z + offset[1], sampler),
                    x + offset[0], y, z + offset[1], sampler);
            if (!river(candidate) && enabled(candidate)) return candidate;
        }
        return delegate.possibleBiomes().stream().filter(b -> !river(b) && enabled(b)).findFirst().orElse(vanilla);
    }

    /**
     * Gives the full key string such as minecraft:plains, which is the key Config uses for size
     * and enabled lookups.
     */
    private String name(Holder<Biome> biome) { return biome.unwrapKey().map(k -> k.location().toString()).orElse(""); }
    private boolean enabled(Holder<Biome> biome) { return Config.biome(name(biome)); }
}
