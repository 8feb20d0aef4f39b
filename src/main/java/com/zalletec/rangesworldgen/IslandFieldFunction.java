/*
 * Exposes one value of the island layout as a codec-serialisable density function, with the enum
 * choosing which value. Each compute call samples the column through IslandLayout.sample. That
 * sample is seeded by a fingerprint of the attached noise, which is computed lazily and cached per
 * instance. Raw fields return sample values, and the plain slope fields derive from height and
 * block Y. The floating fields delegate to FloatingIslandShape with the configured base Y and
 * thickness cap. The climate fields interpolate the argument function toward the island climate by
 * the blend weight, and minValue and maxValue give per-field bounds.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * One field of the island world exposed as its own density function, so noise
 * router entries can wire to it. Every field reads the memoized
 * {@link IslandLayout} sample of the column.
 *
 * <p>Continents/mask/height are the raw layout values. The {@code sloped}/{@code depth}
 * fields are a clamped slope toward the island surface; the floating variants use
 * the detached {@link FloatingIslandShape} instead.
 *
 * <p>Temperature/humidity are blended between the incoming climate and the climate
 * of the surrounding islands by the sample's blend weight.
 */
public final class IslandFieldFunction implements DensityFunction {
    public enum Field {
        HEIGHT, SLOPED, DEPTH, CONTINENTS, MASK, TEMPERATURE, HUMIDITY,
        FLOATING_SLOPED, FLOATING_DEPTH, FLOATING_DENSITY;

        /**
         * Names are upper-cased with the root locale before lookup, so any letter case decodes,
         * and encoding writes lower case. An unknown name becomes a DataResult error rather than a
         * thrown exception.
         */
        public static final Codec<Field> CODEC = Codec.STRING.comapFlatMap(
                name -> {
                    try {
                        return DataResult.success(Field.valueOf(name.toUpperCase(Locale.ROOT)));
                    } catch (IllegalArgumentException ex) {
                        return DataResult.error(() -> "Unknown island field: " + name);
                    }
                },
                field -> field.name().toLowerCase(Locale.ROOT));
    }

    /**
     * floating_base_y accepts 96 to 190 and defaults to 152, and floating_max_thickness accepts 12
     * to 96 and defaults to 48. The field, layout, argument and noise entries are required.
     */
    public static final MapCodec<IslandFieldFunction> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Field.CODEC.fieldOf("field").forGetter(function -> function.field),
            IslandLayout.Params.CODEC.fieldOf("layout").forGetter(function -> function.layout),
            DensityFunction.HOLDER_HELPER_CODEC.fieldOf("argument").forGetter(function -> function.argument),
            DensityFunction.NoiseHolder.CODEC.fieldOf("noise").forGetter(function -> function.noise),
            Codec.intRange(96, 190)
                    .optionalFieldOf("floating_base_y", 152)
                    .forGetter(function -> function.floatingBaseY),
            Codec.intRange(12, 96)
                    .optionalFieldOf("floating_max_thickness", 48)
                    .forGetter(function -> function.floatingMaxThickness))
            .apply(instance, IslandFieldFunction::new));
    public static final KeyDispatchDataCodec<IslandFieldFunction> CODEC = KeyDispatchDataCodec.of(MAP_CODEC);

    private final Field field;
    private final IslandLayout.Params layout;
    private final DensityFunction argument;
    private final DensityFunction.NoiseHolder noise;
    private final int floatingBaseY;
    private final int floatingMaxThickness;
    /**
     * seeded is written after seed, and both are volatile, so a thread that reads seeded as true
     * also sees the seed written before it.
     */
    private volatile long seed;
    private volatile boolean seeded;

    public IslandFieldFunction(Field field, IslandLayout.Params layout, DensityFunction argument,
                               DensityFunction.NoiseHolder noise, int floatingBaseY, int floatingMaxThickness) {
        this.field = field;
        this.layout = layout;
        this.argument = argument;
        this.noise = noise;
        this.floatingBaseY = floatingBaseY;
        this.floatingMaxThickness = floatingMaxThickness;
    }

    /**
     * The layout seed is a fingerprint of the
     * {@code rangesworldgen:island_layout} noise of the given random state.
     */
    public static long layoutSeed(RandomState randomState) {
        // The noise is fetched or created from the random state under the island_layout key, so
        // one random state always fingerprints the same noise.
        NormalNoise layoutNoise = randomState.getOrCreateNoise(ResourceKey.create(
                Registries.NOISE, ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "island_layout")));
        return noiseFingerprint(layoutNoise);
    }

    /**
     * Hash of the noise's output at fixed fingerprint points, so differently
     * configured noises give different seeds.
     */
    private static long noiseFingerprint(NormalNoise n) {
        // Each point's output bits are xored into the running hash and mixed before the next
        // point. The point order therefore matters, and any change in output at these points
        // changes the result.
        long h = 0x243F6A8885A308D3L;
        double[][] pts = {{0.41, 0.17, 0.83}, {13.71, 4.29, 7.57}, {101.93, 33.11, 59.37}, {-47.3, 12.7, 211.9}};
        for (double[] p : pts) {
            double sampleVal = n.getValue(p[0], p[1], p[2]);
            h = IslandLayout.mix64(h ^ Double.doubleToLongBits(sampleVal));
        }
        return h;
    }

    /**
     * While the holder's noise is null this returns 0 without setting seeded, so a later call can
     * still compute and cache the real fingerprint.
     */
    private long seed() {
        if (seeded) {
            return seed;
        }
        NormalNoise n = noise.noise();
        if (n == null) {
            return 0L;
        }
        seed = noiseFingerprint(n);
        seeded = true;
        return seed;
    }

    /**
     * Every field reads the same sample for a column, and the per-thread memo inside
     * IslandLayout.sample makes repeated calls with the same seed, layout and X/Z return the
     * stored sample.
     */
    private IslandLayout.Sample sample(DensityFunction.FunctionContext context) {
        return IslandLayout.sample(seed(), layout, context.blockX(), context.blockZ());
    }

    @Override
    public double compute(DensityFunction.FunctionContext context) {
        switch (field) {
            case HEIGHT:
                return sample(context).height();
            case SLOPED:
                return sloped(sample(context), context.blockY());
            case DEPTH:
                return 1.25 * sloped(sample(context), context.blockY());
            case CONTINENTS:
                return sample(context).continents();
            case MASK:
                return sample(context).mask();
            case TEMPERATURE: {
                IslandLayout.Sample s = sample(context);
                // Worked: argument 0.2, island temperature 0.6 and blend 0.5 give 0.2 + 0.4 * 0.5
                // = 0.4. Blend 0 keeps the argument and blend 1 replaces it.
                double original = argument.compute(context);
                return original + (s.temperature() - original) * s.blend();
            }
            case FLOATING_SLOPED:
                return FloatingIslandShape.sloped(sample(context), context.blockY(), floatingBaseY);
            case FLOATING_DEPTH:
                return 1.25 * FloatingIslandShape.sloped(sample(context), context.blockY(), floatingBaseY);
            case FLOATING_DENSITY:
                return FloatingIslandShape.density(sample(context), context.blockY(), floatingBaseY, floatingMaxThickness);
            // Only HUMIDITY reaches this branch, since every other field has its own case.
            default: {
                IslandLayout.Sample s = sample(context);
                double original = argument.compute(context);
                return original + (s.humidity() - original) * s.blend();
            }
        }
    }

    // Slope toward the sampled surface height, clamped to [-0.8, 0.8].
    private static double sloped(IslandLayout.Sample sample, int y) {
        // Uses the sampled height directly, so unlike the floating variant there is no no-island
        // value. Example: height 80 and y 60 give 0.025 * 20 = 0.5.
        double depth = 0.025 * (sample.height() - y);
        return depth < -0.8
                ? -0.8
                : Math.min(depth, 0.8);
    }

    @Override
    public void fillArray(double[] array, DensityFunction.ContextProvider provider) {
        // Each cell is filled by a separate compute call through the provider.
        provider.fillAllDirectly(array, this);
    }

    @Override
    public DensityFunction mapAll(DensityFunction.Visitor visitor) {
        // Rebuilds the function with the visited argument and the visited noise holder, keeping
        // field, layout and floating settings. The new instance starts unseeded and fingerprints
        // whatever noise the visitor supplies.
        return visitor.apply(new IslandFieldFunction(
                field, layout, argument.mapAll(visitor), visitor.visitNoise(noise),
                floatingBaseY, floatingMaxThickness));
    }

    @Override
    public double minValue() {
        // The slope fields clamp at ±0.8, and the depth variants scale that by 1.25 to reach ±1.
        switch (field) {
            case HEIGHT:
                return -64.0;
            case SLOPED:
            case FLOATING_SLOPED:
                return -0.8;
            case DEPTH:
            case FLOATING_DEPTH:
                return -1.0;
            case CONTINENTS:
                return -1.2; // below the mushroom band, the deepest continents value
            case FLOATING_DENSITY:
                return -1.0;
            case MASK:
                return 0.0;
            default:
                // Island climate values lie in [-1, 1] and blend in [0, 1], so the interpolation
                // cannot go below the smaller of the argument's minimum and -1.
                return Math.min(argument.minValue(), -1.0);
        }
    }

    @Override
    public double maxValue() {
        switch (field) {
            case HEIGHT:
                return 320.0;
            case SLOPED:
            case FLOATING_SLOPED:
                return 0.8;
            case DEPTH:
            case FLOATING_DEPTH:
                return 1.0;
            case FLOATING_DENSITY:
            case CONTINENTS:
            case MASK:
                return 1.0;
            default:
                // By the same interpolation bound, the climate result cannot exceed the larger of
                // the argument's maximum and 1.
                return Math.max(argument.maxValue(), 1.0);
        }
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}
