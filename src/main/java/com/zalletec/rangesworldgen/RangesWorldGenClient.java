/*
 * Runs only on the client to add a config screen built from the mod's config spec and a preset
 * editor for each of two world presets. When either editor opens, it reuses the flat generator
 * already selected for the overworld. If no flat generator is selected, it builds a default one
 * over the vanilla overworld biome layout instead. Either way, it then opens RangeFlatWorldScreen
 * on that generator.
 */
package com.zalletec.rangesworldgen;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterPresetEditorsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = RangesWorldGen.MODID, dist = Dist.CLIENT)
public class RangesWorldGenClient {
    /**
     * The editors registered below are tied to these ids, so they must name world presets that
     * exist under this namespace.
     */
    public static final ResourceKey<WorldPreset> CUSTOM_FLAT_PRESET = ResourceKey.create(
            Registries.WORLD_PRESET,
            ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "custom_flat")
    );
    public static final ResourceKey<WorldPreset> FLAT_CITY_PRESET = ResourceKey.create(
            Registries.WORLD_PRESET,
            ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "flat_city")
    );

    public RangesWorldGenClient(IEventBus modEventBus, ModContainer container) {
        // The cast gives the constructor reference IConfigScreenFactory as its target type, so the
        // extension point receives a factory that builds ConfigurationScreen.
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);
        modEventBus.addListener(this::registerPresetEditors);
    }

    private void registerPresetEditors(RegisterPresetEditorsEvent event) {
        registerFlatEditor(event, CUSTOM_FLAT_PRESET);
        registerFlatEditor(event, FLAT_CITY_PRESET);
    }

    private void registerFlatEditor(RegisterPresetEditorsEvent event, ResourceKey<WorldPreset> presetKey) {
        // The factory runs each time the editor opens, so the screen is rebuilt from the currently
        // selected dimensions rather than from a value captured at registration.
        event.register(presetKey, (parent, context) -> {
            ChunkGenerator selectedOverworld = context.selectedDimensions().overworld();
            RangeFlatLevelSource currentFlat;

            // Reusing the selected generator keeps earlier edits when the editor is reopened on a
            // world that already uses this flat generator.
            if (selectedOverworld instanceof RangeFlatLevelSource flatSource) {
                currentFlat = flatSource;
            } else {
                // No flat generator selected yet: build a default one over the overworld biome layout.
                Registry<NoiseGeneratorSettings> noiseRegistry =
                        context.worldgenLoadContext().registryOrThrow(Registries.NOISE_SETTINGS);
                // getHolderOrThrow throws if the vanilla overworld entries are missing from the
                // load context, so the default path depends on those registry entries being
                // present.
                Registry<MultiNoiseBiomeSourceParameterList> biomeParameterRegistry =
                        context.worldgenLoadContext().registryOrThrow(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST);

                MultiNoiseBiomeSource defaultBiomeSource = MultiNoiseBiomeSource.createFromPreset(
                        biomeParameterRegistry.getHolderOrThrow(MultiNoiseBiomeSourceParameterLists.OVERWORLD)
                );
                currentFlat = new RangeFlatLevelSource(
                        new ConfigurableBiomeSource(defaultBiomeSource),
                        noiseRegistry.getHolderOrThrow(NoiseGeneratorSettings.OVERWORLD),
                        RangeFlatLevelSource.defaultLayers(),
                        true,
                        32,
                        56,
                        true,
                        6,
                        true
                );
            }

            return new RangeFlatWorldScreen(parent, currentFlat);
        });
    }
}
