package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * End-only coordinate space transform. Samples within the configured central
 * radius are evaluated unchanged. Outside that radius coordinates are shifted
 * radially so that the clear radius lines up with the vanilla outer radius.
 *
 * Evaluate this function once per point in fillArray.
 */
public record EndGapWarpDensityFunction(DensityFunction argument, int clearRadius) implements DensityFunction {
    public static final int VANILLA_OUTER_RADIUS = 1024;
    public static final MapCodec<EndGapWarpDensityFunction> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            HOLDER_HELPER_CODEC.fieldOf("argument").forGetter(EndGapWarpDensityFunction::argument),
            Codec.intRange(160, VANILLA_OUTER_RADIUS).fieldOf("clear_radius").forGetter(EndGapWarpDensityFunction::clearRadius)
    ).apply(instance, EndGapWarpDensityFunction::new));
    public static final KeyDispatchDataCodec<EndGapWarpDensityFunction> CODEC = KeyDispatchDataCodec.of(MAP_CODEC);

    @Override
    public double compute(FunctionContext context) {
        int x = context.blockX();
        int z = context.blockZ();
        double radius = Math.hypot(x, z);
        // Points inside the clear radius, and all points when it reaches the vanilla radius, are
        // sampled unchanged. The radius-0 test keeps the factor below from dividing by zero.
        if (clearRadius >= VANILLA_OUTER_RADIUS || radius <= clearRadius || radius == 0.0) {
            return argument.compute(context);
        }
        // A point at distance r beyond the clear radius samples the argument at
        // distance VANILLA_OUTER_RADIUS + (r - clearRadius) along the same direction.
        double mappedRadius = VANILLA_OUTER_RADIUS + (radius - clearRadius);
        // Example: clearRadius 512, point (600, 0) maps to radius 1024 + 88 = 1112, so (1112, 0)
        // is sampled.
        double factor = mappedRadius / radius;
        int mappedX = (int) Math.round(x * factor);
        int mappedZ = (int) Math.round(z * factor);
        return argument.compute(new SinglePointContext(mappedX, context.blockY(), mappedZ));
    }

    @Override
    public void fillArray(double[] array, ContextProvider contextProvider) {
        // Each point samples a different remapped position, so every point goes through compute.
        contextProvider.fillAllDirectly(array, this);
    }

    @Override
    public DensityFunction mapAll(Visitor visitor) {
        return visitor.apply(new EndGapWarpDensityFunction(argument.mapAll(visitor), clearRadius));
    }

    @Override
    public double minValue() {
        // Only the sampling position changes, so the argument's bounds still hold.
        return argument.minValue();
    }

    @Override
    public double maxValue() {
        return argument.maxValue();
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}
