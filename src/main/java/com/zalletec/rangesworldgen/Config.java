/*
 * The mod's common config, registered by RangesWorldGen through ModConfig.Type.COMMON. Every value
 * the world-gen code reads lives here, grouped by topic, and the helpers below turn the size,
 * weight and on/off options into the numbers the biome sources and the pack writer use. Sizes are
 * scales in blocks per quart: "Normal" is 4, the vanilla layout.
 */
package com.zalletec.rangesworldgen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Static fields initialise in the order written, and every define call lands in whichever section
 * the shared builder has open at that moment. The order of the declarations below is therefore the
 * layout of the config file. Moving a field past a pop() or push() moves its key into another
 * section. The helpers booleans, strings and doubles each open and close one nested group of their
 * own.
 */
public final class Config {
    /**
     * Declared before every value so it already exists when the later static initialisers use it.
     * The field initialisers and the three map helpers all push onto and pop from this one
     * builder.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** The vanilla overworld biomes, by path, that the biome options cover. */
    public static final List<String> OVERWORLD_BIOMES = List.of(
            "plains", "sunflower_plains", "snowy_plains", "ice_spikes", "desert", "swamp", "mangrove_swamp",
            "forest", "flower_forest", "birch_forest", "dark_forest", "old_growth_birch_forest",
            "old_growth_pine_taiga", "old_growth_spruce_taiga", "taiga", "snowy_taiga", "savanna",
            "savanna_plateau", "windswept_hills", "windswept_gravelly_hills", "windswept_forest",
            "windswept_savanna", "jungle", "sparse_jungle", "bamboo_jungle", "badlands", "eroded_badlands",
            "wooded_badlands", "meadow", "cherry_grove", "grove", "snowy_slopes", "frozen_peaks", "jagged_peaks",
            "stony_peaks", "river", "frozen_river", "beach", "snowy_beach", "stony_shore", "warm_ocean",
            "lukewarm_ocean", "deep_lukewarm_ocean", "ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean",
            "frozen_ocean", "deep_frozen_ocean", "mushroom_fields", "dripstone_caves", "lush_caves", "deep_dark");
    /**
     * Keys for the nether size and weight maps only. Unlike the overworld list, these five biomes
     * get no per-biome enabled switch.
     */
    private static final List<String> NETHER_BIOMES = List.of(
            "nether_wastes", "crimson_forest", "warped_forest", "soul_sand_valley", "basalt_deltas");
    private static final List<String> SIZES = List.of("Tiny", "Small", "Normal", "Large", "Huge");

    // Overworld biomes
    public static final ModConfigSpec.ConfigValue<String> BIOME_SIZE = BUILDER.push("biomes")
            .comment("Same: one size for every biome (same_biome_size). Custom: per-biome sizes below.")
            .define("biome_size", "Same");
    /**
     * The spec stores any string here. scale() turns an unknown name into the Normal scale of 4,
     * so a misspelled size reads as Normal rather than failing.
     */
    public static final ModConfigSpec.ConfigValue<String> SAME_BIOME_SIZE = BUILDER
            .comment("Tiny, Small, Normal, Large or Huge").define("same_biome_size", "Normal");
    /**
     * Read only through weightPatchBlocks(). The spec's range check keeps it between 32 and 4096.
     */
    public static final ModConfigSpec.IntValue WEIGHT_PATCH_BLOCKS = BUILDER
            .comment("Width in blocks of the patches in which biome weights swap biomes").defineInRange("weight_patch_blocks", 256, 32, 4096);
    /**
     * Keyed by biome path without the minecraft: prefix, one switch per name in OVERWORLD_BIOMES
     * under biomes.enabled, all true by default. biome() strips the prefix before looking up.
     */
    public static final Map<String, ModConfigSpec.BooleanValue> BIOMES = booleans("enabled", OVERWORLD_BIOMES, true);
    /**
     * Written as biomes.sizes. size() consults these only while biome_size is Custom; otherwise
     * the single same_biome_size applies to every biome.
     */
    public static final Map<String, ModConfigSpec.ConfigValue<String>> BIOME_SIZES = strings("sizes", OVERWORLD_BIOMES, "Normal");
    /**
     * Each weight ranges from 0 to 5 with a default of 1. overworldWeightsChanged() treats exactly
     * 1.0 everywhere as unchanged.
     */
    public static final Map<String, ModConfigSpec.DoubleValue> BIOME_WEIGHTS = doubles("weights", OVERWORLD_BIOMES);

    // Terrain
    public static final ModConfigSpec.BooleanValue CUSTOM_TERRAIN = BUILDER.pop().push("terrain")
            .comment("Gentler overworld terrain around terrain_height").define("custom_terrain", false);
    public static final ModConfigSpec.IntValue TERRAIN_HEIGHT = BUILDER.defineInRange("terrain_height", 72, 64, 160);
    public static final ModConfigSpec.IntValue TERRAIN_VARIATION = BUILDER.defineInRange("terrain_variation", 12, 0, 64);
    public static final ModConfigSpec.IntValue TERRAIN_VANILLA_PERCENT = BUILDER.defineInRange("terrain_vanilla_percent", 25, 0, 100);

    // Nether
    public static final ModConfigSpec.BooleanValue NETHER_OPEN_ROOF = BUILDER.pop().push("nether")
            .define("open_roof", false);
    public static final ModConfigSpec.IntValue NETHER_TERRAIN_HEIGHT = BUILDER.defineInRange("terrain_height", 96, 40, 200);
    public static final ModConfigSpec.IntValue NETHER_TERRAIN_VARIATION = BUILDER.defineInRange("terrain_variation", 32, 0, 96);
    /**
     * Read by netherBiomeScale() and netherBiomeSizingVanilla(), with the same case-insensitive
     * Custom test as the overworld.
     */
    public static final ModConfigSpec.ConfigValue<String> NETHER_BIOME_SIZE = BUILDER
            .comment("Same or Custom, as for the overworld").define("biome_size", "Same");
    public static final ModConfigSpec.ConfigValue<String> NETHER_SAME_BIOME_SIZE = BUILDER.define("same_biome_size", "Normal");
    /**
     * Both maps sit inside the nether section, as nether.sizes and nether.weights, because the
     * helpers push their group beneath whatever section is open.
     */
    public static final Map<String, ModConfigSpec.ConfigValue<String>> NETHER_BIOME_SIZES = strings("sizes", NETHER_BIOMES, "Normal");
    public static final Map<String, ModConfigSpec.DoubleValue> NETHER_BIOME_WEIGHTS = doubles("weights", NETHER_BIOMES);

    // End
    public static final ModConfigSpec.ConfigValue<String> END_BIOME_SIZE = BUILDER.pop().push("end")
            .define("biome_size", "Normal");
    /**
     * The range tops out at 1024, so this setting can only shrink the gap, down to 160.
     */
    public static final ModConfigSpec.IntValue END_MAIN_ISLAND_CLEAR_RADIUS = BUILDER
            .comment("Empty gap around the main island; 1024 is vanilla").defineInRange("main_island_clear_radius", 1024, 160, 1024);

    // Structures
    public static final ModConfigSpec.ConfigValue<String> VILLAGE_SIZE = BUILDER.pop().push("structures")
            .comment("Vanilla, Medium, Large or Huge").define("village_size", "Vanilla");
    public static final ModConfigSpec.ConfigValue<String> FORTRESS_SIZE = BUILDER.define("fortress_size", "Vanilla");
    public static final ModConfigSpec.ConfigValue<String> BASTION_SIZE = BUILDER.define("bastion_size", "Vanilla");
    public static final ModConfigSpec.ConfigValue<String> END_CITY_SIZE = BUILDER.define("end_city_size", "Vanilla");
    /**
     * Keyed by single structure names under structures.enabled. These differ from the grouped
     * names STRUCTURE_FREQUENCIES uses: village_plains here, villages there.
     */
    public static final Map<String, ModConfigSpec.BooleanValue> STRUCTURES = booleans("enabled", List.of(
            "village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga",
            "desert_pyramid", "jungle_pyramid", "swamp_hut", "pillager_outpost", "mansion", "monument",
            "ancient_city", "trial_chambers", "mineshaft", "shipwreck", "ocean_ruin_cold", "ruined_portal",
            "buried_treasure", "stronghold", "igloo", "trail_ruins", "fortress", "bastion_remnant",
            "nether_fossil", "end_city"), true);
    /**
     * Private and read only through structureFrequency(), which falls back to 1.0 for a key not in
     * this list.
     */
    private static final Map<String, ModConfigSpec.DoubleValue> STRUCTURE_FREQUENCIES = doubles("frequency", List.of(
            "villages", "desert_temples", "jungle_temples", "witch_huts", "pillager_outposts", "woodland_mansions",
            "ocean_monuments", "ancient_cities", "trial_chambers", "mineshafts", "shipwrecks", "ocean_ruins",
            "ruined_portals", "buried_treasure", "strongholds", "igloos", "trail_ruins", "nether_complexes",
            "nether_fossils", "end_cities"));
    /**
     * Still inside the structures section, since no pop comes between the maps above and this
     * line.
     */
    public static final ModConfigSpec.BooleanValue VANILLA_DUNGEONS = BUILDER.define("vanilla_dungeons", true);
    public static final ModConfigSpec.DoubleValue VANILLA_DUNGEON_FREQUENCY = BUILDER.defineInRange("vanilla_dungeon_frequency", 1.0D, 0.0D, 10.0D);

    // Vanilla features and carvers
    public static final Map<String, ModConfigSpec.BooleanValue> FEATURES = booleans("features", List.of(
            "caves", "ravines", "geodes", "fossils", "lava_lakes", "water_lakes", "ore_coal", "ore_iron",
            "ore_copper", "ore_gold", "ore_redstone", "ore_lapis", "ore_diamond", "ore_emerald"), true);

    // Islands
    public static final ModConfigSpec.IntValue ISLAND_SPACING = BUILDER.pop().push("islands").defineInRange("spacing", 1200, 100, 40_000);
    public static final ModConfigSpec.IntValue ISLAND_MIN_RADIUS = BUILDER.defineInRange("min_radius", 120, 8, 4_000);
    public static final ModConfigSpec.IntValue ISLAND_MAX_RADIUS = BUILDER.defineInRange("max_radius", 420, 8, 4_000);
    public static final ModConfigSpec.IntValue ISLAND_CHANCE = BUILDER.defineInRange("chance", 70, 0, 100);
    public static final ModConfigSpec.IntValue ISLAND_HEIGHT = BUILDER.defineInRange("height", 40, 2, 150);
    public static final ModConfigSpec.BooleanValue ISLAND_ISLETS = BUILDER.define("islets", true);
    public static final ModConfigSpec.IntValue ISLAND_MUSHROOM_CHANCE = BUILDER.defineInRange("mushroom_chance", 5, 0, 100);
    public static final ModConfigSpec.BooleanValue ISLAND_SPAWN_ISLAND = BUILDER.define("spawn_island", true);
    public static final ModConfigSpec.BooleanValue ISLAND_MOUNTAIN_BIOMES = BUILDER.define("mountain_biomes", true);
    public static final ModConfigSpec.IntValue FLOATING_BASE_Y = BUILDER.defineInRange("floating_base_y", 152, 96, 190);
    public static final ModConfigSpec.IntValue FLOATING_MAX_THICKNESS = BUILDER.defineInRange("floating_max_thickness", 48, 12, 96);
    public static final ModConfigSpec.BooleanValue ISLAND_ORES_ENABLED = BUILDER.define("specialty_ores", true);
    public static final ModConfigSpec.BooleanValue ISLAND_ORES_EXCLUSIVE = BUILDER.define("specialty_ores_exclusive", false);
    public static final ModConfigSpec.ConfigValue<String> ISLAND_ORE_EXCLUDED_MODS = BUILDER.define("ore_excluded_mods", "");
    public static final ModConfigSpec.ConfigValue<String> ISLAND_ORE_EXCLUDED_BLOCKS = BUILDER.define("ore_excluded_blocks", "");
    /**
     * Like the island radii, the minimum and maximum ore depth share the range 1 to 64 and are not
     * checked against each other.
     */
    public static final ModConfigSpec.IntValue ISLAND_ORE_MIN_DEPTH = BUILDER.defineInRange("ore_min_depth", 4, 1, 64);
    public static final ModConfigSpec.IntValue ISLAND_ORE_MAX_DEPTH = BUILDER.defineInRange("ore_max_depth", 24, 1, 64);
    public static final ModConfigSpec.IntValue ISLAND_ORE_VEINS_PER_CHUNK = BUILDER.defineInRange("ore_veins_per_chunk", 2, 0, 32);
    public static final ModConfigSpec.IntValue ISLAND_ORE_VEIN_SIZE = BUILDER.defineInRange("ore_vein_size", 6, 1, 32);

    // Sky presets
    public static final ModConfigSpec.IntValue SKYBLOCK_SPACING = BUILDER.pop().push("sky").defineInRange("skyblock_spacing", 320, 64, 4096);
    public static final ModConfigSpec.IntValue SKYBLOCK_RADIUS = BUILDER.defineInRange("skyblock_radius", 12, 5, 48);
    public static final ModConfigSpec.IntValue SKYBLOCK_HEIGHT = BUILDER.defineInRange("skyblock_height", 112, 64, 200);
    public static final ModConfigSpec.IntValue SKYGRID_SPACING = BUILDER.defineInRange("skygrid_spacing", 4, 2, 12);
    public static final ModConfigSpec.IntValue SKYGRID_BOTTOM_Y = BUILDER.defineInRange("skygrid_bottom_y", 64, 0, 256);
    /**
     * bottom_y (0 to 256) and top_y (32 to 280) overlap, so the ranges alone do not keep top above
     * bottom.
     */
    public static final ModConfigSpec.IntValue SKYGRID_TOP_Y = BUILDER.defineInRange("skygrid_top_y", 160, 32, 280);
    public static final ModConfigSpec.BooleanValue SKYGRID_INCLUDE_MODDED = BUILDER.define("skygrid_include_modded", true);
    public static final ModConfigSpec.IntValue SKYGRID_MODDED_PERCENT = BUILDER.defineInRange("skygrid_modded_percent", 50, 0, 100);
    public static final ModConfigSpec.ConfigValue<String> SKYGRID_EXCLUDED_NAMESPACES = BUILDER.define("skygrid_excluded_namespaces", "");
    public static final ModConfigSpec.ConfigValue<String> SKYGRID_EXCLUDED_BLOCKS = BUILDER.define("skygrid_excluded_blocks", "");

    // Hot springs
    public static final ModConfigSpec.BooleanValue HOT_SPRINGS = BUILDER.pop().push("hot_springs").define("enabled", true);
    public static final ModConfigSpec.IntValue HOT_SPAWN_CHANCE = BUILDER
            .comment("Percent chance for each 8x8-chunk region to hold a spring").defineInRange("spawn_chance", 35, 0, 100);
    public static final ModConfigSpec.ConfigValue<String> HOT_SIZE = BUILDER.comment("Small, Medium, Large, Huge or Random").define("size", "Random");
    public static final ModConfigSpec.BooleanValue HOT_PLAINS = BUILDER.define("plains", true);
    public static final ModConfigSpec.BooleanValue HOT_FORESTS = BUILDER.define("forests", true);
    public static final ModConfigSpec.BooleanValue HOT_MOUNTAINS = BUILDER.define("mountains", true);
    public static final ModConfigSpec.BooleanValue HOT_HEALING = BUILDER.define("healing", true);
    public static final ModConfigSpec.IntValue HOT_HEAL_AMOUNT = BUILDER.defineInRange("heal_amount", 1, 1, 20);
    public static final ModConfigSpec.IntValue HOT_HEAL_INTERVAL = BUILDER.comment("Ticks between heals").defineInRange("heal_interval", 40, 1, 1200);
    public static final ModConfigSpec.BooleanValue HOT_STEAM = BUILDER.define("steam", true);
    public static final ModConfigSpec.BooleanValue HOT_INFINITE = BUILDER.define("infinite", false);

    // Growing forest
    public static final ModConfigSpec.BooleanValue GROWING_FOREST = BUILDER.pop().push("growing_forest").define("enabled", true);
    public static final ModConfigSpec.BooleanValue GROW_ON_TREE = BUILDER.define("on_tree_grow", true);
    /**
     * min_saplings and max_saplings each have the range 0 to 16 and are checked separately, so the
     * minimum can exceed the maximum.
     */
    public static final ModConfigSpec.IntValue GROW_MIN = BUILDER.defineInRange("min_saplings", 0, 0, 16);
    public static final ModConfigSpec.IntValue GROW_MAX = BUILDER.defineInRange("max_saplings", 2, 0, 16);
    public static final ModConfigSpec.IntValue GROW_RADIUS = BUILDER.defineInRange("radius", 8, 3, 16);
    public static final ModConfigSpec.BooleanValue GROW_OLD_TREES = BUILDER.define("mature_trees", true);
    /**
     * The default of 6000 ticks is 300 seconds at the standard 20 ticks per second. The range
     * floor of 20 ticks is one second.
     */
    public static final ModConfigSpec.IntValue OLD_INTERVAL = BUILDER.comment("Ticks between mature-tree passes").defineInRange("mature_interval", 6000, 20, 1_000_000);
    public static final ModConfigSpec.IntValue OLD_TRIES = BUILDER.defineInRange("mature_tries", 2, 0, 64);
    public static final ModConfigSpec.IntValue OLD_RADIUS = BUILDER.defineInRange("mature_radius", 8, 3, 16);
    public static final ModConfigSpec.IntValue MAX_NEARBY_SAPLINGS = BUILDER.defineInRange("max_nearby_saplings", 4, 0, 64);
    public static final ModConfigSpec.BooleanValue RESPECT_CLAIMS = BUILDER.define("respect_claims", true);

    // Nature
    public static final ModConfigSpec.BooleanValue NATURE_TREES = BUILDER.pop().push("nature").define("custom_trees", false);
    public static final ModConfigSpec.BooleanValue NATURE_WORLD_TREES = BUILDER.define("world_trees", true);
    public static final ModConfigSpec.BooleanValue NATURE_SAPLING_TREES = BUILDER.define("sapling_trees", true);
    public static final ModConfigSpec.DoubleValue NATURE_TREE_DENSITY = BUILDER.defineInRange("tree_density", 1.0D, 0.0D, 4.0D);
    public static final ModConfigSpec.IntValue NATURE_CLEARANCE = BUILDER.comment("Blocks of bare trunk under the leaves").defineInRange("clearance", 4, 0, 16);
    public static final ModConfigSpec.IntValue NATURE_HEIGHT = BUILDER.defineInRange("height", 1, 1, 4);
    public static final ModConfigSpec.IntValue NATURE_TRUNK_EXTENSION = BUILDER.defineInRange("trunk_extension", 0, 0, 16);
    public static final ModConfigSpec.BooleanValue NATURE_VARIATION = BUILDER.define("variation", true);
    /**
     * Private, nested as nature.species, and read only through treeSpecies(), which allows any
     * species not listed.
     */
    private static final Map<String, ModConfigSpec.BooleanValue> TREE_SPECIES = booleans("species", List.of(
            "oak", "birch", "spruce", "large_spruce", "jungle", "large_jungle", "acacia", "dark_oak", "cherry", "mangrove"), true);
    public static final ModConfigSpec.BooleanValue NATURE_BUSHES = BUILDER.define("bushes", true);
    public static final ModConfigSpec.DoubleValue NATURE_BUSH_DENSITY = BUILDER.defineInRange("bush_density", 1.0D, 0.0D, 8.0D);
    public static final ModConfigSpec.ConfigValue<String> NATURE_BUSH_SIZE = BUILDER.comment("Small, Medium, Large or Random").define("bush_size", "Random");
    public static final ModConfigSpec.BooleanValue NATURE_BUSH_SPREAD = BUILDER.define("bush_spread", true);
    public static final ModConfigSpec.BooleanValue NATURE_BOULDERS = BUILDER.define("boulders", true);
    public static final ModConfigSpec.DoubleValue NATURE_BOULDER_DENSITY = BUILDER.defineInRange("boulder_density", 1.0D, 0.0D, 16.0D);
    public static final ModConfigSpec.ConfigValue<String> NATURE_BOULDER_SIZE = BUILDER.define("boulder_size", "Random");

    /**
     * The last pop() closes nature and returns the builder to the root before build(). Declaring
     * this after every value is what puts them all into the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.pop().build();

    /**
     * Holds only static state, so it cannot be instantiated from outside.
     */
    private Config() {}

    /**
     * Opens group under the current section, defines one switch per name with the same default,
     * then pops so the caller's section is open again. LinkedHashMap keeps the list order, so
     * iterating the result follows the order of keys in the file.
     */
    private static Map<String, ModConfigSpec.BooleanValue> booleans(String group, List<String> names, boolean value) {
        Map<String, ModConfigSpec.BooleanValue> out = new LinkedHashMap<>();
        BUILDER.push(group);
        for (String name : names) out.put(name, BUILDER.define(name, value));
        BUILDER.pop();
        return out;
    }

    /**
     * Same push, define, pop pattern as booleans. The strings are stored unvalidated, so every
     * reader must cope with unknown text, as scale() does.
     */
    private static Map<String, ModConfigSpec.ConfigValue<String>> strings(String group, List<String> names, String value) {
        Map<String, ModConfigSpec.ConfigValue<String>> out = new LinkedHashMap<>();
        BUILDER.push(group);
        for (String name : names) out.put(name, BUILDER.define(name, value));
        BUILDER.pop();
        return out;
    }

    /**
     * Every value gets a default of 1.0 and a range of 0 to 5. The lookups below, and the checks
     * for unchanged weights, rely on 1.0 meaning no change.
     */
    private static Map<String, ModConfigSpec.DoubleValue> doubles(String group, List<String> names) {
        Map<String, ModConfigSpec.DoubleValue> out = new LinkedHashMap<>();
        BUILDER.push(group);
        for (String name : names) out.put(name, BUILDER.defineInRange(name, 1.0D, 0.0D, 5.0D));
        BUILDER.pop();
        return out;
    }

    /** Tiny 2, Small 3, Normal 4, Large 8, Huge 16 blocks per quart; anything else is Normal. */
    private static int scale(String size) {
        // Lower-casing with Locale.ROOT makes the match case-insensitive without the default
        // locale altering letters. HUGE and huge both give 16, while Medium, which matches no
        // case, gives 4.
        return switch (size.toLowerCase(Locale.ROOT)) {
            case "tiny" -> 2;
            case "small" -> 3;
            case "large" -> 8;
            case "huge" -> 16;
            default -> 4;
        };
    }

    /**
     * Strips only the minecraft: prefix: minecraft:desert becomes desert, while othermod:glade
     * stays whole.
     */
    private static String path(String id) { return id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id; }
    /**
     * An id with no colon counts as vanilla, so plain desert and minecraft:desert both qualify and
     * othermod:glade does not.
     */
    private static boolean vanilla(String id) { return !id.contains(":") || id.startsWith("minecraft:"); }

    /** Whether an overworld biome, given by path or full id, may generate. */
    public static boolean biome(String id) {
        // Ids in another namespace go to ModdedBiomeConfig's overworld table. Vanilla ones look up
        // BIOMES by path.
        if (!vanilla(id)) return ModdedBiomeConfig.enabled("overworld", id);
        ModConfigSpec.BooleanValue value = BIOMES.get(path(id));
        // A vanilla path missing from OVERWORLD_BIOMES has no switch, so it is allowed.
        return value == null || value.get();
    }

    /** Scale of an overworld biome; "" asks for the one "Same" size. */
    public static int size(String id) {
        // The empty id is checked first, so the Same shortcut covers it. Example: with biome_size
        // Custom and sizes.desert Large, size("minecraft:desert") is 8. With biome_size Same and
        // same_biome_size Tiny, every id gives 2.
        if (id.isEmpty() || !BIOME_SIZE.get().equalsIgnoreCase("Custom")) return scale(SAME_BIOME_SIZE.get());
        if (!vanilla(id)) return scale(ModdedBiomeConfig.size("overworld", id));
        ModConfigSpec.ConfigValue<String> value = BIOME_SIZES.get(path(id));
        // A vanilla path with no entry falls back to 4, the Normal scale.
        return value == null ? 4 : scale(value.get());
    }

    /**
     * Mirrors size() with the nether values, and passes nether as the modded table.
     */
    public static int netherBiomeScale(String id) {
        if (id.isEmpty() || !NETHER_BIOME_SIZE.get().equalsIgnoreCase("Custom")) return scale(NETHER_SAME_BIOME_SIZE.get());
        if (!vanilla(id)) return scale(ModdedBiomeConfig.size("nether", id));
        ModConfigSpec.ConfigValue<String> value = NETHER_BIOME_SIZES.get(path(id));
        return value == null ? 4 : scale(value.get());
    }

    public static int endBiomeScale() { return scale(END_BIOME_SIZE.get()); }

    /** True when nothing about nether biomes differs from vanilla, so no wrapper is needed. */
    public static boolean netherBiomeSizingVanilla() {
        // In Custom mode, each of the five nether entries must map to scale 4. One set to Small
        // yields 3 and makes the result false. In Same mode only same_biome_size is checked.
        boolean sizes = NETHER_BIOME_SIZE.get().equalsIgnoreCase("Custom")
                ? NETHER_BIOME_SIZES.values().stream().allMatch(v -> scale(v.get()) == 4)
                : scale(NETHER_SAME_BIOME_SIZE.get()) == 4;
        // Weights are compared exactly with 1.0, so 1.01 already counts as a change. Any modded
        // nether override in ModdedBiomeConfig also makes the result false.
        return sizes && NETHER_BIOME_WEIGHTS.values().stream().allMatch(v -> v.get() == 1.0D)
                && !ModdedBiomeConfig.hasNetherOverrides();
    }

    /**
     * Only the exact string nether selects the nether weights; any other dimension reads the
     * overworld map. Modded ids go to ModdedBiomeConfig with the dimension passed through.
     */
    public static double biomeWeight(String dimension, String id) {
        if (!vanilla(id)) return ModdedBiomeConfig.weight(dimension, id);
        ModConfigSpec.DoubleValue value = ("nether".equals(dimension) ? NETHER_BIOME_WEIGHTS : BIOME_WEIGHTS).get(path(id));
        // A path missing from the chosen map, such as an overworld biome asked for under nether,
        // has weight 1.0.
        return value == null ? 1.0D : value.get();
    }

    /**
     * Uses exact comparison: any overworld weight not equal to 1.0 makes this true.
     */
    public static boolean overworldWeightsChanged() { return BIOME_WEIGHTS.values().stream().anyMatch(v -> v.get() != 1.0D); }

    public static int weightPatchBlocks() { return WEIGHT_PATCH_BLOCKS.get(); }

    /**
     * A name not in FEATURES has no switch and counts as enabled.
     */
    public static boolean feature(String type) {
        ModConfigSpec.BooleanValue value = FEATURES.get(type);
        return value == null || value.get();
    }

    public static boolean treeSpecies(String species) {
        ModConfigSpec.BooleanValue value = TREE_SPECIES.get(species);
        return value == null || value.get();
    }

    /**
     * An unknown key returns 1.0. The keys are the grouped names, so a per-structure key such as
     * village_plains also returns 1.0.
     */
    public static double structureFrequency(String key) {
        ModConfigSpec.DoubleValue value = STRUCTURE_FREQUENCIES.get(key);
        return value == null ? 1.0D : value.get();
    }

    /**
     * Reads all eight values at call time, so the Params reflect the config as it stood then;
     * later changes need a new call. The argument order must follow the Params constructor,
     * because neighbouring arguments share a type.
     */
    public static IslandLayout.Params islandParams() {
        return new IslandLayout.Params(ISLAND_SPACING.get(), ISLAND_MIN_RADIUS.get(), ISLAND_MAX_RADIUS.get(), ISLAND_CHANCE.get(),
                ISLAND_HEIGHT.get(), ISLAND_ISLETS.get(), ISLAND_MUSHROOM_CHANCE.get(), ISLAND_SPAWN_ISLAND.get());
    }
}
