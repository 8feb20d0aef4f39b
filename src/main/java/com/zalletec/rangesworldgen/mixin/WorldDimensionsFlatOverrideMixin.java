/*
 * Replaces the baking of world dimensions when the overworld chosen at world creation uses a
 * RangeFlatLevelSource generator, building the final frozen dimension registry from the selected
 * stems. The shadowed dimensions() supplies those selected stems. The datapack registry supplies
 * key order, fallback stems and registration info, and the shadowed specialWorldProperty derives
 * the world property from the frozen result. Any other overworld generator leaves bake()
 * untouched, and console lines before and after record each main dimension's generator class.
 */
package com.zalletec.rangesworldgen.mixin;

import com.mojang.serialization.Lifecycle;
import com.zalletec.rangesworldgen.RangeFlatLevelSource;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WorldDimensions.class)
public abstract class WorldDimensionsFlatOverrideMixin {
    @Shadow
    public abstract Map<ResourceKey<LevelStem>, LevelStem> dimensions();

    @Shadow
    private static PrimaryLevelData.SpecialWorldProperty specialWorldProperty(Registry<LevelStem> dimensions) {
        throw new AssertionError();
    }

    // Runs at the head of bake() while the dimensions still contain the LevelStems selected at world creation.
    // Returning a finished registry here skips the vanilla bake() entirely.
    @Inject(method = "bake", at = @At("HEAD"), cancellable = true, require = 1)
    private void rangesworldgen$bakeCustomFlat(Registry<LevelStem> datapackDimensions, CallbackInfoReturnable<WorldDimensions.Complete> cir) {
        Map<ResourceKey<LevelStem>, LevelStem> selected = dimensions();
        LevelStem selectedOverworld = selected.get(LevelStem.OVERWORLD);
        // A missing overworld also counts as not flat, so the vanilla bake() runs.
        if (!isFlat(selectedOverworld)) {
            return;
        }

        log("selected-before-bake", selected.get(LevelStem.OVERWORLD), selected.get(LevelStem.NETHER), selected.get(LevelStem.END));

        // Keep the datapack key order, but use the selected values whenever present.
        // Any missing value still falls back to the datapack value.
        Set<ResourceKey<LevelStem>> keys = new LinkedHashSet<>();
        // The LinkedHashSet keeps first-insertion order and drops duplicates, so datapack keys
        // lead and selected-only keys are appended; for example datapack A,B plus selected B,C
        // gives A,B,C.
        WorldDimensions.keysInOrder(datapackDimensions.registryKeySet().stream()).forEach(keys::add);
        WorldDimensions.keysInOrder(selected.keySet().stream()).forEach(keys::add);

        MappedRegistry<LevelStem> baked = new MappedRegistry<>(Registries.LEVEL_STEM, Lifecycle.stable(), false);
        for (ResourceKey<LevelStem> key : keys) {
            LevelStem stem = selected.get(key);
            if (stem == null) {
                stem = datapackDimensions.get(key);
            }
            // A key with no stem in either source is skipped rather than registered as null.
            if (stem == null) {
                continue;
            }
            // Selected-only keys have no datapack entry and so get BUILT_IN registration info.
            RegistrationInfo info = datapackDimensions.registrationInfo(key).orElse(RegistrationInfo.BUILT_IN);
            baked.register(key, stem, info);
        }

        // The property is computed from the frozen registry so it reflects exactly the stems being
        // returned.
        Registry<LevelStem> frozen = baked.freeze();
        log("baked-final", frozen.get(LevelStem.OVERWORLD), frozen.get(LevelStem.NETHER), frozen.get(LevelStem.END));
        cir.setReturnValue(new WorldDimensions.Complete(frozen, specialWorldProperty(frozen)));
    }

    private static boolean isFlat(LevelStem stem) {
        // The null check comes first so generator() is never called on an absent stem.
        return stem != null && stem.generator() instanceof RangeFlatLevelSource;
    }

    private static void log(String phase, LevelStem overworld, LevelStem nether, LevelStem end) {
        System.out.println("[RangesWorldGen] Custom Flat " + phase
                + " | Overworld=" + generatorName(overworld)
                + " | Nether=" + generatorName(nether)
                + " | End=" + generatorName(end));
    }

    private static String generatorName(LevelStem stem) {
        if (stem == null) {
            // Marks an absent dimension in the log instead of failing on a null stem.
            return "MISSING";
        }
        // The fully qualified class name tells apart generators that share a simple name.
        return stem.generator().getClass().getName();
    }
}
