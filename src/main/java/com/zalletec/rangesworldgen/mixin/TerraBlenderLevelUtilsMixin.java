/*
 * Runs after TerraBlender's static biome initialization returns, but only for noise-based
 * generators whose biome source is one of the two Range wrappers with a multi-noise delegate. It
 * builds a bridge generator around that delegate and calls initializeBiomes again by reflection
 * with the original arguments. @Pseudo and require = 0 let the mixin load and apply without error
 * when the target class or method is absent.
 */
package com.zalletec.rangesworldgen.mixin;

import com.zalletec.rangesworldgen.ConfigurableBiomeSource;
import com.zalletec.rangesworldgen.RangesWorldGen;
import com.zalletec.rangesworldgen.ScaledDimensionBiomeSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets TerraBlender see the multi-noise biome source wrapped by Range's biome
 * sources: after TerraBlender's own initialization, it is run again with a
 * temporary noise chunk generator built around the wrapped source.
 */
@Pseudo
@Mixin(targets = "terrablender.util.LevelUtils", remap = false)
public abstract class TerraBlenderLevelUtilsMixin {
    @Inject(
            method = "initializeBiomes",
            at = @At("RETURN"),
            remap = false,
            require = 0
    )
    private static void rangesworldgen$initializeWrappedBiomeSource(
            RegistryAccess access,
            Holder<DimensionType> dimensionTypeHolder,
            ResourceKey<LevelStem> levelStemKey,
            ChunkGenerator chunkGenerator,
            long seed,
            CallbackInfo ci
    ) {
        // The pattern binding keeps the generator's settings for the bridge; generators of other
        // types are left alone.
        if (!(chunkGenerator instanceof NoiseBasedChunkGenerator noiseGenerator)) return;

        BiomeSource wrapped = chunkGenerator.getBiomeSource();
        BiomeSource terraSource = null;
        if (wrapped instanceof ConfigurableBiomeSource configurable) {
            terraSource = configurable.delegateSource();
        } else if (wrapped instanceof ScaledDimensionBiomeSource scaled) {
            terraSource = scaled.delegateSource();
        }

        // instanceof is also false for null, so sources that are not Range wrappers and delegates
        // that are not multi-noise stop here.
        if (!(terraSource instanceof MultiNoiseBiomeSource)) return;

        // The bridge uses the original generator's settings but exposes the delegate directly, and
        // it is only passed to TerraBlender.
        NoiseBasedChunkGenerator bridge =
                new NoiseBasedChunkGenerator(terraSource, noiseGenerator.generatorSettings());
        try {
            // Looking the class up by name avoids a compile-time dependency; its absence is
            // handled by the first catch.
            Class<?> levelUtils = Class.forName("terrablender.util.LevelUtils");
            // The parameter types must match exactly, with long.class for the primitive seed; any
            // mismatch raises NoSuchMethodException, which is logged below.
            Method initializeBiomes = levelUtils.getDeclaredMethod(
                    "initializeBiomes",
                    RegistryAccess.class,
                    Holder.class,
                    ResourceKey.class,
                    ChunkGenerator.class,
                    long.class
            );
            // The receiver is null because the method is static. The nested call ends by running
            // this injection again, but the bridge's source is the multi-noise delegate rather
            // than a Range wrapper, so that pass returns at the delegate check and does not
            // recurse further.
            initializeBiomes.invoke(
                    null,
                    access,
                    dimensionTypeHolder,
                    levelStemKey,
                    bridge,
                    seed
            );
            RangesWorldGen.LOGGER.info(
                    "Initialized TerraBlender through Range's wrapped biome source for {}",
                    levelStemKey.location()
            );
        } catch (ClassNotFoundException ignored) {
            // TerraBlender is absent, so there is nothing to bridge.
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            // InvocationTargetException wraps errors thrown inside TerraBlender; these reflection
            // failures are logged and not rethrown.
            RangesWorldGen.LOGGER.warn(
                    "Could not initialize TerraBlender through Range's biome wrapper",
                    ex
            );
        }
    }
}
