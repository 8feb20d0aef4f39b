/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A named climate table: each biome with the climate point it wants. Rows are
 * "biome temperature humidity continentalness erosion weirdness depth", values -1..1.
 */
public final class MultiNoiseBiomeSourceParameterList {
    public record Entry(Climate.TargetPoint point, Holder<Biome> biome) {}

    private final ResourceLocation preset;
    private final List<Entry> entries = new ArrayList<>();

    public MultiNoiseBiomeSourceParameterList(ResourceLocation preset, String table, HolderGetter<Biome> biomes) {
        this.preset = preset;
        for (String row : table.split(";")) {
            String[] p = row.trim().split("\\s+");
            if (p.length < 7) continue;
            long[] v = new long[6];
            for (int i = 0; i < 6; i++) v[i] = Climate.quantizeCoord(Double.parseDouble(p[i + 1]));
            entries.add(new Entry(new Climate.TargetPoint(v[0], v[1], v[2], v[3], v[4], v[5]),
                    biomes.getOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(p[0])))));
        }
    }

    public ResourceLocation preset() { return preset; }
    public List<Entry> entries() { return entries; }

    /** The entry whose point is nearest the sampled climate. */
    public Holder<Biome> findValue(Climate.TargetPoint at) {
        Entry best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entry e : entries) {
            Climate.TargetPoint p = e.point();
            double d = sq(p.temperature() - at.temperature()) + sq(p.humidity() - at.humidity()) + sq(p.continentalness() - at.continentalness())
                    + sq(p.erosion() - at.erosion()) + sq(p.weirdness() - at.weirdness()) + sq(p.depth() - at.depth());
            if (d < bestDistance) { bestDistance = d; best = e; }
        }
        return best.biome();
    }

    private static double sq(long v) { return (double) v * v; }
}
