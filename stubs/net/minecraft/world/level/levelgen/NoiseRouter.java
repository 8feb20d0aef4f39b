/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The named density functions a noise generator evaluates. */
public record NoiseRouter(DensityFunction temperature, DensityFunction vegetation, DensityFunction continents,
                          DensityFunction erosion, DensityFunction depth, DensityFunction ridges,
                          DensityFunction initialDensityWithoutJaggedness, DensityFunction finalDensity) {
    public static final MapCodec<NoiseRouter> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            field("temperature", NoiseRouter::temperature), field("vegetation", NoiseRouter::vegetation),
            field("continents", NoiseRouter::continents), field("erosion", NoiseRouter::erosion),
            field("depth", NoiseRouter::depth), field("ridges", NoiseRouter::ridges),
            field("initial_density_without_jaggedness", NoiseRouter::initialDensityWithoutJaggedness),
            field("final_density", NoiseRouter::finalDensity)
    ).apply(i, NoiseRouter::new));

    /**
     * The router has eight of the game's fields, and each is optional here with a default of
     * constant 0, where the game requires every field.
     */
    private static RecordCodecBuilder<NoiseRouter, DensityFunction> field(String name, java.util.function.Function<NoiseRouter, DensityFunction> getter) {
        return DensityFunction.HOLDER_HELPER_CODEC.optionalFieldOf(name, DensityFunctions.constant(0)).forGetter(getter);
    }

    public NoiseRouter mapAll(DensityFunction.Visitor visitor) {
        return new NoiseRouter(temperature.mapAll(visitor), vegetation.mapAll(visitor), continents.mapAll(visitor), erosion.mapAll(visitor),
                depth.mapAll(visitor), ridges.mapAll(visitor), initialDensityWithoutJaggedness.mapAll(visitor), finalDensity.mapAll(visitor));
    }
}
