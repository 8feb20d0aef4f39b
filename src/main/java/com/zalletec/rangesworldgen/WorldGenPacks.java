/*
 * Builds a server data pack on disk at runtime that overrides vanilla world presets, noise
 * settings, dimension types, structures, structure sets, features and biome tags, using bundled
 * vanilla JSON templates and the mod's Config values. register hooks addPack onto the event bus.
 * On each server-data pack search, addPack makes sure a temp directory exists and calls write,
 * which wipes and regenerates every file. It then offers that directory as a required built-in
 * pack placed at the top. write reads templates through source and modData, edits them with
 * helpers such as adjustStructureSet, adjustPlacedFeatureCount and wrapDimensionBiomeSource, and
 * stores each result through save.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.BuiltInPackSource;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class WorldGenPacks {
    /**
     * Classpath prefix for the bundled vanilla templates; source appends "category/name.json" to
     * it.
     */
    private static final String PATH = "assets/rangesworldgen/worldgen_defaults/";
    /**
     * Maps the key passed to Config.structureFrequency to the vanilla structure_set file name.
     * Keys and file names differ in some entries, e.g. desert_temples reads desert_pyramids.json.
     * Map.ofEntries rejects duplicate keys and gives no iteration order, so structure sets are
     * rewritten in no fixed order.
     */
    private static final Map<String, String> STRUCTURE_SETS = Map.ofEntries(
        Map.entry("villages", "villages"), Map.entry("desert_temples", "desert_pyramids"), Map.entry("jungle_temples", "jungle_temples"), Map.entry("witch_huts", "swamp_huts"), Map.entry("pillager_outposts", "pillager_outposts"),
        Map.entry("woodland_mansions", "woodland_mansions"), Map.entry("ocean_monuments", "ocean_monuments"), Map.entry("ancient_cities", "ancient_cities"), Map.entry("trial_chambers", "trial_chambers"),
        Map.entry("mineshafts", "mineshafts"), Map.entry("shipwrecks", "shipwrecks"), Map.entry("ocean_ruins", "ocean_ruins"), Map.entry("ruined_portals", "ruined_portals"), Map.entry("buried_treasure", "buried_treasures"),
        Map.entry("strongholds", "strongholds"), Map.entry("igloos", "igloos"), Map.entry("trail_ruins", "trail_ruins"), Map.entry("nether_complexes", "nether_complexes"), Map.entry("nether_fossils", "nether_fossils"), Map.entry("end_cities", "end_cities"));
    /**
     * Directory holding the generated pack, created on the first server-data event and reused on
     * every later one. Its earlier contents are cleared by write each time.
     */
    private static Path runtimeRoot;
    private WorldGenPacks() {}
    /**
     * The listener's event type comes from addPack's parameter, so only AddPackFindersEvent
     * reaches it.
     */
    public static void register(IEventBus bus) { bus.addListener(WorldGenPacks::addPack); }
    private static void addPack(AddPackFindersEvent event) {
        // The same event also fires for client resource packs; everything generated here is server
        // data, so other pack types return at once.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        try {
            // Lazy creation keeps one directory for the process, so repeated pack searches rewrite
            // the same location instead of leaving new temp directories behind.
            if (runtimeRoot == null) runtimeRoot = Files.createTempDirectory("rangesworldgen-internal-");
            Path root = runtimeRoot;
            // write must finish before readMetaAndCreate, because that call reads the pack.mcmeta
            // that write produces under root.
            write(root);
            // readMetaAndCreate yields null when the metadata cannot be used, which is handled
            // below. The selection config marks the pack as required and places it at the top, so
            // its files win over the vanilla data they replace. The position is not fixed.
            Pack pack = Pack.readMetaAndCreate(new PackLocationInfo("rangesworldgen/internal", Component.literal("Range's World Gen automatic settings"),
                PackSource.BUILT_IN, Optional.empty()), BuiltInPackSource.fromName(info -> new PathPackResources(info, root)), PackType.SERVER_DATA, new PackSelectionConfig(true, Pack.Position.TOP, false));
            // The repository source hands over the same Pack instance each time it is asked.
            if (pack != null) event.addRepositorySource(consumer -> consumer.accept(pack));
            else RangesWorldGen.LOGGER.error("Failed to load internal World Gen settings pack metadata");
        } catch (Exception ex) { RangesWorldGen.LOGGER.error("Failed to create internal World Gen settings pack", ex); }
    }
    /**
     * Parses a fresh JsonObject from the bundled template on every call, so callers may mutate the
     * result without affecting later reads. A missing resource throws IllegalStateException, and
     * so does a root that is not a JSON object. Either exception ends write and is caught in
     * addPack.
     */
    private static JsonObject source(String category, String name) throws Exception {
        try (InputStream in = WorldGenPacks.class.getClassLoader().getResourceAsStream(PATH + category + "/" + name + ".json")) {
            if (in == null) throw new IllegalStateException("Missing vanilla template " + category + "/" + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
    /**
     * Works like source but takes a full classpath path. It is used for the mod's own custom_flat
     * preset, which lives outside the vanilla template folder.
     */
    private static JsonObject modData(String path) throws Exception {
        try (InputStream in = WorldGenPacks.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing Range worldgen data " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
    /**
     * The location's first segment is the namespace, e.g. "minecraft/worldgen/structure/x.json"
     * lands in root/data/minecraft/worldgen/structure/x.json. Parent directories are created as
     * needed, and an existing file is overwritten with compact JSON.
     */
    private static void save(Path root, String location, JsonObject object) throws Exception {
        Path destination = root.resolve("data").resolve(location);
        Files.createDirectories(destination.getParent()); Files.writeString(destination, object.toString(), StandardCharsets.UTF_8);
    }
    /**
     * Removes the whole data tree, including the data directory itself. pack.mcmeta sits outside
     * it and is rewritten by write instead. Does nothing on the very first run, when no data
     * directory exists yet.
     */
    private static void clearGeneratedFiles(Path root) throws Exception {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        // Delete deepest entries first so directories are empty when removed
        try (Stream<Path> walk = Files.walk(data)) {
            // A child path always sorts after its parent, so reverse order visits children first.
            // toList collects the walk before anything is deleted.
            for (Path file : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }
    /**
     * Mutates and returns the object it is given. random_spread sets that carry a frequency only
     * have that frequency scaled, capped at 1.0. Sets without one have their spacing divided by
     * the square root of the multiplier. concentric_rings sets have count, distance and spread
     * rescaled. Any other placement type throws, which aborts the whole pack in addPack.
     */
    static JsonObject adjustStructureSet(JsonObject original, double multiplier) {
        JsonObject placement = original.getAsJsonObject("placement");
        String type = placement.get("type").getAsString();
        if (type.equals("minecraft:random_spread")) {
            if (placement.has("frequency")) {
                double vanilla = placement.get("frequency").getAsDouble();
                placement.addProperty("frequency", Math.min(1.0D, vanilla * multiplier));
            } else {
                // Spacing is scaled by the square root because structure density grows with area
                int originalSpacing = placement.get("spacing").getAsInt(); int oldSeparation = placement.get("separation").getAsInt();
                // Example: spacing 34 with multiplier 4 gives round(34 / 2) = 17. Multiplier 0.25
                // gives round(34 / 0.5) = 68. The floor of 1 keeps a very large multiplier from
                // producing a zero spacing.
                int spacing = Math.max(1, (int) Math.round(originalSpacing / Math.sqrt(multiplier)));
                // Separation must stay below spacing. For spacing 34, separation 8 and multiplier
                // 100, spacing becomes round(3.4) = 3 and separation drops from 8 to 2.
                int separation = Math.min(oldSeparation, spacing - 1);
                placement.addProperty("spacing", spacing); placement.addProperty("separation", separation);
            }
        } else if (type.equals("minecraft:concentric_rings")) {
            int originalCount = placement.get("count").getAsInt();
            // Ring count scales linearly, clamped to 1..4095. For count 128 and multiplier 2 it
            // becomes 256.
            placement.addProperty("count", Math.max(1, Math.min(4095, (int) Math.round(originalCount * multiplier))));
            int originalDistance = placement.get("distance").getAsInt();
            // Rings move inward by the square root. Distance 32 with multiplier 2 gives
            // round(22.63) = 23.
            placement.addProperty("distance", Math.max(1, (int) Math.round(originalDistance / Math.sqrt(multiplier))));
            int spread = placement.get("spread").getAsInt();
            // Count is read back after being rewritten, so spread is capped by the new count.
            // Spread 3 with multiplier 2 gives round(4.24) = 4, within 1..256.
            placement.addProperty("spread", Math.max(1, Math.min(placement.get("count").getAsInt(), (int) Math.round(spread * Math.sqrt(multiplier)))));
        } else throw new IllegalStateException("Unsupported vanilla placement type: " + type);
        return original;
    }
    /**
     * Works on a deep copy and leaves the input untouched. Only the first minecraft:count modifier
     * in the placement array is considered. Its count is scaled when it is a plain number, e.g. 10
     * with multiplier 0.5 gives 5, and 0.04 gives round(0.4) = 0, raised to 1.
     */
    static JsonObject adjustPlacedFeatureCount(JsonObject original, double multiplier) {
        JsonObject changed = original.deepCopy();
        for (JsonElement element : changed.getAsJsonArray("placement")) {
            if (!element.isJsonObject()) continue; JsonObject placement = element.getAsJsonObject();
            // An entry without a type is compared as an empty string, so it is skipped rather than
            // throwing.
            if (!"minecraft:count".equals(placement.has("type") ? placement.get("type").getAsString() : "")) continue;
            if (placement.has("count") && placement.get("count").isJsonPrimitive()) {
                int vanilla = placement.get("count").getAsInt();
                placement.addProperty("count", Math.max(1, (int) Math.round(vanilla * multiplier)));
            }
            // Stops at the first count modifier even when its count is not a primitive. Such a
            // count is left unchanged, and later count modifiers are never touched.
            break;
        }
        return changed;
    }
    /**
     * Mutates the generator in place, replacing its biome source with a scaled_dimension wrapper
     * that holds a copy of the old source as its delegate. Calling it twice on one generator would
     * nest two wrappers.
     */
    private static void wrapDimensionBiomeSource(JsonObject generator, String dimension) {
        JsonObject scaled = new JsonObject(); scaled.addProperty("type", "rangesworldgen:scaled_dimension");
        scaled.addProperty("dimension", dimension); scaled.add("delegate", generator.get("biome_source").deepCopy());
        generator.add("biome_source", scaled);
    }
    /**
     * True only for these three ids, and only when their size option is not "Vanilla" (compared
     * case-insensitively). Every other id gives false.
     */
    private static boolean structureSizeChanged(String id) {
        return switch (id) {
            case "fortress" -> !Config.FORTRESS_SIZE.get().equalsIgnoreCase("Vanilla");
            case "bastion_remnant" -> !Config.BASTION_SIZE.get().equalsIgnoreCase("Vanilla");
            case "end_city" -> !Config.END_CITY_SIZE.get().equalsIgnoreCase("Vanilla");
            default -> false;
        };
    }
    /**
     * Regenerates the entire pack from scratch from the current Config. Every file is derived
     * freshly, so the output reflects only the options in force now. Any exception propagates to
     * addPack, which then offers no pack at all.
     */
    private static void write(Path root) throws Exception {
        // Clearing first means files written for options since turned off do not stay in the pack.
        clearGeneratedFiles(root); Files.createDirectories(root);
        Files.writeString(root.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":48,\"description\":\"Range's World Gen - internal vanilla preset controls\"}}", StandardCharsets.UTF_8);
        // && binds tighter than ||, so the per-biome size settings only count when BIOME_SIZE is
        // "Custom". Any other departure from the defaults, including disabled biomes or changed
        // weights, makes changeBiomes true.
        boolean changeBiomes = Config.CUSTOM_TERRAIN.get() || !Config.BIOME_SIZE.get().equalsIgnoreCase("Same")
            || !Config.SAME_BIOME_SIZE.get().equalsIgnoreCase("Normal")
            || Config.BIOMES.values().stream().anyMatch(setting -> !setting.get())
            || Config.overworldWeightsChanged() || ModdedBiomeConfig.hasOverworldOverrides()
            || Config.BIOME_SIZE.get().equalsIgnoreCase("Custom") && Config.BIOME_SIZES.values().stream()
                .anyMatch(setting -> !setting.get().equalsIgnoreCase("Normal"));
        // Each preset starts again from a freshly parsed "normal" template, so edits made for one
        // preset never leak into the next.
        for (String preset : new String[] {"normal", "large_biomes", "island_adventure", "floating_islands", "skyblock", "skygrid", "waterworld", "void", "void_city"}) {
            boolean island = preset.equals("island_adventure");
            boolean floatingIslands = preset.equals("floating_islands");
            boolean skyWorld = preset.equals("skyblock") || preset.equals("skygrid");
            boolean waterworld = preset.equals("waterworld");
            boolean voidWorld = preset.equals("void") || preset.equals("void_city");
            JsonObject normal = source("world_preset", "normal");
            JsonObject dimensions = normal.getAsJsonObject("dimensions");
            JsonObject overworld = dimensions.getAsJsonObject("minecraft:overworld");
            JsonObject generator = overworld.getAsJsonObject("generator");
            JsonObject nether = dimensions.getAsJsonObject("minecraft:the_nether");
            JsonObject netherGenerator = nether.getAsJsonObject("generator");
            JsonObject end = dimensions.getAsJsonObject("minecraft:the_end");
            JsonObject endGenerator = end.getAsJsonObject("generator");
            // The nether and end come from the normal template in every preset, so their biome
            // wrapping and the options below apply to all nine presets, including the sky, void
            // and water ones.
            if (!Config.netherBiomeSizingVanilla()) wrapDimensionBiomeSource(netherGenerator, "nether");
            // A changed end island radius also needs the wrapper, even when the end biome size is
            // "Normal".
            if (!Config.END_BIOME_SIZE.get().equalsIgnoreCase("Normal") || Config.END_MAIN_ISLAND_CLEAR_RADIUS.get() != 1024) wrapDimensionBiomeSource(endGenerator, "end");
            // These three end files do not depend on the preset, yet they sit inside the loop.
            // They are simply rewritten with identical content on each pass.
            if (Config.END_MAIN_ISLAND_CLEAR_RADIUS.get() != 1024) {
                endGenerator.addProperty("settings", "rangesworldgen:close_end");
                save(root, "rangesworldgen/worldgen/density_function/end/islands_gap.json", EndProfile.gapDensity(Config.END_MAIN_ISLAND_CLEAR_RADIUS.get()));
                save(root, "rangesworldgen/worldgen/density_function/end/sloped_cheese.json", EndProfile.slopedCheese());
                save(root, "rangesworldgen/worldgen/noise_settings/close_end.json", EndProfile.apply(source("noise_settings", "end")));
            }
            // An open nether roof needs three linked pieces: custom noise settings, a dimension
            // type without a ceiling and with logical height 256, and the nether dimension's type
            // pointing at that new dimension type.
            if (Config.NETHER_OPEN_ROOF.get()) {
                netherGenerator.addProperty("settings", "rangesworldgen:open_nether");
                JsonObject openNether = NetherProfile.apply(source("noise_settings", "nether"),
                    Config.NETHER_TERRAIN_HEIGHT.get(), Config.NETHER_TERRAIN_VARIATION.get());
                save(root, "rangesworldgen/worldgen/noise_settings/open_nether.json", openNether);
                JsonObject dimensionType = source("dimension_type", "the_nether");
                dimensionType.addProperty("has_ceiling", false); dimensionType.addProperty("logical_height", 256);
                save(root, "rangesworldgen/dimension_type/open_nether.json", dimensionType);
                nether.addProperty("type", "rangesworldgen:open_nether");
            }
            // Large biomes use vanilla's large_biomes noise settings. The custom terrain step
            // further down can still replace this with gentle_large_biomes.
            if (preset.equals("large_biomes")) generator.addProperty("settings", "minecraft:large_biomes");
            // Sky and void presets swap in a new generator object with a fixed plains biome
            // source. The local generator variable then points at a detached object, which is why
            // the later island, biome and terrain branches exclude these presets.
            if (skyWorld || voidWorld) {
                JsonObject sky = new JsonObject(); sky.addProperty("type", "rangesworldgen:sky_world"); sky.addProperty("mode", preset);
                JsonObject biomes = new JsonObject(); biomes.addProperty("type", "minecraft:fixed");
                biomes.addProperty("biome", "minecraft:plains"); sky.add("biome_source", biomes);
                sky.addProperty("island_spacing", Config.SKYBLOCK_SPACING.get());
                sky.addProperty("island_radius", Config.SKYBLOCK_RADIUS.get());
                sky.addProperty("island_y", Config.SKYBLOCK_HEIGHT.get());
                sky.addProperty("grid_spacing", Config.SKYGRID_SPACING.get());
                sky.addProperty("grid_bottom_y", Config.SKYGRID_BOTTOM_Y.get());
                // The top of the grid is never allowed below its bottom.
                sky.addProperty("grid_top_y", Math.max(Config.SKYGRID_BOTTOM_Y.get(), Config.SKYGRID_TOP_Y.get()));
                sky.addProperty("include_modded", Config.SKYGRID_INCLUDE_MODDED.get());
                sky.addProperty("modded_percent", Config.SKYGRID_MODDED_PERCENT.get());
                sky.addProperty("excluded_namespaces", Config.SKYGRID_EXCLUDED_NAMESPACES.get());
                sky.addProperty("excluded_blocks", Config.SKYGRID_EXCLUDED_BLOCKS.get());
                overworld.add("generator", sky);
            }
            // Like the sky presets, waterworld replaces the whole overworld generator, here with a
            // configurable biome source that wraps the vanilla multi_noise overworld preset.
            if (waterworld) {
                JsonObject oceanSource = new JsonObject(); oceanSource.addProperty("type", "rangesworldgen:configurable");
                oceanSource.addProperty("waterworld_mode", true); JsonObject delegate = new JsonObject();
                delegate.addProperty("type", "minecraft:multi_noise"); delegate.addProperty("preset", "minecraft:overworld");
                oceanSource.add("delegate", delegate); JsonObject oceanGenerator = new JsonObject();
                oceanGenerator.addProperty("type", "rangesworldgen:waterworld"); oceanGenerator.add("biome_source", oceanSource);
                oceanGenerator.addProperty("sea_level", 64); overworld.add("generator", oceanGenerator);
            }
            // Island presets keep the normal generator but point it at mod noise settings and an
            // island-mode biome source. IslandProfile receives a DensityWriter lambda so it can
            // save the extra density functions it defines beside the noise settings.
            if (island || floatingIslands) {
                generator.addProperty("settings", floatingIslands
                    ? "rangesworldgen:floating_islands_overworld" : "rangesworldgen:island_overworld");
                JsonObject source = new JsonObject(); source.addProperty("type", "rangesworldgen:configurable");
                source.addProperty("island_mode", true);
                JsonObject delegate = new JsonObject(); delegate.addProperty("type", "minecraft:multi_noise");
                delegate.addProperty("preset", "minecraft:overworld");
                source.add("delegate", delegate); generator.add("biome_source", source);
                save(root, "rangesworldgen/worldgen/noise_settings/" + (floatingIslands
                    ? "floating_islands_overworld" : "island_overworld") + ".json",
                    floatingIslands ? IslandProfile.applyFloating(source("noise_settings", "overworld"),
                        (densityId, definition) -> save(root, "rangesworldgen/worldgen/density_function/" + densityId + ".json", definition))
                        : IslandProfile.apply(source("noise_settings", "overworld"),
                        (densityId, definition) -> save(root, "rangesworldgen/worldgen/density_function/" + densityId + ".json", definition)));
            } else if (changeBiomes && !skyWorld && !waterworld && !voidWorld) {
                // Only the plain presets (normal and large_biomes) reach this branch, and they get
                // the configurable wrapper only when changeBiomes is set.
                JsonObject source = new JsonObject(); source.addProperty("type", "rangesworldgen:configurable");
                JsonObject delegate = new JsonObject(); delegate.addProperty("type", "minecraft:multi_noise");
                delegate.addProperty("preset", "minecraft:overworld");
                source.add("delegate", delegate); generator.add("biome_source", source);
            }
            // Custom terrain applies only to the two plain presets; the others either replace the
            // generator or use their own noise settings.
            if (Config.CUSTOM_TERRAIN.get() && !island && !floatingIslands && !skyWorld && !waterworld && !voidWorld) {
                String name = preset.equals("large_biomes") ? "gentle_large_biomes" : "gentle_overworld";
                generator.addProperty("settings", "rangesworldgen:" + name);
                JsonObject rolling = source("noise_settings", "overworld");
                // TerrainProfile's return value is not used. rolling is saved as it stands after
                // the call, and the callback stores any density functions the profile emits.
                TerrainProfile.apply(rolling, (densityId, definition) -> save(root, "rangesworldgen/worldgen/density_function/" + densityId + ".json", definition),
                    Config.TERRAIN_HEIGHT.get(), Config.TERRAIN_VARIATION.get(), Config.TERRAIN_VANILLA_PERCENT.get());
                save(root, "rangesworldgen/worldgen/noise_settings/" + name + ".json", rolling);
            }
            // Vanilla presets are overridden in place; the mod's own presets live in its namespace
            save(root, (island || floatingIslands || skyWorld || waterworld || voidWorld ? RangesWorldGen.MODID : "minecraft") + "/worldgen/world_preset/" + preset + ".json", normal);
        }
        // The mod's own flat preset is only patched so its nether uses whichever dimension type
        // the roof option selects. flat_city receives an identical copy.
        JsonObject customFlat = modData("data/rangesworldgen/worldgen/world_preset/custom_flat.json");
        JsonObject customNether = customFlat.getAsJsonObject("dimensions").getAsJsonObject("minecraft:the_nether");
        customNether.addProperty("type", Config.NETHER_OPEN_ROOF.get() ? "rangesworldgen:open_nether" : "minecraft:the_nether");
        save(root, "rangesworldgen/worldgen/world_preset/custom_flat.json", customFlat);
        save(root, "rangesworldgen/worldgen/world_preset/flat_city.json", customFlat.deepCopy());
        // Hot springs need four linked files: a configured feature, a placed feature with no
        // placement modifiers, a NeoForge biome modifier, and the biome tag that modifier targets.
        if (Config.HOT_SPRINGS.get()) {
            JsonObject configured = new JsonObject(); configured.addProperty("type", "rangesworldgen:hot_spring_pool");
            configured.add("config", new JsonObject()); save(root, "rangesworldgen/worldgen/configured_feature/hot_spring_pool.json", configured);
            JsonObject placed = new JsonObject(); placed.addProperty("feature", "rangesworldgen:hot_spring_pool");
            placed.add("placement", new JsonArray()); save(root, "rangesworldgen/worldgen/placed_feature/hot_spring_pool.json", placed);
            JsonObject modifier = new JsonObject(); modifier.addProperty("type", "neoforge:add_features");
            modifier.addProperty("biomes", "#rangesworldgen:hot_spring_generation");
            modifier.addProperty("features", "rangesworldgen:hot_spring_pool");
            modifier.addProperty("step", "top_layer_modification");
            save(root, "rangesworldgen/neoforge/biome_modifier/hot_spring_pool.json", modifier);
            JsonObject biomeTag = new JsonObject(); JsonArray values = new JsonArray();
            for (String name : Config.OVERWORLD_BIOMES) {
                // contains("ocean") drops every ocean variant. Rivers and the three named cave
                // biomes are listed explicitly.
                if (!name.contains("ocean") && !name.equals("river") && !name.equals("frozen_river")
                    && !name.equals("deep_dark") && !name.equals("lush_caves") && !name.equals("dripstone_caves"))
                    values.add("minecraft:" + name);
            }
            biomeTag.add("values", values); save(root, "rangesworldgen/tags/worldgen/biome/hot_spring_generation.json", biomeTag);
        }
        // The island ore feature, its placed feature, its biome tag and its modifier are written
        // on every run, whatever the preset or options.
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "rangesworldgen:island_specialty_ore");
        feature.add("config", new JsonObject());
        save(root, "rangesworldgen/worldgen/configured_feature/island_specialty_ore.json", feature);
        JsonObject placed = new JsonObject();
        placed.addProperty("feature", "rangesworldgen:island_specialty_ore");
        placed.add("placement", new JsonArray());
        save(root, "rangesworldgen/worldgen/placed_feature/island_specialty_ore.json", placed);
        JsonObject biomeTag = new JsonObject(); JsonArray biomeValues = new JsonArray();
        // The tag covers every configured overworld biome plus both rivers, which are added
        // separately just below.
        for (String biome : Config.OVERWORLD_BIOMES) biomeValues.add("minecraft:" + biome);
        biomeValues.add("minecraft:river"); biomeValues.add("minecraft:frozen_river");
        JsonObject optionalModdedOverworldTag = new JsonObject();
        optionalModdedOverworldTag.addProperty("id", "#c:is_overworld");
        // Marking the common overworld tag entry as not required keeps tag loading from failing
        // when no such tag exists.
        optionalModdedOverworldTag.addProperty("required", false);
        biomeValues.add(optionalModdedOverworldTag); biomeTag.add("values", biomeValues);
        save(root, "rangesworldgen/tags/worldgen/biome/island_ore_generation.json", biomeTag);
        JsonObject modifier = new JsonObject();
        modifier.addProperty("type", "neoforge:add_features");
        modifier.addProperty("biomes", "#rangesworldgen:island_ore_generation");
        modifier.addProperty("features", "rangesworldgen:island_specialty_ore");
        modifier.addProperty("step", "top_layer_modification");
        save(root, "rangesworldgen/neoforge/biome_modifier/island_specialty_ore.json", modifier);
        // For each enabled species, the vanilla tree is kept under a vanilla_ id, and a
        // template_tree copy is saved under a custom_ id. With NATURE_WORLD_TREES, the copy also
        // replaces the minecraft: feature itself.
        if (Config.NATURE_TREES.get()) {
            int profiles = 0;
            for (Map.Entry<String, String> tree : TreeProfiles.TYPES.entrySet()) {
                if (!Config.treeSpecies(tree.getValue())) continue;
                JsonObject original = source("configured_feature", tree.getKey());
                // custom is a deep copy, so changing its type leaves original intact for the
                // vanilla_ save below.
                JsonObject custom = original.deepCopy(); custom.addProperty("type", "rangesworldgen:template_tree");
                save(root, "rangesworldgen/worldgen/configured_feature/vanilla_" + tree.getKey() + ".json", original);
                save(root, "rangesworldgen/worldgen/configured_feature/custom_" + tree.getKey() + ".json", custom);
                if (Config.NATURE_WORLD_TREES.get()) save(root, "minecraft/worldgen/configured_feature/" + tree.getKey() + ".json", custom);
                profiles++;
            }
            double density = Config.NATURE_TREE_DENSITY.get();
            // The density is compared with a 0.0001 tolerance, so values within rounding of 1.0
            // leave the vanilla placed tree features alone.
            if (Config.NATURE_WORLD_TREES.get() && Math.abs(density - 1.0D) > 0.0001D)
                for (String tree : new String[] {"trees_plains", "trees_birch_and_oak", "trees_savanna", "trees_taiga", "trees_grove", "trees_jungle", "trees_old_growth_pine_taiga", "trees_old_growth_spruce_taiga", "trees_sparse_jungle", "trees_windswept_hills", "trees_flower_forest", "trees_water"}) {
                    JsonObject original = source("placed_feature", tree);
                    save(root, "minecraft/worldgen/placed_feature/" + tree + ".json", TreeProfiles.withDensity(original, density));
                }
            RangesWorldGen.LOGGER.info("Generated {} pre-generation tree profiles", profiles);
        }
        double dungeonFrequency = Config.VANILLA_DUNGEON_FREQUENCY.get();
        // An exact comparison: any frequency other than exactly 1.0 rewrites both vanilla dungeon
        // placed features.
        if (Config.VANILLA_DUNGEONS.get() && Double.compare(dungeonFrequency, 1.0D) != 0) {
            for (String dungeon : new String[] {"monster_room", "monster_room_deep"})
                save(root, "minecraft/worldgen/placed_feature/" + dungeon + ".json", adjustPlacedFeatureCount(source("placed_feature", dungeon), dungeonFrequency));
        }
        // An empty biome tag: a structure pointed at it has nowhere to generate, which is how
        // disabled structures are turned off.
        JsonObject noBiomes = new JsonObject(); noBiomes.add("values", new JsonArray());
        save(root, "rangesworldgen/tags/worldgen/biome/never.json", noBiomes);
        int suppressed = 0; int expanded = 0;
        JsonObject waterworldVillageBiomes = new JsonObject(); JsonArray waterworldVillageValues = new JsonArray();
        for (String biome : new String[] {"plains", "desert", "savanna", "snowy_plains", "taiga", "ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean", "lukewarm_ocean", "deep_lukewarm_ocean", "warm_ocean"})
            waterworldVillageValues.add("minecraft:" + biome);
        waterworldVillageBiomes.add("values", waterworldVillageValues);
        save(root, "rangesworldgen/tags/worldgen/biome/waterworld_village_biomes.json", waterworldVillageBiomes);
        for (Map.Entry<String, ModConfigSpec.BooleanValue> entry : Config.STRUCTURES.entrySet()) {
            String id = entry.getKey();
            boolean villageResize = id.startsWith("village_") && !Config.VILLAGE_SIZE.get().equalsIgnoreCase("Vanilla");
            // True for every village_ id whatever the preset. Each enabled village is therefore
            // rewritten with the waterworld village biome tag, which covers the usual village land
            // biomes plus the oceans.
            boolean waterworldVillages = id.startsWith("village_");
            boolean structureResize = structureSizeChanged(id);
            // Structures that are enabled, not villages and not resized are not written, so the
            // vanilla definition stays in effect.
            if (!entry.getValue().get() || villageResize || structureResize || waterworldVillages) {
                JsonObject structure = source("structure", id);
                // Disabling takes priority over any resize setting for the same structure.
                if (!entry.getValue().get()) {
                    structure.addProperty("biomes", "#rangesworldgen:never"); suppressed++;
                } else if (waterworldVillages) {
                    structure.addProperty("biomes", "#rangesworldgen:waterworld_village_biomes");
                    if (villageResize) {
                        String size = Config.VILLAGE_SIZE.get().toLowerCase(Locale.ROOT);
                        // Village sizes: "medium" maps to 8 and "huge" to 18. Any other
                        // non-Vanilla value falls to the default of 12, with matching maximum
                        // distances of 96, 116 and 112.
                        structure.addProperty("size", switch (size) { case "medium" -> 8; case "huge" -> 18; default -> 12; });
                        structure.addProperty("max_distance_from_center", switch (size) { case "medium" -> 96; case "huge" -> 116; default -> 112; });
                    }
                    expanded++;
                } else if (villageResize) {
                    String size = Config.VILLAGE_SIZE.get().toLowerCase(Locale.ROOT);
                    structure.addProperty("size", switch (size) { case "medium" -> 8; case "huge" -> 18; default -> 12; });
                    structure.addProperty("max_distance_from_center", switch (size) { case "medium" -> 96; case "huge" -> 116; default -> 112; });
                    expanded++;
                } else if (id.equals("fortress")) { structure.addProperty("type", "rangesworldgen:scaled_fortress"); expanded++; }
                else if (id.equals("end_city")) { structure.addProperty("type", "rangesworldgen:scaled_end_city"); expanded++; }
                else if (id.equals("bastion_remnant")) {
                    // Reached only when the bastion size is not "Vanilla". An unrecognised size
                    // falls back to 6 and 80, and its expansion hack is switched on.
                    String size = Config.BASTION_SIZE.get().toLowerCase(Locale.ROOT);
                    structure.addProperty("size", switch (size) { case "medium" -> 10; case "large" -> 15; case "huge" -> 20; default -> 6; });
                    structure.addProperty("max_distance_from_center", switch (size) { case "medium" -> 104; case "large" -> 120; case "huge" -> 128; default -> 80; });
                    structure.addProperty("use_expansion_hack", !size.equals("vanilla")); expanded++;
                }
                // Saving under the minecraft namespace replaces the vanilla structure with the
                // same id.
                save(root, "minecraft/worldgen/structure/" + id + ".json", structure);
            }
        }
        int changedSets = 0;
        // Sets whose multiplier is exactly 1.0 are skipped and keep their vanilla definition.
        for (Map.Entry<String, String> entry : STRUCTURE_SETS.entrySet()) {
            double multiplier = Config.structureFrequency(entry.getKey());
            if (Double.compare(multiplier, 1.0D) == 0) continue;
            JsonObject vanillaSet = source("structure_set", entry.getValue());
            JsonObject changed = adjustStructureSet(vanillaSet, multiplier);
            save(root, "minecraft/worldgen/structure_set/" + entry.getValue() + ".json", changed);
            changedSets++;
        }
        // The "presets" label is fixed text; the counts come from the disabled-structure, resize
        // and structure-set loops above.
        RangesWorldGen.LOGGER.info("World Gen internal overrides: presets=Default/LargeBiomes, customTerrain={}, overworldBiomeMode={}, netherOpenRoof={}, netherBiomeMode={}, netherSameBiomeSize={}, endBiomeSize={}, endMainIslandClearRadius={}, vanillaDungeons={}, dungeonFrequency={}, disabledStructures={}, resizedStructureTypes={}, changedStructureSets={}",
            Config.CUSTOM_TERRAIN.get(), Config.BIOME_SIZE.get(), Config.NETHER_OPEN_ROOF.get(),
            Config.NETHER_BIOME_SIZE.get(), Config.NETHER_SAME_BIOME_SIZE.get(), Config.END_BIOME_SIZE.get(),
            Config.END_MAIN_ISLAND_CLEAR_RADIUS.get(), Config.VANILLA_DUNGEONS.get(),
            Config.VANILLA_DUNGEON_FREQUENCY.get(), suppressed, expanded, changedSets);
    }
    /**
     * Callback through which the profile builders store extra density functions. Checked
     * exceptions thrown by save pass through it and end write.
     */
    @FunctionalInterface public interface DensityWriter { void write(String id, JsonObject definition) throws Exception; }
}
