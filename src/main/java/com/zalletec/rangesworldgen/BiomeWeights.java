package com.zalletec.rangesworldgen;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

/**
 * Applies per-biome frequency ("Biome Weights" in the config) as a spatial substitution
 * layer in front of the vanilla/expanded choice. A biome's weight is its relative frequency
 * vs the most common enabled biome: weight 1.0 leaves the world untouched, lower weights make
 * the biome scarcer by substituting nearby biomes of the same category.
 *
 * The selector is a deterministic jittered-grid field: each cell draws a random point,
 * two decorrelated noise warps displace every boundary, and the nearest point owns
 * the cell. The replacement for a cell is computed once per (cell, band, source biome)
 * and memoized.
 *
 * active() is the fast path: with every per-biome weight at 1.0 no replacement is done.
 */
public final class BiomeWeights {

    /** Biome lookup used by replacement searches. */
    @FunctionalInterface
    public interface Source {
        Holder<Biome> sample(int x, int y, int z);
    }

    /** Probes per replacement search, spiralled outward from the cell site. */
    private static final int TRIES = 20;
    /** Size bound for the decision map; it is cleared once exceeded. */
    private static final int CACHE_LIMIT = 200_000;

    /**
     * Keyed by band rather than y, so the first y in a band to reach a cell fixes the substitute
     * for every y of that band in that cell.
     */
    private record Key(long cell, int band, Holder<Biome> biome) {}

    private final String dimension;
    private final Supplier<Set<Holder<Biome>>> possible;
    private final Predicate<Holder<Biome>> enabled;

    private final Map<Key, Holder<Biome>> decisions = new ConcurrentHashMap<>();
    private final Map<Holder<Biome>, Double> weights = new ConcurrentHashMap<>();

    private volatile Boolean active;
    /**
     * Stays -1.0 until active() runs; apply() then returns every biome unchanged, because any
     * weight at or above -1.0 is kept.
     */
    private volatile double normalizer = -1.0; // max weight of enabled non-river biomes, at least 1.0
    private volatile Climate.Sampler fingerprintSampler;
    private volatile long fingerprint;

    /** possible: the delegate's biome set; enabled: full exclusion policy (rivers included). */
    public BiomeWeights(String dimension, Supplier<Set<Holder<Biome>>> possible,
                        Predicate<Holder<Biome>> enabled) {
        this.dimension = dimension;
        this.possible = possible;
        this.enabled = enabled;
    }

    private double weight(final Holder<Biome> biome) {
        // Weights are cached per holder for the life of this instance, so config changes after the
        // first lookup are not seen here.
        return weights.computeIfAbsent(biome, b -> {
            String id = b.unwrapKey().map(k -> k.location().toString()).orElse("");
            return Config.biomeWeight(dimension, id);
        });
    }

    /** True when any possible biome carries a non-default weight. */
    public boolean active() {
        Boolean a = active;
        if (a == null) {
            boolean any = false;
            // Starting at 1.0 keeps the normalizer at least 1. Example: enabled weights 0.5 and
            // 2.0 give a normalizer of 2.0, so the 0.5 biome survives in about 25% of cells.
            double max = 1.0;
            // Rivers are never replaced, so they do not count toward the normalizer.
            for (Holder<Biome> b : possible.get()) {
                double w = weight(b);
                if (Math.abs(w - 1.0) > 1e-9) any = true;
                if (!river(b) && enabled.test(b)) max = Math.max(max, w);
            }
            // normalizer is written before active, so any thread that reads a non-null active also
            // sees the matching normalizer.
            normalizer = max;
            active = a = any;
        }
        return a;
    }

    private static boolean river(Holder<Biome> b) {
        return b.is(BiomeTags.IS_RIVER) || b.is(Biomes.RIVER) || b.is(Biomes.FROZEN_RIVER);
    }

    private static boolean ocean(Holder<Biome> b) {
        return b.is(BiomeTags.IS_OCEAN);
    }

    private static boolean cave(Holder<Biome> b) {
        return b.is(Biomes.LUSH_CAVES) || b.is(Biomes.DRIPSTONE_CAVES) || b.is(Biomes.DEEP_DARK);
    }

    /** Climate-noise fingerprint: a hash of the sampler's output at fixed probe points, cached per sampler. */
    private long fingerprint(final Climate.Sampler s) {
        // Identity check: the cache hits only for the same sampler object. The seed comes from
        // climate output, so samplers with equal noise give the same layout.
        if (s == fingerprintSampler) return fingerprint;
        long h = 0x243F6A8885A308D3L;
        int[][] probes = {{40961, 0, -17761}, {-30011, 4, 52567}, {9871, -8, 81233}, {-77783, 12, -60013}};
        for (int[] p : probes) {
            Climate.TargetPoint t = s.sample(p[0], p[1], p[2]);
            h = IslandLayout.mix64(h ^ t.temperature());
            h = IslandLayout.mix64(h ^ t.humidity());
            h = IslandLayout.mix64(h ^ t.continentalness());
            h = IslandLayout.mix64(h ^ t.erosion());
            h = IslandLayout.mix64(h ^ t.weirdness());
        }
        // The hash is written before the sampler, so a thread that matches the new sampler at the
        // identity check also reads its hash.
        fingerprint = h;
        fingerprintSampler = s;
        return h;
    }

    private static long nameHash(Holder<Biome> b) {
        // Mixed into the rolls so that different source biomes in the same cell roll
        // independently.
        return b.unwrapKey().map(k -> (long) k.location().toString().hashCode()).orElse(0L) * 0x9E3779B97F4A7C15L;
    }

    /** Voronoi nearest site: returns the winning cell; site[0]/site[1] receive the site coordinates. */
    private static long cellAt(final long seed, final double x, final double z, final double size,
                               final double[] site) {
        // floor, not a cast, so negative coordinates fall in the lower cell. With size 32, x = -1
        // is in cell -1, not cell 0.
        int cx = (int) Math.floor(x / size), cz = (int) Math.floor(z / size);
        double best = Double.MAX_VALUE;
        long bestCell = 0;
        // Sites are jittered inside their own cell, so the nearest site always lies in the
        // surrounding 3x3 block of cells.
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                int gx = cx + i, gz = cz + j;
                long h = IslandLayout.cellHash(seed, 77L, gx, gz);
                // The jitter is confined to 0.1..0.9 of the cell, which keeps sites off the cell
                // edges.
                double sx = (gx + 0.1 + 0.8 * IslandLayout.unit(h)) * size;
                h = IslandLayout.next(h);
                double sz = (gz + 0.1 + 0.8 * IslandLayout.unit(h)) * size;
                double d = (x - sx) * (x - sx) + (z - sz) * (z - sz);
                if (d < best) {
                    best = d;
                    // gx fills the high 32 bits. Masking gz stops a negative gz from
                    // sign-extending over the gx half.
                    bestCell = ((long) gx << 32) ^ (gz & 0xFFFFFFFFL);
                    site[0] = sx;
                    site[1] = sz;
                }
            }
        }
        return bestCell;
    }

    /**
     * Replacement pass for one quart. band is the caller's altitude band, used as part of the memo key.
     * Rivers are always returned unchanged.
     */
    public Holder<Biome> apply(final int x, final int y, final int z, final int band, final Holder<Biome> original,
                               final Climate.Sampler sampler, final Source natural) {
        if (river(original)) return original;
        double own = weight(original);
        double norm = normalizer;
        if (own >= norm) return original; // most common weight: never replaced
        long seed = fingerprint(sampler);
        // Config is in blocks, and noise-biome coordinates are quarts. Example: 256 blocks gives
        // 64 quarts, amp 22.4 and scale 96.
        double size = Config.weightPatchBlocks() / 4.0; // patch size in quarts
        // Two decorrelated fbm warps displace the cell boundaries by up to ~35% of a patch.
        double amp = size * 0.35, scale = size * 1.5;
        double wx = x + amp * IslandLayout.fbm(seed ^ 0x3C6EF372FE94F82BL, x / scale, z / scale);
        double wz = z + amp * IslandLayout.fbm(seed ^ 0xA54FF53A5F1D36F1L, x / scale + 19.1, z / scale - 8.3);

        double[] site = new double[2];
        long cell = cellAt(seed, wx, wz, size, site);
        // Keep roll per cell and source biome. It passes with probability own / norm, so weight
        // 0.25 against a normalizer of 1.0 keeps the biome in about a quarter of its cells.
        long roll = IslandLayout.mix64(
                IslandLayout.cellHash(seed, 91L, (int) (cell >> 32), (int) cell) ^ nameHash(original));
        if (IslandLayout.unit(roll) < own / norm) return original;

        // Bounds memory; cleared entries are recomputed on demand.
        if (decisions.size() > CACHE_LIMIT) decisions.clear();
        double siteX = site[0], siteZ = site[1];
        return decisions.computeIfAbsent(new Key(cell, band, original),
                k -> replacement(seed, cell, siteX, siteZ, y, size, norm, original, natural));
    }

    /** Finds this cell's substitute: spiral probe with independent per-candidate rolls. */
    private Holder<Biome> replacement(final long seed, final long cell, final double siteX, final double siteZ,
                                      final int y, final double size, final double norm,
                                      final Holder<Biome> original, final Source natural) {
        Holder<Biome> fallback = null;
        double fallbackWeight = 0.0;
        // Salt 92 differs from the keep roll's 91, so probe directions do not correlate with the
        // keep decision.
        long h = IslandLayout.cellHash(seed, 92L, (int) (cell >> 32), (int) cell) ^ nameHash(original);
        for (int i = 0; i < TRIES; i++) {
            h = IslandLayout.next(h);
            double a = IslandLayout.unit(h) * Math.PI * 2.0;
            // Spiral outward from the cell site.
            double dist = size * (0.6 + 0.55 * i);
            int sx = (int) Math.round(siteX + Math.cos(a) * dist);
            int sz = (int) Math.round(siteZ + Math.sin(a) * dist);
            Holder<Biome> cand = natural.sample(sx, y, sz);
            // Only same-category substitutes: oceans stay oceans, caves stay caves.
            if (cand.equals(original) || river(cand) || !enabled.test(cand)
                    || ocean(cand) != ocean(original) || cave(cand) != cave(original)) continue;
            double w = weight(cand);
            if (w <= 0.0) continue; // weight 0 = banished: find another biome instead
            // Remember the heaviest candidate seen, in case no roll passes.
            if (w > fallbackWeight) {
                fallbackWeight = w;
                fallback = cand;
            }
            h = IslandLayout.next(h);
            // h is advanced again so the angle draw and the acceptance draw stay independent.
            if (IslandLayout.unit(h) < w / norm) return cand;
        }
        // Nothing passed its roll: keep the heaviest candidate seen, or the original when none qualified.
        return fallback != null ? fallback : original;
    }
}
