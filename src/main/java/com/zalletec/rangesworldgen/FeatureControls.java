/*
 * Acts as a single biome modifier that, in the REMOVE phase only, drops air carvers and vanilla
 * placed features that the config turns off. Its unit codec reads no fields, so its JSON entry
 * needs only the type, and the same INSTANCE is used each time. Matching goes by the registry path
 * of each carver or feature, with name substrings mapped to config toggles.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.MapCodec;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** BiomeModifier that removes vanilla carvers and features disabled in the config. */
public final class FeatureControls implements BiomeModifier {
    public static final FeatureControls INSTANCE = new FeatureControls();
    public static final MapCodec<FeatureControls> CODEC = MapCodec.unit(INSTANCE);
    public static final DeferredRegister<MapCodec<? extends BiomeModifier>> REGISTRY = DeferredRegister.create(
            NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, RangesWorldGen.MODID);

    static {
        REGISTRY.register("feature_controls", () -> CODEC);
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        return CODEC;
    }

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // ADD, MODIFY and other phases pass through untouched.
        if (phase != Phase.REMOVE) {
            return;
        }
        // The carver scan runs only when at least one of the two toggles is off.
        if (!Config.feature("caves") || !Config.feature("ravines")) {
            builder.getGenerationSettings().getCarvers(GenerationStep.Carving.AIR).removeIf(h -> {
                // An unkeyed carver gets "", which has no "canyon", so it follows the caves
                // toggle.
                String name = h.unwrapKey().map(k -> k.location().getPath()).orElse("");
                return name.contains("canyon") ? !Config.feature("ravines") : !Config.feature("caves");
            });
        }
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            builder.getGenerationSettings().getFeatures(step).removeIf(FeatureControls::disabled);
        }
    }

    private static boolean disabled(Holder<PlacedFeature> feature) {
        ResourceLocation key = feature.unwrapKey().map(k -> k.location()).orElse(null);
        // Unkeyed features and any outside the minecraft namespace are always kept.
        if (key == null || !"minecraft".equals(key.getNamespace())) {
            return false;
        }
        // Checks run in order and the first match decides, e.g. "lake_lava_underground" follows
        // lava_lakes.
        String n = key.getPath().toLowerCase(Locale.ROOT);
        if (n.contains("geode")) {
            return !Config.feature("geodes");
        }
        if (n.contains("fossil")) {
            return !Config.feature("fossils");
        }
        if (n.contains("lake_lava")) {
            return !Config.feature("lava_lakes");
        }
        if (n.contains("lake_water")) {
            return !Config.feature("water_lakes");
        }
        if (n.equals("monster_room") || n.equals("monster_room_deep")) {
            return !Config.VANILLA_DUNGEONS.get();
        }
        if (n.startsWith("ore_") || n.startsWith("scattered_ore_")) {
            // For "ore_gold_deep" this leaves "gold_deep"; a config key "ore_gold" gives "gold",
            // which it contains, so the feature is removed if that toggle is off.
            String ore = n.replaceFirst("^(scattered_)?ore_", "");
            for (String type : Config.FEATURES.keySet()) {
                if (type.startsWith("ore_") && ore.contains(type.substring(4)) && !Config.feature(type)) {
                    return true;
                }
            }
        }
        // Any name that no rule matched, or an ore with no disabled config key, is kept.
        return false;
    }
}
