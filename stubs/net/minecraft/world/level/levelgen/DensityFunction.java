/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import java.util.function.Function;

/** A value at each block position, built from JSON and evaluated by the noise generator. */
public interface DensityFunction {
    Codec<DensityFunction> DIRECT_CODEC = BuiltInRegistries.DENSITY_FUNCTION_TYPE.byNameCodec()
            .dispatch(function -> function.codec().codec(), Function.identity());

    /** A number is a constant, a string names a registered function, an object is written inline. */
    Codec<DensityFunction> HOLDER_HELPER_CODEC = Codec.of(json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return DataResult.success(DensityFunctions.constant(json.getAsDouble()));
        if (json.isJsonPrimitive()) {
            ResourceLocation id = ResourceLocation.tryParse(json.getAsString());
            if (id == null) return DataResult.error(() -> "Bad density function id " + json);
            Registry<DensityFunction> registry = RegistryOps.current().registryOrThrow(Registries.DENSITY_FUNCTION);
            return DataResult.success(new DensityFunctions.HolderHolder(registry, ResourceKey.create(Registries.DENSITY_FUNCTION, id)));
        }
        return DIRECT_CODEC.decode(json);
    }, function -> {
        if (function instanceof DensityFunctions.HolderHolder holder) return new JsonPrimitive(holder.key().location().toString());
        if (function instanceof DensityFunctions.Constant constant) return new JsonPrimitive(constant.value());
        return DIRECT_CODEC.encode(function).getOrThrow();
    });

    double compute(FunctionContext context);
    void fillArray(double[] array, ContextProvider provider);
    DensityFunction mapAll(Visitor visitor);
    double minValue();
    double maxValue();
    KeyDispatchDataCodec<? extends DensityFunction> codec();

    interface FunctionContext {
        int blockX();
        int blockY();
        int blockZ();
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {}

    interface ContextProvider {
        FunctionContext forIndex(int index);
        default void fillAllDirectly(double[] array, DensityFunction function) {
            for (int i = 0; i < array.length; i++) array[i] = function.compute(forIndex(i));
        }
    }

    interface Visitor {
        DensityFunction apply(DensityFunction function);
        default NoiseHolder visitNoise(NoiseHolder holder) { return holder; }
    }

    /** A function that only needs compute; the rest follows from it. */
    interface SimpleFunction extends DensityFunction {
        @Override default void fillArray(double[] array, ContextProvider provider) { provider.fillAllDirectly(array, this); }
        @Override default DensityFunction mapAll(Visitor visitor) { return visitor.apply(this); }
    }

    /** A registered noise and, once the random state wires it, the seeded noise itself. */
    record NoiseHolder(Holder<NormalNoise.NoiseParameters> noiseData, NormalNoise noise) {
        public static final Codec<NoiseHolder> CODEC = RegistryFileCodec.create(Registries.NOISE, NormalNoise.NoiseParameters.DIRECT_CODEC)
                .xmap(data -> new NoiseHolder(data, null), NoiseHolder::noiseData);
        public double getValue(double x, double y, double z) { return noise == null ? 0 : noise.getValue(x, y, z); }
    }
}
