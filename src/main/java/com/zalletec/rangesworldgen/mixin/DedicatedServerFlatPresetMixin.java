/*
 * Builds the dimensions for a dedicated server's chosen world type, after vanilla has built its
 * own, and swaps in this mod's results where the level type asks for them. For the eight named
 * presets, the dimensions come from the world preset registry. For flat_city, the server's
 * generator-settings JSON is then applied on top. For custom_flat, that JSON is applied to the
 * dimensions vanilla already built. The applyFlatSettings, select and apply helpers share the
 * JSON-to-stem step, and only rebuild stems that already use RangeFlatLevelSource.
 */
package com.zalletec.rangesworldgen.mixin;

import com.google.gson.JsonObject;
import com.zalletec.rangesworldgen.RangeFlatLevelSource;
import com.zalletec.rangesworldgen.RangesWorldGen;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Finishes Range's world-type contract on dedicated servers.
 *
 * Range's preset names from server.properties are resolved against the server's
 * world preset registry, and Custom Flat generator-settings are applied to the
 * resulting dimensions.
 */
@Mixin(targets = "net.minecraft.server.dedicated.DedicatedServerProperties$WorldDimensionData")
public abstract class DedicatedServerFlatPresetMixin {
    /**
     * Shadowed accessors for the level-type string and the generator-settings JSON that the server
     * read from server.properties.
     */
    @Shadow public abstract JsonObject generatorSettings();
    @Shadow public abstract String levelType();

    /**
     * Runs at RETURN, so cir already holds vanilla's WorldDimensions: the preset branch replaces
     * it and the Custom Flat branch edits it.
     */
    @Inject(method = "create", at = @At("RETURN"), cancellable = true)
    private void rangesworldgen$applyCustomFlatServerSettings(
            RegistryAccess registryAccess,
            CallbackInfoReturnable<WorldDimensions> cir) {
        // Only these eight names take the registry path. Any other level type, including
        // custom_flat, falls through to the checks below.
        if ("rangesworldgen:island_adventure".equals(levelType())
                || "rangesworldgen:floating_islands".equals(levelType())
                || "rangesworldgen:skyblock".equals(levelType())
                || "rangesworldgen:skygrid".equals(levelType())
                || "rangesworldgen:waterworld".equals(levelType())
                || "rangesworldgen:void".equals(levelType())
                || "rangesworldgen:void_city".equals(levelType())
                || "rangesworldgen:flat_city".equals(levelType())) {
            // The registry path is the level type with its namespace prefix stripped, e.g.
            // "rangesworldgen:skygrid" becomes path "skygrid" under namespace rangesworldgen.
            ResourceKey<WorldPreset> presetKey = ResourceKey.create(
                    Registries.WORLD_PRESET,
                    ResourceLocation.fromNamespaceAndPath(
                            RangesWorldGen.MODID,
                            levelType().substring("rangesworldgen:".length())));
            Registry<WorldPreset> presets = registryAccess.registryOrThrow(Registries.WORLD_PRESET);
            Optional<Holder.Reference<WorldPreset>> preset = presets.getHolder(presetKey);

            // If the preset is missing, the return value stays as vanilla built it and only an
            // error is logged.
            if (preset.isPresent()) {
                WorldDimensions selected = preset.get().value().createWorldDimensions();
                // Among the preset names, only flat_city takes the generator-settings; the others
                // keep their registered dimensions unchanged.
                if ("rangesworldgen:flat_city".equals(levelType())) {
                    JsonObject settings = generatorSettings();
                    if (settings != null && settings.size() > 0) {
                        selected = applyFlatSettings(selected, settings);
                    }
                }
                cir.setReturnValue(selected);
                RangesWorldGen.LOGGER.info("Dedicated server selected Range's world preset {}", levelType());
            } else {
                RangesWorldGen.LOGGER.error(
                        "Range's preset {} was selected in server.properties, but its world preset is unavailable. Check the mod installation and enabled datapacks.",
                        levelType());
            }
            // Leaving here means flat_city never reaches the Custom Flat branch below, so its
            // settings are applied only once.
            return;
        }

        if (!"rangesworldgen:custom_flat".equals(levelType())
                && !"rangesworldgen:flat_city".equals(levelType())) {
            return;
        }

        JsonObject settings = generatorSettings();
        // Absent or empty settings leave vanilla's dimensions untouched.
        if (settings == null || settings.size() == 0) {
            return;
        }

        WorldDimensions original = cir.getReturnValue();
        cir.setReturnValue(applyFlatSettings(original, settings));
        RangesWorldGen.LOGGER.info("Applied Range's three-dimension Custom Flat generator-settings from server.properties");
    }

    private static WorldDimensions applyFlatSettings(WorldDimensions dimensions, JsonObject settings) {
            // Copies into a LinkedHashMap so the input map keeps its contents and the dimension
            // order is preserved.
            Map<ResourceKey<LevelStem>, LevelStem> changed = new LinkedHashMap<>(dimensions.dimensions());
            boolean any = false;
            any |= apply(changed, LevelStem.OVERWORLD, select(settings, "overworld", true));
            any |= apply(changed, LevelStem.NETHER, select(settings, "nether", false));
            any |= apply(changed, LevelStem.END, select(settings, "end", false));
            // Returns the same object when no stem changed, e.g. when the settings name only
            // "nether" and the nether stem uses another generator.
            return any ? new WorldDimensions(changed) : dimensions;
    }

    /**
     * Example: {"layers":[...]} gives the root itself for the overworld and null for nether and
     * end. {"nether":{...}} gives that sub-object for the nether and null for the others, because
     * the root has no "layers".
     */
    private static JsonObject select(JsonObject root, String name, boolean legacyOverworld) {
            if (root.has(name) && root.get(name).isJsonObject()) {
                return root.getAsJsonObject(name);
            }
            return legacyOverworld && root.has("layers") ? root : null;
    }

    private static boolean apply(
            Map<ResourceKey<LevelStem>, LevelStem> dimensions,
            ResourceKey<LevelStem> key,
            JsonObject settings) {
            if (settings == null) {
                return false;
            }
            LevelStem stem = dimensions.get(key);
            // A missing stem, or one with another generator, is left alone and reports false. A
            // matching stem keeps its dimension type and gets a generator rebuilt from the
            // settings.
            if (stem != null && stem.generator() instanceof RangeFlatLevelSource flat) {
                dimensions.put(key, new LevelStem(stem.type(), flat.withServerSettings(settings)));
                return true;
            }
            return false;
    }
}
