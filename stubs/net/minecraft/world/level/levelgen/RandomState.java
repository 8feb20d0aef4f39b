/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The seeded noises of one world: the router with its noises filled in, and positional randoms. */
public final class RandomState {
    private final long seed;
    private final Map<ResourceKey<NormalNoise.NoiseParameters>, NormalNoise> noises = new ConcurrentHashMap<>();
    private final NoiseRouter router;
    private final Climate.Sampler sampler;

    private RandomState(NoiseGeneratorSettings settings, long seed) {
        this.seed = seed;
        // The visitor's apply returns every function unchanged, and noises are seeded from a key
        // hash rather than the game's positional random.
        this.router = settings.noiseRouter().mapAll(new DensityFunction.Visitor() {
            @Override public DensityFunction apply(DensityFunction function) { return function; }
            @Override public DensityFunction.NoiseHolder visitNoise(DensityFunction.NoiseHolder holder) {
                NormalNoise noise = holder.noiseData().unwrapKey().map(RandomState.this::getOrCreateNoise)
                        .orElseGet(() -> NormalNoise.create(seed, holder.noiseData().value()));
                return new DensityFunction.NoiseHolder(holder.noiseData(), noise);
            }
        });
        this.sampler = new Climate.Sampler(router.temperature(), router.vegetation(), router.continents(), router.erosion(), router.depth(), router.ridges());
    }

    public static RandomState create(NoiseGeneratorSettings settings, long seed) { return new RandomState(settings, seed); }

    public NoiseRouter router() { return router; }
    public Climate.Sampler sampler() { return sampler; }

    /** The registered parameters of the key, or two plain octaves when none are registered. */
    public NormalNoise getOrCreateNoise(ResourceKey<NormalNoise.NoiseParameters> key) {
        return noises.computeIfAbsent(key, k -> {
            Registry<NormalNoise.NoiseParameters> registry = RegistryOps.current().registryOrThrow(Registries.NOISE);
            NormalNoise.NoiseParameters parameters = registry.get(k);
            // Unregistered keys fall back to these parameters here, where the game throws.
            if (parameters == null) parameters = new NormalNoise.NoiseParameters(-7, List.of(1.0, 1.0));
            return NormalNoise.create(seed ^ k.location().toString().hashCode() * 0x5DEECE66DL, parameters);
        });
    }

    public PositionalRandomFactory getOrCreateRandomFactory(ResourceLocation id) {
        return new PositionalRandomFactory(seed ^ id.toString().hashCode() * 0x9E3779B97F4A7C15L);
    }
}
