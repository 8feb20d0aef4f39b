/* Stand-in for the host (the game's built-in worldgen data and its data pack loading): plain forms only. */
package net.neoforged.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import com.google.gson.JsonObject;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import com.zalletec.rangesworldgen.Config;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The game's worldgen registries: named density functions, noise settings, climate tables and
 * dimension types, then the files of a data pack over them, and the world presets last.
 */
public final class HostWorldgen {
    private HostWorldgen() {}

    /** Named vanilla density functions, in the plain JSON forms the stand-in evaluates. */
    private static final String[][] FUNCTIONS = {
        {"overworld/continents", "{\"type\":\"minecraft:flat_cache\",\"argument\":{\"type\":\"minecraft:noise\",\"noise\":\"minecraft:continentalness\",\"xz_scale\":0.25,\"y_scale\":0}}"},
        {"overworld/erosion", "{\"type\":\"minecraft:noise\",\"noise\":\"minecraft:erosion\",\"xz_scale\":0.25,\"y_scale\":0}"},
        {"overworld/ridges", "{\"type\":\"minecraft:noise\",\"noise\":\"minecraft:ridge\",\"xz_scale\":0.25,\"y_scale\":0}"},
        {"overworld/depth", "{\"type\":\"minecraft:add\",\"argument1\":{\"type\":\"minecraft:y_clamped_gradient\",\"from_y\":-64,\"to_y\":320,\"from_value\":1.5,\"to_value\":-1.5},\"argument2\":{\"type\":\"minecraft:add\",\"argument1\":-0.1,\"argument2\":{\"type\":\"minecraft:mul\",\"argument1\":0.3,\"argument2\":\"minecraft:overworld/continents\"}}}"},
        {"overworld/sloped_cheese", "{\"type\":\"minecraft:add\",\"argument1\":{\"type\":\"minecraft:mul\",\"argument1\":4,\"argument2\":\"minecraft:overworld/depth\"},\"argument2\":{\"type\":\"minecraft:noise\",\"noise\":\"minecraft:jagged\",\"xz_scale\":1,\"y_scale\":1}}"},
        {"nether/base_3d_noise", "{\"type\":\"minecraft:noise\",\"noise\":\"minecraft:nether_base\",\"xz_scale\":4,\"y_scale\":8}"},
        {"end/base_3d_noise", "{\"type\":\"minecraft:mul\",\"argument1\":0.1,\"argument2\":{\"type\":\"minecraft:noise\",\"noise\":\"minecraft:end_base\",\"xz_scale\":4,\"y_scale\":4}}"},
        {"end/sloped_cheese", "{\"type\":\"minecraft:add\",\"argument1\":{\"type\":\"minecraft:end_islands\"},\"argument2\":\"minecraft:end/base_3d_noise\"}"},
    };

    public static void load(RegistryAccess access, Path pack) throws IOException {
        MappedRegistry<NormalNoise.NoiseParameters> noises = add(access, new MappedRegistry<>(Registries.NOISE, Lifecycle.stable()));
        // Every noise gets the same parameters here, unlike the game, whose vanilla noises each
        // carry their own first octave and amplitude list.
        for (String noise : new String[] {"continentalness", "erosion", "ridge", "jagged", "temperature", "vegetation", "surface", "nether_base", "end_base"})
            register(noises, "minecraft:" + noise, NormalNoise.NoiseParameters.DIRECT_CODEC, JsonParser.parseString("{\"firstOctave\":-5,\"amplitudes\":[1,1,1]}"));
        MappedRegistry<DensityFunction> functions = add(access, new MappedRegistry<>(Registries.DENSITY_FUNCTION, Lifecycle.stable()));
        MappedRegistry<NoiseGeneratorSettings> settings = add(access, new MappedRegistry<>(Registries.NOISE_SETTINGS, Lifecycle.stable()));
        MappedRegistry<DimensionType> types = add(access, new MappedRegistry<>(Registries.DIMENSION_TYPE, Lifecycle.stable()));
        MappedRegistry<MultiNoiseBiomeSourceParameterList> climates = add(access, new MappedRegistry<>(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST, Lifecycle.stable()));
        MappedRegistry<WorldPreset> presets = add(access, new MappedRegistry<>(Registries.WORLD_PRESET, Lifecycle.stable()));
        for (String[] f : FUNCTIONS) register(functions, "minecraft:" + f[0], DensityFunction.HOLDER_HELPER_CODEC, JsonParser.parseString(f[1]));
        register(types, "minecraft:overworld", DimensionType.DIRECT_CODEC, JsonParser.parseString("{\"min_y\":-64,\"height\":384}"));
        register(types, "minecraft:the_end", DimensionType.DIRECT_CODEC, JsonParser.parseString("{\"min_y\":0,\"height\":256,\"has_skylight\":false}"));
        // The mod ships copies of these vanilla files; the stand-in game reads the same copies as its own data.
        for (String name : new String[] {"overworld", "nether", "end"})
            register(settings, "minecraft:" + name, NoiseGeneratorSettings.DIRECT_CODEC, resource("assets/rangesworldgen/worldgen_defaults/noise_settings/" + name + ".json"));
        register(settings, "minecraft:large_biomes", NoiseGeneratorSettings.DIRECT_CODEC, resource("assets/rangesworldgen/worldgen_defaults/noise_settings/overworld.json"));
        register(types, "minecraft:the_nether", DimensionType.DIRECT_CODEC, resource("assets/rangesworldgen/worldgen_defaults/dimension_type/the_nether.json"));
        // Each overworld biome gets one climate point here, unlike the game's built-in preset,
        // which gives each biome ranges over the climate parameters.
        climates.register(ResourceKey.create(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST, ResourceLocation.withDefaultNamespace("overworld")),
                new MultiNoiseBiomeSourceParameterList(ResourceLocation.withDefaultNamespace("overworld"), overworldTable(), access.registryOrThrow(Registries.BIOME).asLookup()), RegistrationInfo.BUILT_IN);
        climates.register(ResourceKey.create(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST, ResourceLocation.withDefaultNamespace("nether")),
                new MultiNoiseBiomeSourceParameterList(ResourceLocation.withDefaultNamespace("nether"),
                        "nether_wastes 0 0 0 0 0 0; soul_sand_valley 0 -0.5 0 0 0 0; crimson_forest 0.4 0 0 0 0 0; warped_forest 0 0.5 0 0 0 0; basalt_deltas -0.5 0 0 0 0 0",
                        access.registryOrThrow(Registries.BIOME).asLookup()), RegistrationInfo.BUILT_IN);
        // The pack's files override or add to the built-in ones; presets come last as they name the rest.
        // The mod's own data (its jar is a pack too) comes first, the pack it writes over it.
        Path modData = modData();
        loadDir(noises, modData, "worldgen/noise", NormalNoise.NoiseParameters.DIRECT_CODEC);
        MappedRegistry<ConfiguredFeature<?, ?>> configured = add(access, new MappedRegistry<>(Registries.CONFIGURED_FEATURE, Lifecycle.stable()));
        MappedRegistry<PlacedFeature> placed = add(access, new MappedRegistry<>(Registries.PLACED_FEATURE, Lifecycle.stable()));
        // The bundled vanilla trees and their placements, which the biomes named by them carry;
        // those naming a feature this stand-in game lacks (the dungeons) are left out.
        for (java.util.Map.Entry<String, JsonObject> e : templatesAndPack(null, "configured_feature").entrySet()) register(configured, e.getKey(), ConfiguredFeature.DIRECT_CODEC, e.getValue());
        if (pack != null) loadDir(configured, pack, "worldgen/configured_feature", ConfiguredFeature.DIRECT_CODEC);
        for (Path world : worldPacks()) loadDir(configured, world, "worldgen/configured_feature", ConfiguredFeature.DIRECT_CODEC);
        for (java.util.Map.Entry<String, JsonObject> e : templatesAndPack(null, "placed_feature").entrySet())
            if (!PlacedFeature.DIRECT_CODEC.decode(e.getValue()).isError()) register(placed, e.getKey(), PlacedFeature.DIRECT_CODEC, e.getValue());
        if (pack != null) {
            loadDir(placed, pack, "worldgen/placed_feature", PlacedFeature.DIRECT_CODEC, false);
            loadDir(noises, pack, "worldgen/noise", NormalNoise.NoiseParameters.DIRECT_CODEC);
            loadDir(functions, pack, "worldgen/density_function", DensityFunction.HOLDER_HELPER_CODEC);
            loadDir(types, pack, "dimension_type", DimensionType.DIRECT_CODEC);
            loadDir(settings, pack, "worldgen/noise_settings", NoiseGeneratorSettings.DIRECT_CODEC);
            loadDir(presets, pack, "worldgen/world_preset", WorldPreset.DIRECT_CODEC);
        }
        for (Path world : worldPacks()) loadDir(placed, world, "worldgen/placed_feature", PlacedFeature.DIRECT_CODEC);
        // The vanilla ores, lakes, geode, fossils, dungeons and carvers, under their vanilla ids in
        // every overworld biome; stand-ins that place and carve nothing.
        MappedRegistry<Object> carvers = add(access, new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/configured_carver")), Lifecycle.stable()));
        String[][] vanilla = {{"UNDERGROUND_ORES", "ore_coal_upper ore_coal_lower ore_iron_upper ore_iron_middle ore_iron_small ore_copper ore_copper_large ore_gold ore_gold_lower"
                + " ore_redstone ore_redstone_lower ore_lapis ore_lapis_buried ore_diamond ore_diamond_medium ore_diamond_large ore_diamond_buried ore_emerald"},
                {"LAKES", "lake_lava_underground lake_lava_surface lake_water_surface"}, {"LOCAL_MODIFICATIONS", "amethyst_geode"},
                {"UNDERGROUND_STRUCTURES", "fossil_upper fossil_lower monster_room monster_room_deep"}};
        for (String name : Config.OVERWORLD_BIOMES) {
            BiomeGenerationSettings biome = access.registryOrThrow(Registries.BIOME).get(ResourceLocation.withDefaultNamespace(name)).getGenerationSettings();
            for (String carver : new String[] {"cave", "cave_extra_underground", "canyon"}) {
                ResourceKey<Object> key = ResourceKey.create(carvers.key(), ResourceLocation.withDefaultNamespace(carver));
                biome.getCarvers(GenerationStep.Carving.AIR).add(carvers.getHolder(key).orElseGet(() -> carvers.register(key, carver, RegistrationInfo.BUILT_IN)));
            }
            for (String[] step : vanilla) for (String feature : step[1].split(" ")) {
                ResourceKey<PlacedFeature> key = ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.withDefaultNamespace(feature));
                biome.getFeatures(GenerationStep.Decoration.valueOf(step[0])).add(placed.getHolder(key).orElseGet(() -> placed.register(key, new PlacedFeature(Holder.direct(new ConfiguredFeature<>(
                        new Feature<NoneFeatureConfiguration>(NoneFeatureConfiguration.CODEC) {
                            @Override public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) { return false; }
                        }, NoneFeatureConfiguration.INSTANCE)), new com.google.gson.JsonArray()), RegistrationInfo.BUILT_IN)));
            }
        }
        for (ResourceLocation id : placed.keySet()) {
            Biome biome = access.registryOrThrow(Registries.BIOME).get(ResourceLocation.withDefaultNamespace(id.getPath().replace("trees_birch_and_oak", "forest").replace("trees_", "")));
            if (id.getPath().startsWith("trees_") && biome != null)
                biome.getGenerationSettings().getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION).add(placed.getHolder(ResourceKey.create(Registries.PLACED_FEATURE, id)).orElseThrow());
        }
    }

    /**
     * The structures of the bundled vanilla copies with the pack's over them; those of a type this
     * stand-in game lacks (the vanilla ones) are left out and counted.
     */
    public static int loadStructures(RegistryAccess access, Path pack) throws IOException {
        MappedRegistry<Structure> structures = add(access, new MappedRegistry<>(Registries.STRUCTURE, Lifecycle.stable()));
        int skipped = 0;
        for (java.util.Map.Entry<String, JsonObject> entry : templatesAndPack(pack, "structure").entrySet()) {
            if (BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(entry.getValue().get("type").getAsString())) == null) skipped++;
            else register(structures, entry.getKey(), Structure.DIRECT_CODEC, entry.getValue());
        }
        return skipped;
    }

    /** One random-spread placement per structure set, over the structures of the set that were loaded. */
    public static java.util.List<ChunkGeneratorStructureState.Placement> placements(RegistryAccess access, Path pack) throws IOException {
        Registry<Structure> structures = access.registryOrThrow(Registries.STRUCTURE);
        java.util.List<ChunkGeneratorStructureState.Placement> out = new java.util.ArrayList<>();
        for (JsonObject set : templatesAndPack(pack, "structure_set").values()) {
            java.util.List<Holder<Structure>> members = new java.util.ArrayList<>();
            for (JsonElement e : set.getAsJsonArray("structures"))
                structures.getHolder(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(e.getAsJsonObject().get("structure").getAsString()))).ifPresent(members::add);
            JsonObject placement = set.getAsJsonObject("placement");
            // Only sets whose placement has a spacing become placements, so a set using the game's
            // concentric rings placement is dropped. The game also reads frequency, spread type
            // and exclusion zone, which are not passed on here.
            if (!members.isEmpty() && placement.has("spacing"))
                out.add(new ChunkGeneratorStructureState.Placement(members, placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt()));
        }
        return out;
    }

    /** The bundled vanilla copies of a worldgen folder by id, each replaced by the pack's file of the same id. */
    private static java.util.Map<String, JsonObject> templatesAndPack(Path pack, String folder) throws IOException {
        java.util.Map<String, JsonObject> out = new java.util.TreeMap<>();
        Path templates = Path.of(java.net.URI.create(HostWorldgen.class.getClassLoader().getResource("assets/rangesworldgen/worldgen_defaults/" + folder).toString()));
        try (Stream<Path> files = Files.list(templates)) {
            for (Path file : files.sorted().toList())
                out.put("minecraft:" + file.getFileName().toString().replaceAll("\\.json$", ""), JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        }
        if (pack != null) for (Path file : files(pack, "worldgen/" + folder)) {
            Path ns = file.getParent().getParent().getParent();
            out.put(ns.getFileName() + ":" + file.getFileName().toString().replaceAll("\\.json$", ""), JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        }
        return out;
    }

    /** Climate points for the overworld biomes: oceans far from land, peaks high and eroded, the rest spread by temperature and humidity. */
    private static String overworldTable() {
        StringBuilder table = new StringBuilder();
        String[] land = {"plains", "sunflower_plains", "snowy_plains", "ice_spikes", "desert", "swamp", "mangrove_swamp", "forest", "flower_forest",
                "birch_forest", "dark_forest", "old_growth_birch_forest", "old_growth_pine_taiga", "old_growth_spruce_taiga", "taiga", "snowy_taiga",
                "savanna", "savanna_plateau", "windswept_hills", "windswept_gravelly_hills", "windswept_forest", "windswept_savanna", "jungle",
                "sparse_jungle", "bamboo_jungle", "badlands", "eroded_badlands", "wooded_badlands", "meadow", "cherry_grove", "mushroom_fields"};
        for (int i = 0; i < land.length; i++) {
            String n = land[i];
            double t = n.matches(".*(snowy|ice).*") ? -0.8 : n.matches(".*(taiga|windswept).*") ? -0.35 : n.matches(".*(desert|badlands|savanna).*") ? 0.8 : n.matches(".*(jungle|swamp).*") ? 0.5 : 0.1;
            double h = ((i * 37) % 100) / 100.0 - 0.5;
            table.append(n).append(' ').append(t).append(' ').append(h).append(" 0.2 0 0 0;");
        }
        table.append("grove -0.6 0 0.7 -0.6 0.3 0; snowy_slopes -0.8 0.3 0.7 -0.6 0.3 0; frozen_peaks -0.8 -0.3 0.9 -0.9 0.6 0; jagged_peaks -0.6 0.5 0.9 -0.9 -0.6 0; stony_peaks 0.4 0 0.9 -0.9 0.6 0;");
        table.append("river 0.1 0 0.2 0.8 0 0; frozen_river -0.8 0 0.2 0.8 0 0; beach 0.2 0 -0.2 0 0 0; snowy_beach -0.8 0 -0.2 0 0 0; stony_shore 0 0 -0.2 -0.5 0 0;");
        table.append("warm_ocean 0.8 0 -0.5 0 0 0; lukewarm_ocean 0.4 0 -0.5 0 0 0; deep_lukewarm_ocean 0.4 0 -0.9 0 0 0; ocean 0 0 -0.5 0 0 0; deep_ocean 0 0 -0.9 0 0 0;");
        table.append("cold_ocean -0.4 0 -0.5 0 0 0; deep_cold_ocean -0.4 0 -0.9 0 0 0; frozen_ocean -0.8 0 -0.5 0 0 0; deep_frozen_ocean -0.8 0 -0.9 0 0 0;");
        table.append("dripstone_caves 0 0 0.8 0 0 1.2; lush_caves 0 0.7 0.3 0 0 1.2; deep_dark 0 0 0.3 -0.5 0 2.2");
        return table.toString();
    }

    private static <T> MappedRegistry<T> add(RegistryAccess access, MappedRegistry<T> registry) { access.add(registry); return registry; }

    private static JsonElement resource(String path) throws IOException {
        try (InputStream in = HostWorldgen.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IOException("Missing " + path);
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static <T> void register(MappedRegistry<T> registry, String id, Codec<T> codec, JsonElement json) {
        T value = codec.decode(json).getOrThrow();
        ResourceKey<T> key = ResourceKey.create(registry.key(), ResourceLocation.parse(id));
        if (registry.get(key) == null) registry.register(key, value, RegistrationInfo.BUILT_IN);
        else registry.replace(key, value);
    }

    private static <T> void loadDir(MappedRegistry<T> registry, Path pack, String folder, Codec<T> codec) throws IOException {
        loadDir(registry, pack, folder, codec, true);
    }

    /** Not strict: a file that does not decode (naming a vanilla feature this stand-in game lacks) is left out. */
    private static <T> void loadDir(MappedRegistry<T> registry, Path pack, String folder, Codec<T> codec, boolean strict) throws IOException {
        Path data = pack.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : namespaces.toList()) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "");
                        JsonElement json = JsonParser.parseString(Files.readString(file));
                        if (strict || !codec.decode(json).isError()) register(registry, ns.getFileName() + ":" + path, codec, json);
                    }
                }
            }
        }
    }

    /**
     * Applies the biome modifiers of the mod's data and of the pack: neoforge:add_features adds the
     * named placed features to the biomes of a list or tag; other types decode through the
     * registered serializers and run their REMOVE phase, as the game runs each phase in turn.
     */
    public static int applyBiomeModifiers(RegistryAccess access, Path... roots) throws IOException {
        Registry<Biome> biomes = access.registryOrThrow(Registries.BIOME);
        Registry<PlacedFeature> placed = access.registryOrThrow(Registries.PLACED_FEATURE);
        int applied = 0;
        for (Path root : roots) for (Path file : files(root, "neoforge/biome_modifier")) {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            String type = json.get("type").getAsString();
            if (type.equals("neoforge:add_features")) {
                GenerationStep.Decoration step = GenerationStep.Decoration.valueOf(json.get("step").getAsString().toUpperCase(java.util.Locale.ROOT));
                // Here "features" and "biomes" must each be a single string. The modifier in
                // NeoForge also accepts a list of ids for either.
                PlacedFeature feature = placed.get(ResourceLocation.parse(json.get("features").getAsString()));
                for (ResourceLocation id : biomeIds(roots, json.get("biomes").getAsString())) {
                    Biome biome = biomes.get(id);
                    if (biome != null && feature != null) biome.getGenerationSettings().getFeatures(step).add(placed.getHolder(ResourceKey.create(Registries.PLACED_FEATURE, placed.getKey(feature))).orElseThrow());
                }
            } else {
                @SuppressWarnings("unchecked")
                com.mojang.serialization.MapCodec<BiomeModifier> codec = (com.mojang.serialization.MapCodec<BiomeModifier>) NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(type));
                if (codec == null) continue;
                BiomeModifier modifier = codec.decode(json).getOrThrow();
                biomes.holders().forEach(h -> modifier.modify(h, BiomeModifier.Phase.REMOVE, new ModifiableBiomeInfo.BiomeInfo.Builder(h.value().getGenerationSettings())));
            }
            applied++;
        }
        return applied;
    }

    /** A biome id, or the plain ids of a tag read from the packs. */
    static java.util.List<ResourceLocation> biomeIds(Path[] roots, String value) throws IOException {
        if (!value.startsWith("#")) return java.util.List.of(ResourceLocation.parse(value));
        ResourceLocation tag = ResourceLocation.parse(value.substring(1));
        java.util.List<ResourceLocation> out = new java.util.ArrayList<>();
        for (Path root : roots) {
            Path file = root.resolve("data").resolve(tag.getNamespace()).resolve("tags/worldgen/biome").resolve(tag.getPath() + ".json");
            if (!Files.isRegularFile(file)) continue;
            for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("values"))
                if (e.isJsonPrimitive() && !e.getAsString().startsWith("#")) out.add(ResourceLocation.parse(e.getAsString()));
        }
        return out;
    }

    static java.util.List<Path> files(Path root, String folder) throws IOException {
        java.util.List<Path> out = new java.util.ArrayList<>();
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return out;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : namespaces.sorted().toList()) {
                Path dir = ns.resolve(folder);
                if (Files.isDirectory(dir)) try (Stream<Path> walk = Files.walk(dir)) { walk.filter(p -> p.toString().endsWith(".json")).sorted().forEach(out::add); }
            }
        }
        return out;
    }

    /** The world's data packs, datapacks/<pack> in the game directory, loaded over the mod's as the game loads them. */
    public static Path[] worldPacks() throws IOException {
        // Packs are read from the game directory in name order. The game reads a world's packs
        // from that world's save folder, in the world's enabled pack order.
        Path datapacks = net.neoforged.fml.loading.FMLPaths.GAMEDIR.get().resolve("datapacks");
        if (!Files.isDirectory(datapacks)) return new Path[0];
        try (Stream<Path> packs = Files.list(datapacks)) { return packs.filter(Files::isDirectory).sorted().toArray(Path[]::new); }
    }

    public static Path modData() {
        return Path.of(java.net.URI.create(HostWorldgen.class.getClassLoader().getResource("data/rangesworldgen").toString())).getParent().getParent();
    }

    public static Registry<WorldPreset> presets(RegistryAccess access) { return access.registryOrThrow(Registries.WORLD_PRESET); }
}
