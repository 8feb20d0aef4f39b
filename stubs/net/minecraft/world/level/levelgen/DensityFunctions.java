/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.KeyDispatchDataCodec;

import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

/** The vanilla density function types the mod's JSON uses, registered by the game's bootstrap. */
public final class DensityFunctions {
    private DensityFunctions() {}

    public static DensityFunction constant(double value) { return new Constant(value); }

    public static void bootstrap() {
        BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, "constant", Constant.CODEC.codec());
        for (Ap2.Kind kind : Ap2.Kind.values()) BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, kind.name, kind.codec.codec());
        for (Unary.Kind kind : Unary.Kind.values()) BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, kind.name, kind.codec.codec());
        BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, "clamp", Clamp.CODEC.codec());
        BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, "y_clamped_gradient", YClampedGradient.CODEC.codec());
        BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, "noise", Noise.CODEC.codec());
        BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, "range_choice", RangeChoice.CODEC.codec());
        BuiltInRegistries.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, "end_islands", EndIslands.CODEC.codec());
    }

    public record Constant(double value) implements DensityFunction.SimpleFunction {
        static final KeyDispatchDataCodec<Constant> CODEC = KeyDispatchDataCodec.of(Codec.DOUBLE.fieldOf("argument").xmap(Constant::new, Constant::value));
        @Override public double compute(FunctionContext c) { return value; }
        @Override public double minValue() { return value; }
        @Override public double maxValue() { return value; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    /** A named function, looked up when the random state wires the router. */
    public record HolderHolder(Registry<DensityFunction> registry, ResourceKey<DensityFunction> key) implements DensityFunction {
        /**
         * The key is looked up in the registry on every call here; the game binds the holder once,
         * when loading ends.
         */
        private DensityFunction target() {
            DensityFunction value = registry.get(key);
            if (value == null) throw new IllegalStateException("Unknown density function " + key.location());
            return value;
        }
        @Override public double compute(FunctionContext c) { return target().compute(c); }
        @Override public void fillArray(double[] array, ContextProvider p) { target().fillArray(array, p); }
        /**
         * Returns the target's mapped tree with no wrapper left; the game keeps a HolderHolder
         * around the mapped target.
         */
        @Override public DensityFunction mapAll(Visitor visitor) { return target().mapAll(visitor); }
        @Override public double minValue() { return target().minValue(); }
        @Override public double maxValue() { return target().maxValue(); }
        /**
         * Hands back the target's codec here; the game throws UnsupportedOperationException when
         * codec() is called on a HolderHolder.
         */
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return target().codec(); }
    }

    public record Ap2(Kind kind, DensityFunction argument1, DensityFunction argument2) implements DensityFunction {
        public enum Kind {
            ADD("add", Double::sum), MUL("mul", (a, b) -> a * b), MIN("min", Math::min), MAX("max", Math::max);
            final String name;
            final DoubleBinaryOperator op;
            final KeyDispatchDataCodec<Ap2> codec;
            Kind(String name, DoubleBinaryOperator op) {
                this.name = name;
                this.op = op;
                this.codec = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                        DensityFunction.HOLDER_HELPER_CODEC.fieldOf("argument1").forGetter(Ap2::argument1),
                        DensityFunction.HOLDER_HELPER_CODEC.fieldOf("argument2").forGetter(Ap2::argument2)
                ).apply(i, (a, b) -> new Ap2(this, a, b))));
            }
        }
        /**
         * Both arguments are always evaluated here; the game skips the second when a MUL's first
         * is 0, or when a MIN's or MAX's first already lies past the second's bound, so 0 times an
         * infinite second gives 0 in the game but NaN here.
         */
        @Override public double compute(FunctionContext c) { return kind.op.applyAsDouble(argument1.compute(c), argument2.compute(c)); }
        @Override public void fillArray(double[] array, ContextProvider p) { p.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor v) { return v.apply(new Ap2(kind, argument1.mapAll(v), argument2.mapAll(v))); }
        @Override public double minValue() {
            double a = argument1.minValue(), b = argument2.minValue(), c = argument1.maxValue(), d = argument2.maxValue();
            return kind == Kind.MUL ? Math.min(Math.min(a * b, a * d), Math.min(c * b, c * d)) : kind.op.applyAsDouble(a, b);
        }
        @Override public double maxValue() {
            double a = argument1.minValue(), b = argument2.minValue(), c = argument1.maxValue(), d = argument2.maxValue();
            return kind == Kind.MUL ? Math.max(Math.max(a * b, a * d), Math.max(c * b, c * d)) : kind.op.applyAsDouble(c, d);
        }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return kind.codec; }
    }

    /** One-argument types: caches and interpolation pass the value through; the rest reshape it. */
    public record Unary(Kind kind, DensityFunction argument) implements DensityFunction {
        public enum Kind {
            INTERPOLATED("interpolated", v -> v), FLAT_CACHE("flat_cache", v -> v), CACHE_2D("cache_2d", v -> v),
            /**
             * blend_density passes the value through unchanged here; the game hands it to the
             * context's blender, which mixes it with the old terrain near chunks being blended.
             */
            BLEND_DENSITY("blend_density", v -> v), SQUEEZE("squeeze", v -> { double c = Math.max(-1, Math.min(1, v)); return c / 2 - c * c * c / 24; });
            final String name;
            final DoubleUnaryOperator op;
            final KeyDispatchDataCodec<Unary> codec;
            Kind(String name, DoubleUnaryOperator op) {
                this.name = name;
                this.op = op;
                this.codec = KeyDispatchDataCodec.of(DensityFunction.HOLDER_HELPER_CODEC.fieldOf("argument").xmap(a -> new Unary(this, a), Unary::argument));
            }
        }
        @Override public double compute(FunctionContext c) { return kind.op.applyAsDouble(argument.compute(c)); }
        @Override public void fillArray(double[] array, ContextProvider p) { p.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor v) { return v.apply(new Unary(kind, argument.mapAll(v))); }
        @Override public double minValue() { return Math.min(kind.op.applyAsDouble(argument.minValue()), kind.op.applyAsDouble(argument.maxValue())); }
        @Override public double maxValue() { return Math.max(kind.op.applyAsDouble(argument.minValue()), kind.op.applyAsDouble(argument.maxValue())); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return kind.codec; }
    }

    public record Clamp(DensityFunction input, double min, double max) implements DensityFunction {
        static final KeyDispatchDataCodec<Clamp> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.HOLDER_HELPER_CODEC.fieldOf("input").forGetter(Clamp::input),
                Codec.DOUBLE.fieldOf("min").forGetter(Clamp::min),
                Codec.DOUBLE.fieldOf("max").forGetter(Clamp::max)).apply(i, Clamp::new)));
        @Override public double compute(FunctionContext c) { return Math.max(min, Math.min(max, input.compute(c))); }
        @Override public void fillArray(double[] array, ContextProvider p) { p.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor v) { return v.apply(new Clamp(input.mapAll(v), min, max)); }
        @Override public double minValue() { return min; }
        @Override public double maxValue() { return max; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    public record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements DensityFunction.SimpleFunction {
        static final KeyDispatchDataCodec<YClampedGradient> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("from_y").forGetter(YClampedGradient::fromY),
                Codec.INT.fieldOf("to_y").forGetter(YClampedGradient::toY),
                Codec.DOUBLE.fieldOf("from_value").forGetter(YClampedGradient::fromValue),
                Codec.DOUBLE.fieldOf("to_value").forGetter(YClampedGradient::toValue)).apply(i, YClampedGradient::new)));
        @Override public double compute(FunctionContext c) {
            double t = Math.max(0, Math.min(1, (c.blockY() - fromY) / (double) (toY - fromY)));
            return fromValue + t * (toValue - fromValue);
        }
        @Override public double minValue() { return Math.min(fromValue, toValue); }
        @Override public double maxValue() { return Math.max(fromValue, toValue); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    public record Noise(DensityFunction.NoiseHolder noise, double xzScale, double yScale) implements DensityFunction {
        static final KeyDispatchDataCodec<Noise> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.NoiseHolder.CODEC.fieldOf("noise").forGetter(Noise::noise),
                Codec.DOUBLE.optionalFieldOf("xz_scale", 1.0).forGetter(Noise::xzScale),
                Codec.DOUBLE.optionalFieldOf("y_scale", 1.0).forGetter(Noise::yScale)).apply(i, Noise::new)));
        @Override public double compute(FunctionContext c) { return noise.getValue(c.blockX() * xzScale, c.blockY() * yScale, c.blockZ() * xzScale); }
        @Override public void fillArray(double[] array, ContextProvider p) { p.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor v) { return v.apply(new Noise(v.visitNoise(noise), xzScale, yScale)); }
        /**
         * The bounds are fixed at -1 and 1 here; the game takes them from the noise itself, whose
         * maximum can exceed 1.
         */
        @Override public double minValue() { return -1; }
        @Override public double maxValue() { return 1; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    public record RangeChoice(DensityFunction input, double minInclusive, double maxExclusive,
                              DensityFunction whenInRange, DensityFunction whenOutOfRange) implements DensityFunction {
        static final KeyDispatchDataCodec<RangeChoice> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.HOLDER_HELPER_CODEC.fieldOf("input").forGetter(RangeChoice::input),
                Codec.DOUBLE.fieldOf("min_inclusive").forGetter(RangeChoice::minInclusive),
                Codec.DOUBLE.fieldOf("max_exclusive").forGetter(RangeChoice::maxExclusive),
                DensityFunction.HOLDER_HELPER_CODEC.fieldOf("when_in_range").forGetter(RangeChoice::whenInRange),
                DensityFunction.HOLDER_HELPER_CODEC.fieldOf("when_out_of_range").forGetter(RangeChoice::whenOutOfRange)).apply(i, RangeChoice::new)));
        @Override public double compute(FunctionContext c) {
            double v = input.compute(c);
            return v >= minInclusive && v < maxExclusive ? whenInRange.compute(c) : whenOutOfRange.compute(c);
        }
        @Override public void fillArray(double[] array, ContextProvider p) { p.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor v) {
            return v.apply(new RangeChoice(input.mapAll(v), minInclusive, maxExclusive, whenInRange.mapAll(v), whenOutOfRange.mapAll(v)));
        }
        @Override public double minValue() { return Math.min(whenInRange.minValue(), whenOutOfRange.minValue()); }
        @Override public double maxValue() { return Math.max(whenInRange.maxValue(), whenOutOfRange.maxValue()); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    /** The End's islands: one main island at the origin and smaller ones beyond 1024 blocks. */
    public record EndIslands() implements DensityFunction.SimpleFunction {
        static final KeyDispatchDataCodec<EndIslands> CODEC = KeyDispatchDataCodec.of(MapCodec.unit(new EndIslands()));
        @Override public double compute(FunctionContext c) {
            int cx = c.blockX() / 8, cz = c.blockZ() / 8;
            double best = 100 - Math.sqrt((double) cx * cx + (double) cz * cz) * 8;
            // Small islands are sought only when this column's own cell lies past the 4096
            // squared-distance mark; the game applies that test to each candidate island cell
            // instead.
            if ((long) cx * cx + (long) cz * cz > 4096) {
                for (int ox = -12; ox <= 12; ox++) for (int oz = -12; oz <= 12; oz++) {
                    long gx = Math.floorDiv(cx, 2) + ox, gz = Math.floorDiv(cz, 2) + oz;
                    long h = (gx * 3129871L) ^ (gz * 116129781L);
                    // Whether a cell holds an island, and its size, come from a fixed hash of the
                    // cell, so the layout ignores the world seed; the game picks island cells from
                    // simplex noise seeded by the world and sizes them from 9 to 21.
                    if (Math.floorMod(h * h * 42317861L + h * 11L, 300L) != 0) continue;
                    double size = 9 + Math.floorMod(h >> 8, 12);
                    double dx = cx - gx * 2, dz = cz - gz * 2;
                    best = Math.max(best, 100 - Math.sqrt(dx * dx + dz * dz) * size);
                }
            }
            return (Math.max(-100, Math.min(80, best)) - 8) / 128.0;
        }
        @Override public double minValue() { return -0.84375; }
        @Override public double maxValue() { return 0.5625; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }
}
