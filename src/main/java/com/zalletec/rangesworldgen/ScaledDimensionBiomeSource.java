/*
 * Wraps another biome source and reshapes where its biomes appear, based on the lowercased
 * dimension name. For "end", points outside a cleared centre are remapped along their radius. For
 * "nether", each lookup is rescaled by a configured biome size, and large-scale biomes are grown
 * outward from sampled seed points. A separate weights step may then adjust the result, and biomes
 * that are not enabled are swapped for a nearby enabled one. Any other dimension passes straight
 * through to the wrapped source.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

public final class ScaledDimensionBiomeSource extends BiomeSource {

    /**
     * Encodes the wrapped source and the dimension string; because the constructor lowercases the
     * name, a decode followed by an encode writes it back in lowercase.
     */
    public static final MapCodec<ScaledDimensionBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i ->
            i.group(
                    BiomeSource.CODEC.fieldOf("delegate").forGetter(s -> s.delegate),
                    Codec.STRING.fieldOf("dimension").forGetter(s -> s.dimension)
            ).apply(i, ScaledDimensionBiomeSource::new));

    /**
     * This is 256 quarts; it is compared with the configured block radius divided by 4, so a
     * configured 1024 blocks matches it exactly.
     */
    private static final double END_VANILLA_CENTER_QUART_RADIUS = 64.0 * 4.0;
    /**
     * Each tile is 64 quarts wide and is sampled every 8 quarts, which gives 8 x 8 = 64 probes per
     * tile.
     */
    private static final int NETHER_TILE_QUARTS = 64;
    private static final int NETHER_SAMPLE_STEP_QUARTS = 8;

    private final BiomeSource delegate;
    private final String dimension;

    public BiomeSource delegateSource() {
        return this.delegate;
    }

    public ScaledDimensionBiomeSource(BiomeSource delegate, String dimension) {
        this.delegate = delegate;
        // Lowercasing with Locale.ROOT lets "End" or "NETHER" match the equals checks in
        // getNoiseBiome.
        this.dimension = dimension.toLowerCase(Locale.ROOT);
        // The weights are built from the wrapped source's possible biomes, filtered by the same
        // enablement rule that netherBiome uses.
        this.netherWeights = new BiomeWeights("nether", this.delegate::possibleBiomes,
                ScaledDimensionBiomeSource::netherEnabled);
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // Every biome that endBiome and netherBiome return comes from the wrapped source, so its
        // biome list is reused as is.
        return this.delegate.possibleBiomes().stream();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        if (this.dimension.equals("end")) {
            return endBiome(x, y, z, sampler);
        }
        if (this.dimension.equals("nether")) {
            Holder<Biome> base = netherBiome(x, y, z, sampler);
            // When weights are active, they get the y band, the base result, and a callback that
            // reruns the nether lookup at other coordinates.
            if (!this.netherWeights.active()) return base;
            return this.netherWeights.apply(x, y, z, netherYBand(y), base, sampler,
                    (sx, sy, sz) -> netherBiome(sx, sy, sz, sampler));
        }
        // Any other dimension uses the delegate unchanged.
        return this.delegate.getNoiseBiome(x, y, z, sampler);
    }

    private Holder<Biome> endBiome(int x, int y, int z, Climate.Sampler sampler) {
        int scale = Config.endBiomeScale();
        double clearQuartRadius = Config.END_MAIN_ISLAND_CLEAR_RADIUS.get() / 4.0;
        // A scale of 4 with the vanilla clear radius is an exact identity, so this skips the
        // rounding that the remap below would add.
        if (scale == 4 && clearQuartRadius == END_VANILLA_CENTER_QUART_RADIUS) {
            return this.delegate.getNoiseBiome(x, y, z, sampler);
        }

        double radius = Math.hypot(x, z);
        // The radius == 0 check keeps the division by radius below from ever seeing zero.
        if (radius <= clearQuartRadius || radius == 0.0) {
            return this.delegate.getNoiseBiome(x, y, z, sampler);
        }

        double outerScale = 4.0 / scale;
        // Example: scale 8 and a 2048-block clear radius (512 quarts). At x=1000, z=0, the mapped
        // radius is 256 + 488 * 0.5 = 500, so the lookup uses x=500. The outer ring starts at the
        // vanilla edge and is stretched by scale/4.
        double mappedRadius = END_VANILLA_CENTER_QUART_RADIUS + (radius - clearQuartRadius) * outerScale;
        int sx = (int) Math.round(x * mappedRadius / radius);
        int sz = (int) Math.round(z * mappedRadius / radius);
        return this.delegate.getNoiseBiome(sx, y, sz, sampler);
    }

    private Holder<Biome> netherBiome(int x, int y, int z, Climate.Sampler sampler) {
        if (Config.NETHER_BIOME_SIZE.get().equalsIgnoreCase("Same")) {
            // One global scale: sample the vanilla field at that ratio.
            // scale 4 is an exact identity (no sample-point rounding).
            int scale = Config.netherBiomeScale("");
            Holder<Biome> chosen = scale == 4 ? this.delegate.getNoiseBiome(x, y, z, sampler)
                    : this.delegate.getNoiseBiome(Math.floorDiv(x * 4, scale), y, Math.floorDiv(z * 4, scale), sampler);
            if (netherEnabled(chosen)) return chosen;
            return netherFallback(x, y, z, sampler, chosen);
        }

        Holder<Biome> original = this.delegate.getNoiseBiome(x, y, z, sampler);
        // In per-biome mode, enablement and scale are decided from the biome at the unscaled
        // position.
        if (!netherEnabled(original)) return netherFallback(x, y, z, sampler, original);

        NetherExpansionSeed expanded = hasExpandedNetherBiomes() ? expandedNetherAt(x, y, z, sampler) : null;
        if (expanded != null) return expanded.biome();

        // 4 is an exact identity; other values below 12 warp the lookup space, while 12 and above
        // are handled by the expansion seeds.
        int ownScale = Config.netherBiomeScale(name(original));
        // A scale of 12 or more means the biome should already have been placed by a seed, so here
        // it stays as it is.
        if (ownScale == 4 || ownScale >= 12) return original;
        int sx = Math.floorDiv(x * 4, ownScale);
        int sz = Math.floorDiv(z * 4, ownScale);
        Holder<Biome> chosen = this.delegate.getNoiseBiome(sx, y, sz, sampler);
        if (netherEnabled(chosen)) return chosen;
        return netherFallback(x, y, z, sampler, chosen);
    }

    private static boolean netherEnabled(Holder<Biome> biome) {
        String id = name(biome);
        // Any biome in the vanilla namespace is allowed; every other id, including the empty id of
        // an unkeyed holder, depends on ModdedBiomeConfig.
        return id.startsWith("minecraft:") || ModdedBiomeConfig.enabled("nether", id);
    }

    private Holder<Biome> netherFallback(int x, int y, int z, Climate.Sampler sampler, Holder<Biome> original) {
        // Probes rings at distances 2 to 64 quarts in eight directions, 48 probes in all, nearest
        // ring first. The probes keep y and use unscaled coordinates.
        for (int distance : new int[]{2, 4, 8, 16, 32, 64}) {
            for (int[] direction : new int[][]{{1, 0}, {0, 1}, {-1, 0}, {0, -1}, {1, 1}, {-1, 1}, {-1, -1}, {1, -1}}) {
                Holder<Biome> candidate = this.delegate.getNoiseBiome(
                        x + direction[0] * distance, y, z + direction[1] * distance, sampler);
                if (netherEnabled(candidate)) return candidate;
            }
        }
        // If no probe finds an enabled biome, the first enabled biome in the list is used; if
        // there is none, the disabled original is kept.
        return this.delegate.possibleBiomes().stream()
                .filter(ScaledDimensionBiomeSource::netherEnabled)
                .findFirst()
                .orElse(original);
    }

    private boolean hasExpandedNetherBiomes() {
        // A null value means the check has not run yet; once it has, the scan over all biomes is
        // not repeated.
        Boolean cached = this.hasExpandedNetherBiomes;
        if (cached != null) return cached;
        boolean found = this.delegate.possibleBiomes().stream()
                .anyMatch(biome -> Config.netherBiomeScale(name(biome)) >= 12);
        this.hasExpandedNetherBiomes = found;
        return found;
    }

    private static int netherYBand(int y) {
        // Each band is 16 quarts tall, and floorDiv puts y=-1 in band -1.
        return Math.floorDiv(y, 16);
    }

    private List<NetherExpansionSeed> netherSeeds(int tileX, int tileZ, int yBand, Climate.Sampler sampler) {
        NetherTileKey key = new NetherTileKey(tileX, tileZ, yBand);
        return this.netherSeedTiles.computeIfAbsent(key, unused -> {
            ArrayList<NetherExpansionSeed> found = new ArrayList<>();
            int x0 = tileX * NETHER_TILE_QUARTS;
            int z0 = tileZ * NETHER_TILE_QUARTS;
            // Samples are taken at the middle of the band, and each probe sits 2 quarts inside its
            // 8-quart cell.
            int sampleY = yBand * 16 + 8;
            for (int dx = 0; dx < NETHER_TILE_QUARTS; dx += NETHER_SAMPLE_STEP_QUARTS) {
                for (int dz = 0; dz < NETHER_TILE_QUARTS; dz += NETHER_SAMPLE_STEP_QUARTS) {
                    int sx = x0 + dx + 2;
                    int sz = z0 + dz + 2;
                    Holder<Biome> biome = this.delegate.getNoiseBiome(sx, sampleY, sz, sampler);
                    if (!netherEnabled(biome)) continue;
                    // Only enabled biomes with a scale of at least 12 get a positive radius and so
                    // become seeds.
                    int radius = netherExpansionRadius(Config.netherBiomeScale(name(biome)));
                    if (radius <= 0) continue;
                    insertNetherSeed(found, new NetherExpansionSeed(sx, sz, radius, biome));
                }
            }
            return List.copyOf(found);
        });
    }

    private static void insertNetherSeed(List<NetherExpansionSeed> found, NetherExpansionSeed candidate) {
        // Step-8 sampling of the same region can hit it at several points; collapse those
        // near-duplicates.
        for (NetherExpansionSeed old : found) {
            long dx = candidate.x() - old.x();
            long dz = candidate.z() - old.z();
            // Squared distance under 576 means closer than 24 quarts; using long arithmetic keeps
            // the squaring from overflowing int.
            if (old.biome().equals(candidate.biome()) && dx * dx + dz * dz < 24L * 24L) return;
        }
        found.add(candidate);
    }

    private NetherExpansionSeed expandedNetherAt(int x, int y, int z, Climate.Sampler sampler) {
        int yBand = netherYBand(y);
        int tileX = Math.floorDiv(x, NETHER_TILE_QUARTS);
        int tileZ = Math.floorDiv(z, NETHER_TILE_QUARTS);
        NetherTileKey key = new NetherTileKey(tileX, tileZ, yBand);
        List<NetherExpansionSeed> nearby = this.netherNearTiles.computeIfAbsent(key, unused -> {
            ArrayList<NetherExpansionSeed> all = new ArrayList<>();
            // Seeds come from the 5 x 5 tiles around the point. A point in tile t spans 64t to
            // 64t+63, and seeds within the largest radius of 96 lie in tiles t-2 to t+2, so none
            // are missed.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) all.addAll(netherSeeds(tileX + dx, tileZ + dz, yBand, sampler));
            }
            return List.copyOf(all);
        });
        NetherExpansionSeed best = null;
        double bestNormalizedDistance = Double.POSITIVE_INFINITY;
        for (NetherExpansionSeed candidate : nearby) {
            long dx = x - candidate.x();
            long dz = z - candidate.z();
            long distance2 = dx * dx + dz * dz;
            long radius2 = (long) candidate.radius() * candidate.radius();
            if (distance2 > radius2) continue;
            // Dividing by the squared radius lets larger seeds reach further. A point 30 quarts
            // from a radius-40 seed scores 0.5625, while one 50 quarts from a radius-96 seed
            // scores about 0.27, so the larger seed wins.
            double normalized = (double) distance2 / radius2;
            if (normalized < bestNormalizedDistance) {
                best = candidate;
                bestNormalizedDistance = normalized;
            }
        }
        // Returns null when no seed covers the point, and netherBiome then falls back to scaling.
        return best;
    }

    private static int netherExpansionRadius(int configuredScale) {
        // A scale of 32 or more gives a radius of 96 quarts, a scale of 12 to 31 gives 40, and
        // anything lower gives 0, which means no seed.
        return configuredScale >= 32 ? 96 : configuredScale >= 12 ? 40 : 0;
    }

    private static String name(Holder<Biome> biome) {
        // Returns the registry id as text, or an empty string when the holder has no key.
        return biome.unwrapKey().map(key -> key.location().toString()).orElse("");
    }

    private record NetherExpansionSeed(int x, int z, int radius, Holder<Biome> biome) { }

    private record NetherTileKey(int x, int z, int yBand) { }

    /**
     * Caches seeds for each tile and band; each list is an unmodifiable copy and is never evicted.
     */
    private final Map<NetherTileKey, List<NetherExpansionSeed>> netherSeedTiles = new ConcurrentHashMap<>();
    /**
     * Holds the merged 25-tile seed lists, so each point lookup needs only one map hit once a tile
     * is warm.
     */
    private final Map<NetherTileKey, List<NetherExpansionSeed>> netherNearTiles = new ConcurrentHashMap<>();
    private volatile Boolean hasExpandedNetherBiomes;
    private final BiomeWeights netherWeights;
}
