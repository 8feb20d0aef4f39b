/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

import java.util.stream.Stream;

/** Picks the biome whose climate point is nearest the sampled climate, from a named table. */
public final class MultiNoiseBiomeSource extends BiomeSource {
    /**
     * Only a named preset decodes here; Minecraft also accepts an inline biome list.
     */
    public static final MapCodec<MultiNoiseBiomeSource> CODEC = RegistryFileCodec.create(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST, null)
            .fieldOf("preset").xmap(MultiNoiseBiomeSource::createFromPreset, s -> s.parameters);
    private final Holder<MultiNoiseBiomeSourceParameterList> parameters;

    private MultiNoiseBiomeSource(Holder<MultiNoiseBiomeSourceParameterList> parameters) { this.parameters = parameters; }

    public static MultiNoiseBiomeSource createFromPreset(Holder<MultiNoiseBiomeSourceParameterList> parameters) {
        return new MultiNoiseBiomeSource(parameters);
    }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return parameters.value().entries().stream().map(MultiNoiseBiomeSourceParameterList.Entry::biome); }
    /**
     * Nearest climate point wins here; Minecraft matches climate ranges.
     */
    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { return parameters.value().findValue(sampler.sample(x, y, z)); }
}
