/*
 * Serves as the mod's common entry point by declaring deferred registers for biome sources, chunk
 * generators, density function types, structure types and features. A static initializer fills
 * these registers. The constructor then attaches each register to the mod event bus and subscribes
 * the gameplay handlers to the NeoForge game bus. Because the static block runs when the class
 * loads, every entry is queued before the constructor hands the registers to the bus.
 */
package com.zalletec.rangesworldgen;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(RangesWorldGen.MODID)
public final class RangesWorldGen {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "rangesworldgen";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Each register only collects suppliers here, and the codecs behind them are read when the
     * matching registry event fires after the constructor attaches the register.
     */
    public static final DeferredRegister<MapCodec<? extends BiomeSource>> BIOME_SOURCES = DeferredRegister.create(Registries.BIOME_SOURCE, MODID);
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS = DeferredRegister.create(Registries.CHUNK_GENERATOR, MODID);
    public static final DeferredRegister<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPES = DeferredRegister.create(Registries.DENSITY_FUNCTION_TYPE, MODID);
    /** Registry holding our custom structure types (scaled End city, scaled fortress). */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, MODID);

    /**
     * Our scaled structure types, backed by {@link ScaledEndCityStructure} and
     * {@link ScaledNetherFortressStructure}.
     */
    public static final DeferredHolder<StructureType<?>,
            StructureType<ScaledEndCityStructure>> SCALED_END_CITY =
            STRUCTURE_TYPES.register("scaled_end_city", () -> () -> ScaledEndCityStructure.CODEC);
    /**
     * The outer lambda is the deferred supplier, and the inner lambda implements StructureType's
     * single codec method so the type reports the structure's codec; SCALED_END_CITY above is
     * built the same way.
     */
    public static final DeferredHolder<StructureType<?>,
            StructureType<ScaledNetherFortressStructure>> SCALED_FORTRESS =
            STRUCTURE_TYPES.register("scaled_fortress", () -> () -> ScaledNetherFortressStructure.CODEC);

    /** Tree features (raised and template trees). */
    public static final DeferredRegister<Feature<?>> TREE_FEATURES =
            DeferredRegister.create(Registries.FEATURE, MODID);

    /** Non-tree features (hot spring pools, island specialty ores). */
    public static final DeferredRegister<Feature<?>> WORLD_FEATURES =
            DeferredRegister.create(Registries.FEATURE, MODID);

    static {
        // Each id becomes rangesworldgen:<name> in its registry, and the entries must be queued
        // before the constructor attaches the registers.
        BIOME_SOURCES.register("configurable", () -> ConfigurableBiomeSource.CODEC);
        BIOME_SOURCES.register("scaled_dimension", () -> ScaledDimensionBiomeSource.CODEC);
        CHUNK_GENERATORS.register("custom_flat", () -> RangeFlatLevelSource.CODEC);
        CHUNK_GENERATORS.register("sky_world", () -> SkyWorldChunkGenerator.CODEC);
        CHUNK_GENERATORS.register("waterworld", () -> WaterworldChunkGenerator.CODEC);
        DENSITY_FUNCTION_TYPES.register("end_gap_warp", () -> EndGapWarpDensityFunction.MAP_CODEC);
        DENSITY_FUNCTION_TYPES.register("island_field", () -> IslandFieldFunction.MAP_CODEC);
        // TREE_FEATURES and WORLD_FEATURES both write to the feature registry under the same
        // namespace, so a name used in one must not be reused in the other.
        TREE_FEATURES.register("raised_tree", DirectTreeFeature::new);
        TREE_FEATURES.register("template_tree", TemplateTreeFeature::new);
        WORLD_FEATURES.register("hot_spring_pool", HotSpringFeature::new);
        // Unlike the constructor references above, this feature needs its config codec passed in
        // explicitly, so it is wrapped in a lambda.
        WORLD_FEATURES.register("island_specialty_ore",
                () -> new IslandSpecialtyOreFeature(NoneFeatureConfiguration.CODEC));
    }

    /**
     * Registry work goes on the mod bus passed in here, while gameplay handlers go on
     * NeoForge.EVENT_BUS.
     */
    public RangesWorldGen(IEventBus modEventBus, ModContainer modContainer) {
        // Register our mod's ModConfigSpec so that FML can create and load the config file for it.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        BIOME_SOURCES.register(modEventBus);
        CHUNK_GENERATORS.register(modEventBus);
        DENSITY_FUNCTION_TYPES.register(modEventBus);
        STRUCTURE_TYPES.register(modEventBus);
        FeatureControls.REGISTRY.register(modEventBus);
        TREE_FEATURES.register(modEventBus);
        WORLD_FEATURES.register(modEventBus);
        // The bundled world-gen packs.
        WorldGenPacks.register(modEventBus);
        // HotSpringWater uses both buses: its static register call hooks the mod bus, and the
        // instance on the next line gets game events through its annotated methods.
        HotSpringWater.register(modEventBus);
        NeoForge.EVENT_BUS.register(new HotSpringWater());
        NeoForge.EVENT_BUS.register(new SurfaceRepair());
        NeoForge.EVENT_BUS.register(new GrowingForest());
        NeoForge.EVENT_BUS.register(new NatureFeatures());
        // Waterworld village paths, handled per loaded chunk.
        NeoForge.EVENT_BUS.addListener(WaterworldVillagePaths::onChunkLoad);
        // Starter kit handed out on player login.
        NeoForge.EVENT_BUS.addListener(StarterKitEvents::onPlayerLogin);
        NeoForge.EVENT_BUS.register(new WorldGenCommands());
        // Biome overrides for third-party mod biomes.
        NeoForge.EVENT_BUS.register(new ModdedBiomeConfig());
    }
}
