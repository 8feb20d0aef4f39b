/*
 * Computes, for any block column, the one island that owns it plus a blended climate, as a pure
 * function of seed, params and X/Z. compute normalizes the params, domain-warps the column, and
 * then scans a 5x5 block of cells in the big-island grid and, when enabled, the islet grid. Each
 * rolled island, together with the optional spawn island, goes to an accumulator that keeps the
 * highest elevation and sums distance-weighted climate. The result becomes height, a continents
 * band, a land mask, and a climate with its blend weight. sample wraps compute in a one-entry memo
 * per thread.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Seeded, two-scale layout of islands, evaluated from {@code (seed, cell)} so every
 * cell is independent — no sequential RNG, no cache keyed on call order.
 *
 * <h3>Per-island shape</h3>
 * Land height depends on the distance from the island centre, after a domain warp of
 * the column position:
 * <ul>
 *   <li><b>Core</b> {@code [0, 0.8R]} — rises smoothly toward {@code landMax}, scaled by a
 *       hill noise so the top is not a flat disc.</li>
 *   <li><b>Offshore</b> — beyond the core the ground falls below sea level in two smooth
 *       steps down to the ocean floor.</li>
 * </ul>
 *
 * <h3>Layers</h3>
 * A <b>big-island grid</b> (cell = spacing), plus an optional <b>islet grid</b>
 * (cell = max(250, spacing/3)) with its own fill chance and small radii.
 *
 * <p>Each column resolves to ONE island (the highest elevation) but gathers climate
 * from all big islands within blend range, so biomes blend across an archipelago
 * instead of switching hard at every island's rim.
 */
public final class IslandLayout {
    public static final int SEA_LEVEL = 63;

    public record Params(
            int spacing, int minRadius, int maxRadius, int chance,
            int height, boolean islets, int mushroomChance, boolean spawnIsland) {

        public static final Codec<Params> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(100, 40_000).fieldOf("spacing").forGetter(Params::spacing),
                Codec.intRange(8, 4_000).fieldOf("min_radius").forGetter(Params::minRadius),
                Codec.intRange(8, 4_000).fieldOf("max_radius").forGetter(Params::maxRadius),
                Codec.intRange(0, 100).fieldOf("chance").forGetter(Params::chance),
                Codec.intRange(2, 150).fieldOf("height").forGetter(Params::height),
                Codec.BOOL.fieldOf("islets").forGetter(Params::islets),
                Codec.intRange(0, 100).fieldOf("mushroom_chance").forGetter(Params::mushroomChance),
                Codec.BOOL.fieldOf("spawn_island").forGetter(Params::spawnIsland)
        ).apply(instance, Params::new));

        /**
         * Clamps the radii: the maximum stays within 0.9 of the spacing, the minimum
         * does not exceed the maximum, and both are at least 8.
         */
        public Params normalized() {
            // Example: spacing 300, min 400 and max 200 give max(400, 200) = 400, capped by
            // floor(270) = 270. The minimum then becomes min(400, 270) = 270, so both radii end up
            // 270.
            int safeMax = (int) Math.min(Math.max(minRadius, maxRadius), Math.floor(spacing * 0.9));
            safeMax = Math.max(8, safeMax);
            int safeMin = Math.max(8, Math.min(minRadius, safeMax));
            return new Params(spacing, safeMin, safeMax, chance, height, islets, mushroomChance, spawnIsland);
        }
    }

    /**
     * Layout values of one column. {@code temperature}/{@code humidity} are the island
     * climate at this column and {@link #blend} the weight with which callers mix it
     * into the incoming climate: 1 on a big island's land, easing to 0 away from it.
     */
    public record Sample(
            double height, double continents, double mask,
            double blend, double temperature, double humidity,
            long islandId, boolean islet) {
    }

    // ---- hashing -----------------------------------------------------------

    static long mix64(long z) {
        // Xor-shift and multiply rounds that spread input bits across the output. The seed, cell,
        // lattice and fingerprint hashes all pass through it.
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    private static final long GOLDEN = 0x9E3779B97F4A7C15L;

    static long next(long h) {
        // Advances a hash chain by one step, and compute draws successive rolls for a cell by
        // calling it repeatedly.
        return mix64(h + GOLDEN);
    }

    static double unit(long h) {
        // Keeps the top 53 bits and scales them by 2^-53, giving a double in [0, 1).
        return (h >>> 11) * (1.0 / (1L << 53));
    }

    static long cellHash(long seed, long salt, int x, int z) {
        // The salt separates uses of a cell: 0 for big islands, 1 for islets, and la + 4273 for
        // island ids, so one cell gives unrelated hashes for each use.
        long key = salt * GOLDEN + x * 0xC2B2AE3D27D4EB4FL + z * 1609587929392839161L;
        return mix64(seed ^ mix64(key));
    }

    private static double lattice(long seed, int x, int z) {
        long h = mix64(seed ^ x * GOLDEN ^ z * 0xC2B2AE3D27D4EB4FL);
        // Maps the hash to a lattice value in [-1, 1) at an integer grid point.
        return unit(h) * 2.0 - 1.0;
    }

    static double valueNoise(long seed, double x, double z) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double fx = x - x0;
        double fz = z - z0;
        // Smoothstep weights give the interpolation zero slope at each lattice point, which hides
        // the grid.
        double u = fx * fx * (3.0 - 2.0 * fx);
        double v = fz * fz * (3.0 - 2.0 * fz);
        double a = lattice(seed, x0, z0);
        double b = lattice(seed, x0 + 1, z0);
        double c = lattice(seed, x0, z0 + 1);
        double d = lattice(seed, x0 + 1, z0 + 1);
        double top = a + (b - a) * u;
        double bottom = c + (d - c) * u;
        return top + (bottom - top) * v;
    }

    static double fbm(long seed, double x, double z) {
        // The second octave has about twice the frequency, half the weight, its own seed and an
        // offset. Each octave lies in [-1, 1], so dividing the sum by 1.5 keeps the result in [-1,
        // 1].
        return (valueNoise(seed, x, z) + 0.5 * valueNoise(seed ^ 0x5DEECE66DL, x * 2.13 + 7.7, z * 2.13 - 3.1)) / 1.5;
    }

    // ---- shape -------------------------------------------------------------

    private static double clamp(double v, double lo, double hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    private static double smooth01(double t) {
        t = clamp(t, 0, 1);
        return t * t * (3.0 - 2.0 * t);
    }

    private static final double[] TEMP_EDGES = {-1.00, -0.45, -0.15, 0.20, 0.55, 1.00};
    private static final double[] HUMID_EDGES = {-1.00, -0.35, -0.10, 0.10, 0.30, 1.00};

    /** Picks a climate bucket from the hash, then a value within the middle of that bucket. */
    private static double bucketValue(double[] edges, long h) {
        int buckets = edges.length - 1;
        // Example: unit 0.5 with six temperature edges gives bucket (int) 2.5 = 2, the range
        // [-0.15, 0.20]. An independent t in [0.15, 0.85) keeps the value off the bucket borders,
        // so t 0.5 yields 0.025.
        int bucket = Math.min(buckets - 1, (int) (unit(h) * buckets));
        double lo = edges[bucket];
        double hi = edges[bucket + 1];
        double t = 0.15 + 0.7 * unit(next(h ^ 0x1234567L));
        return lo + (hi - lo) * t;
    }

    // Memo across DensityFunction instances/contexts of the same column, so only
    // the first evaluation pays. ThreadLocal → lock-free, per generation thread;
    // never grows (overwrite in place). Params is a Java record, so .equals() is
    // by value — different configs can't alias the memo.
    private static final class Memo {
        boolean valid;
        long seed;
        int x;
        int z;
        Params params;
        Sample sample;
    }

    private static final ThreadLocal<Memo> MEMO = ThreadLocal.withInitial(Memo::new);

    public static Sample sample(long seed, Params params, int blockX, int blockZ) {
        Memo m = MEMO.get();
        if (m.valid && m.seed == seed && m.x == blockX && m.z == blockZ && m.params.equals(params)) {
            return m.sample;
        }
        // On a miss the single entry is overwritten, so alternating between two columns on one
        // thread recomputes each time.
        Sample s = compute(seed, params, blockX, blockZ);
        m.valid = true;
        m.seed = seed;
        m.x = blockX;
        m.z = blockZ;
        m.params = params;
        m.sample = s;
        return s;
    }

    // Elevation relative to sea level at a distance from an island centre.
    // hillN scales the core height so the top reads as hills rather than one dome.
    private static double elevation(double dist, double rc, double landMax, double hillN) {
        // Worked with rc 100, landMax 20 and hillN 0: dist 40 or less gives coneT 1 and height 20,
        // dist 70 gives coneT 0.5 and height 10, and dist 100 gives 0. The top thus plateaus over
        // the inner 40% of the core, and hillN in [-1, 1] scales it by 0.65 to 1.35.
        if (dist <= rc) { // core — smooth rise toward landMax
            double span = 0.6;
            double coneT = Math.min(1.0, (1.0 - dist / rc) / span);
            return smooth01(coneT) * landMax * (1.0 + 0.35 * hillN);
        }
        // At the core edge both terms are 0, so the profile joins the core continuously. The first
        // drop completes at -17 ninety blocks out, and the second completes 320 blocks out for a
        // total of -38.
        double over = dist - rc;
        // offshore — first drop over 90 blocks, second drop starting 150 blocks out
        return -17.0 * smooth01(over / 90.0) - 21.0 * smooth01((over - 150.0) / 170.0);
    }

    private static final class Acc {
        // primary island (highest elevation)
        double bestE = Double.NEGATIVE_INFINITY;
        double bestDist;
        double bestRc;
        double bestT;
        double bestH;
        boolean bestMushroom;
        boolean bestIslet;
        long bestIslandId;
        // distance-weighted climate over all big islands in range
        double sumW;
        double sumWT;
        double sumWH;

        void add(double wx, double wz, double cx, double cz, double radius, double landMax,
                 double temperature, double humidity, boolean mushroom, boolean islet, long islandId,
                 double hillN) {
            double dx = wx - cx;
            double dz = wz - cz;
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Beyond this distance the elevation is the constant -38 and the climate weight is 0,
            // so the island is dropped entirely. It then does not count toward hasIsland.
            if (dist > radius + 300.0 + 20.0) { // out of range — contributes nothing
                return;
            }
            double rc = radius * 0.80;
            double e = elevation(dist, rc, landMax, hillN);
            // Strictly greater keeps the earlier island on a tie. The spawn island is added before
            // any grid cell.
            if (e > bestE) {
                bestE = e;
                bestDist = dist;
                bestRc = rc;
                bestT = temperature;
                bestH = humidity;
                bestMushroom = mushroom;
                bestIslet = islet;
                bestIslandId = islandId;
            }
            if (!islet) {
                // The weight is 1 inside the core and for 60 blocks past it, then eases to 0 at
                // 300 blocks past the core. Islets never add to the climate sums.
                double w = dist <= rc
                        ? 1.0
                        : 1.0 - smooth01((dist - rc - 60.0) / 240.0); // fade out past the shore
                if (w > 0.0) {
                    sumW += w;
                    sumWT += w * temperature;
                    sumWH += w * humidity;
                }
            }
        }
    }

    private static Sample compute(long seed, Params raw, double x, double z) {
        // Radii are normalized on every call, while the memo key holds the raw params.
        Params p = raw.normalized();
        double spacing = p.spacing();
        double rMin = p.minRadius();
        double rMax = p.maxRadius();

        // Warp strength and scale follow the minimum radius: rMin 100 gives up to a 45-block shift
        // over noise scaled by 160 blocks.
        double warpAmp = clamp(rMin * 0.45, 10.0, 140.0);
        double warpScale = clamp(rMin * 1.6, 70.0, 400.0);
        long warpSeedX = seed ^ 0x1A2B3C4D5E6F7788L;
        long warpSeedZ = seed ^ 0x7788AA99BB11CC22L;
        // Distances are measured from the warped position, which makes island outlines irregular.
        // The separate seed and coordinate offset make the Z warp differ from the X warp.
        double wx = x + warpAmp * fbm(warpSeedX, x / warpScale, z / warpScale);
        double wz = z + warpAmp * fbm(warpSeedZ, x / warpScale + 41.3, z / warpScale - 17.9);

        // Single island owns a column (highest elevation); climate blends across
        // neighbours. hillN varies the core height so it reads as hills.
        double hillN = fbm(seed ^ 0x51ED270B1234ABCDL, wx / 90.0, wz / 90.0);
        // Low-frequency noise varying the depth of the open-ocean floor.
        double floorN = fbm(seed ^ 0x0F0E0D0C0B0A0908L, wx / 150.0, wz / 150.0);
        Acc acc = new Acc();
        // spawn island: centred on the warped world origin, with neutral climate
        // and never mushroom.
        if (p.spawnIsland()) {
            // These equal the warp applied at column (0, 0), so that column lands exactly on the
            // spawn island centre.
            double ox = warpAmp * fbm(warpSeedX, 0.0, 0.0);
            double oz = warpAmp * fbm(warpSeedZ, 41.3, -17.9);
            // Radius 240 is clamped into [rMin, rMax], and landMax follows the big-island rule: 3
            // + 240 * 0.12 = 31.8, capped by the height param.
            double r = Math.max(rMin, Math.min(rMax, 240.0));
            double landMax = Math.min(p.height(), 3.0 + r * 0.12);
            acc.add(wx, wz, ox, oz, r, landMax,
                    0.0, 0.0, false, false, // neutral climate, never mushroom
                    mix64(seed ^ 0x315041574E49534CL), hillN);
        }

        int layers = p.islets() ? 2 : 1;
        for (int la = 0; la < layers; la++) {
            boolean islet = la == 1;
            // Islet cells are a third of the spacing but at least 250 blocks, so spacing 1200
            // gives 400.
            double cell = islet ? Math.max(250.0, spacing / 3.0) : spacing;
            int cx = (int) Math.floor(wx / cell);
            int cz = (int) Math.floor(wz / cell);
            int chance = islet ? 35 : p.chance();
            // Scans two cells in each direction around the cell of the warped position.
            for (int dxc = -2; dxc <= 2; dxc++) {
                for (int dzc = -2; dzc <= 2; dzc++) {
                    int gx = cx + dxc;
                    int gz = cz + dzc;
                    // The spawn island takes the place of the big-island cell at the origin.
                    if (!islet && p.spawnIsland() && gx == 0 && gz == 0) {
                        continue;
                    }
                    long h = cellHash(seed, la, gx, gz);
                    // Example: chance 40 keeps a cell when its roll times 100 is below 40. Since
                    // unit is below 1, chance 0 keeps none and 100 keeps all, and islets always
                    // use 35.
                    if (unit(h) * 100.0 >= chance) {
                        continue;
                    }
                    // Rolls come from one hash chain in a fixed order, so reordering these draws
                    // changes every island for a given seed.
                    h = next(h);
                    double jx = unit(h);
                    h = next(h);
                    double jz = unit(h);
                    h = next(h);
                    double sizeRoll = unit(h);
                    h = next(h);
                    long climateT = h;
                    h = next(h);
                    long climateH = h;
                    h = next(h);
                    double mushroomRoll = unit(h);

                    // Jitter keeps each centre in the middle 76% of its cell, at least 12% of a
                    // cell from each edge.
                    double icx = (gx + 0.12 + 0.76 * jx) * cell;
                    double icz = (gz + 0.12 + 0.76 * jz) * cell;
                    double radius;
                    double landMax;
                    boolean mushroom = false;
                    if (islet) {
                        radius = 14.0 + 32.0 * sizeRoll;
                        landMax = 2.5 + 2.0 * sizeRoll;
                    } else {
                        // The 1.6 power skews sizes toward rMin, so a roll of 0.5 lands at about
                        // 33% of the radius range.
                        radius = rMin + (rMax - rMin) * Math.pow(sizeRoll, 1.6);
                        landMax = Math.min(p.height(), 3.0 + radius * 0.12); // height = cap
                        // Only big islands of radius at least 60 can roll mushroom.
                        mushroom = radius >= 60.0 && mushroomRoll * 100.0 < p.mushroomChance();
                    }
                    // The id salts are 4273 for big islands and 4274 for islets, so ids do not
                    // repeat the roll hashes of the same cell.
                    long islandId = cellHash(seed, la + 4273, gx, gz);
                    acc.add(wx, wz, icx, icz, radius, landMax,
                            bucketValue(TEMP_EDGES, climateT),
                            bucketValue(HUMID_EDGES, climateH), mushroom, islet, islandId, hillN);
                }
            }
        }

        // Open-ocean floor; island elevation wins wherever it is higher.
        double floorE = -(32.0 + 7.0 * floorN);
        // With no island in range bestE is negative infinity, so the floor alone sets the height.
        // floorN in [-1, 1] puts that floor 25 to 39 blocks below sea level.
        double e = Math.max(floorE, acc.bestE);
        double height = SEA_LEVEL + e;

        boolean hasIsland = acc.bestE > Double.NEGATIVE_INFINITY;
        double continents;
        if (!hasIsland) {
            continents = -0.75; // open ocean
        } else if (acc.bestDist <= acc.bestRc * 0.8) {
            // inner core: mushroom islands at -1.12, islets at -0.15, other islands at 0.08
            continents = acc.bestMushroom ? -1.12 : (acc.bestIslet ? -0.15 : 0.08);
        } else if (acc.bestDist <= acc.bestRc) {
            continents = -0.15; // shore
        } else if (acc.bestDist - acc.bestRc <= 150.0) {
            continents = -0.30; // near offshore
        } else {
            continents = -0.75; // far offshore
        }

        // blend: 1 on a big island's core; elsewhere the weighted climate of the
        // big islands in range, fading to 0 with no island nearby.
        double blend;
        double temperature;
        double humidity;
        // Islets never take this branch, so on an islet the climate comes from the surrounding big
        // islands.
        if (hasIsland && !acc.bestIslet && acc.bestDist <= acc.bestRc) {
            // full island climate on the core
            blend = 1.0;
            temperature = acc.bestT;
            humidity = acc.bestH;
        } else if (acc.sumW > 0.0) {
            // weighted average of the surrounding islands' climates
            blend = Math.min(1.0, acc.sumW);
            temperature = acc.sumWT / acc.sumW;
            humidity = acc.sumWH / acc.sumW;
        } else {
            blend = 0.0;
            temperature = 0.0;
            humidity = 0.0;
        }

        // The mask and island id are set only where elevation exceeds 0.5. A submerged column
        // therefore reports id 0, while islet still reports the winning island's layer.
        return new Sample(height, continents, e > 0.5 ? 1.0 : 0.0,
                blend, temperature, humidity,
                e > 0.5 ? acc.bestIslandId : 0L, acc.bestIslet);
    }
}
