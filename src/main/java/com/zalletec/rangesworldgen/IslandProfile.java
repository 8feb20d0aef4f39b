/*
 * Builds two noise-generator settings documents from a vanilla overworld settings JSON. Each
 * method deep-copies the input, writes island density functions through the DensityWriter, and
 * then rewires the copy's noise router to refer to those functions by id. Both variants follow the
 * same steps: every function gets its own deep copy of one layout object built from the normalized
 * island params, the temperature and humidity functions wrap the original router entries, erosion
 * can be clamped, and the sloped-terrain references inside final_density are swapped. The floating
 * variant also writes an envelope that caps final density, and it changes the vertical range and
 * the fluid settings.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Constructs noise generator settings that route a copy of the vanilla overworld noise router
 * through the island layout density functions.
 *
 * <p>{@link TerrainProfile} substitutes the sloped terrain references inside the vanilla final
 * density while keeping the rest of the vanilla carving entries.
 */
public final class IslandProfile {
private IslandProfile() {}

/**
 * Each call builds one island_field density function description. The layout is deep-copied so
 * every written function owns a separate layout object. The argument is added exactly as passed,
 * so callers hand in deep copies of router entries.
 */
private static JsonObject field(String field, JsonObject layout, JsonElement argument) {
JsonObject o = new JsonObject();
o.addProperty("type", "rangesworldgen:island_field");
o.addProperty("field", field);
o.add("layout", layout.deepCopy());
o.add("argument", argument);
o.addProperty("noise", "rangesworldgen:island_layout");
return o;
}

/**
 * Reads the island params after normalized(), so the layout holds normalized values rather than
 * raw config. It is rebuilt on every apply call, so it reflects the config current at that time.
 */
private static JsonObject layoutJson() {
IslandLayout.Params p = Config.islandParams().normalized();
JsonObject o = new JsonObject();
o.addProperty("spacing", p.spacing());
o.addProperty("min_radius", p.minRadius());
o.addProperty("max_radius", p.maxRadius());
o.addProperty("chance", p.chance());
o.addProperty("height", p.height());
o.addProperty("islets", p.islets());
o.addProperty("mushroom_chance", p.mushroomChance());
o.addProperty("spawn_island", p.spawnIsland());
return o;
}

/**
 * Returns an edited deep copy and leaves the input untouched. The writes must come before the
 * router edits, because the temperature and humidity functions copy the original temperature and
 * vegetation entries before those entries are replaced by references. Throws if the writer fails
 * or if too few sloped references are replaced.
 */
public static JsonObject apply(JsonObject vanillaOverworld, WorldGenPacks.DensityWriter writer)
        throws Exception {
    JsonObject settings = vanillaOverworld.deepCopy();
    JsonObject router = settings.getAsJsonObject("noise_router");
    JsonObject layout = layoutJson();
    JsonPrimitive zero = new JsonPrimitive(0.0);

    writer.write("island/sloped", field("sloped", layout, zero));
    writer.write("island/land_mask", field("mask", layout, zero));
    writer.write("island/depth", field("depth", layout, zero));
    writer.write("island/continents", field("continents", layout, zero));
    // The copy is taken here because this router entry is overwritten with a reference a few lines
    // below. The island field receives the vanilla function as its argument.
    writer.write(
            "island/temperature",
            field("temperature", layout, router.get("temperature").deepCopy()));
    writer.write(
            "island/humidity",
            field("humidity", layout, router.get("vegetation").deepCopy()));

    router.addProperty("continents", "rangesworldgen:island/continents");
    router.addProperty("temperature", "rangesworldgen:island/temperature");
    router.addProperty("vegetation", "rangesworldgen:island/humidity");
    router.addProperty("depth", "rangesworldgen:island/depth");
    router.addProperty(
            "initial_density_without_jaggedness", "rangesworldgen:island/sloped");
    // With mountain biomes disabled, erosion becomes max(-0.2, erosion). For example, a vanilla
    // erosion of -0.7 reads as -0.2, while 0.3 passes through unchanged.
    if (!Config.ISLAND_MOUNTAIN_BIOMES.get()) {
        JsonObject limited = new JsonObject();
        limited.addProperty("type", "minecraft:max");
        limited.addProperty("argument1", -0.2);
        limited.add("argument2", router.get("erosion").deepCopy());
        router.add("erosion", limited);
    }

    JsonElement originalFinal = router.get("final_density");
    // The returned count tells how many sloped terrain references were redirected to the island
    // sloped function.
    int changed =
            TerrainProfile.replaceSlopedCheese(originalFinal, "rangesworldgen:island/sloped");
    // At least two references must be replaced; a lower count aborts the whole settings build with
    // an IllegalStateException.
    if (changed < 2) {
        throw new IllegalStateException(
                "Vanilla 1.21.1 terrain references changed unexpectedly: " + changed);
    }
    // The new final_density is the undergroundRoof wrapping of the same final-density tree, built
    // with the island sloped id and the island land-mask id.
    router.add(
            "final_density",
            TerrainProfile.undergroundRoof(
                    originalFinal,
                    "rangesworldgen:island/sloped",
                    "rangesworldgen:island/land_mask"));
    return settings;
}

/**
 * Floating-island variant: caps the final density with the floating envelope, raises the
 * world floor and replaces the sea with air.
 */
public static JsonObject applyFloating(
        JsonObject vanillaOverworld, WorldGenPacks.DensityWriter writer) throws Exception {
    JsonObject settings = vanillaOverworld.deepCopy();
    JsonObject router = settings.getAsJsonObject("noise_router");
    JsonObject layout = layoutJson();
    JsonPrimitive zero = new JsonPrimitive(0.0);

    writer.write("floating/continents", field("continents", layout, zero));
    writer.write(
            "floating/temperature",
            field("temperature", layout, router.get("temperature").deepCopy()));
    writer.write(
            "floating/humidity",
            field("humidity", layout, router.get("vegetation").deepCopy()));

    // The floating sloped, depth and envelope functions also carry floating_base_y, and the
    // envelope also carries floating_max_thickness. Both values are read from config when the
    // settings are built.
    JsonObject floatingSloped = field("floating_sloped", layout, zero);
    floatingSloped.addProperty("floating_base_y", Config.FLOATING_BASE_Y.get());
    writer.write("floating/sloped", floatingSloped);
    writer.write("floating/land_mask", field("mask", layout, zero));
    JsonObject floatingDepth = field("floating_depth", layout, zero);
    floatingDepth.addProperty("floating_base_y", Config.FLOATING_BASE_Y.get());
    writer.write("floating/depth", floatingDepth);
    JsonObject floatingEnvelope = field("floating_density", layout, zero);
    floatingEnvelope.addProperty("floating_base_y", Config.FLOATING_BASE_Y.get());
    floatingEnvelope.addProperty("floating_max_thickness", Config.FLOATING_MAX_THICKNESS.get());
    writer.write("floating/envelope", floatingEnvelope);

    router.addProperty("continents", "rangesworldgen:floating/continents");
    router.addProperty("temperature", "rangesworldgen:floating/temperature");
    router.addProperty("vegetation", "rangesworldgen:floating/humidity");
    router.addProperty("depth", "rangesworldgen:floating/depth");
    router.addProperty(
            "initial_density_without_jaggedness", "rangesworldgen:floating/sloped");
    if (!Config.ISLAND_MOUNTAIN_BIOMES.get()) {
        JsonObject limited = new JsonObject();
        limited.addProperty("type", "minecraft:max");
        limited.addProperty("argument1", -0.2);
        limited.add("argument2", router.get("erosion").deepCopy());
        router.add("erosion", limited);
    }
    // This check mirrors the ocean variant: fewer than two redirected sloped references aborts the
    // build.
    JsonElement originalFinal = router.get("final_density");
    int changed =
            TerrainProfile.replaceSlopedCheese(
                    originalFinal, "rangesworldgen:floating/sloped");
    if (changed < 2) {
        throw new IllegalStateException(
                "Vanilla 1.21.1 terrain references changed unexpectedly: " + changed);
    }
    // final_density becomes min(roofed terrain, envelope), so density never exceeds the envelope.
    // Wherever the envelope is negative the result is air, whatever the vanilla caves say.
    JsonObject capped = new JsonObject();
    capped.addProperty("type", "minecraft:min");
    capped.add(
            "argument1",
            TerrainProfile.undergroundRoof(
                    originalFinal, "rangesworldgen:floating/sloped",
                    "rangesworldgen:floating/land_mask"));
    capped.addProperty("argument2", "rangesworldgen:floating/envelope");
    router.add("final_density", capped);

    // The noise range starts at min_y 32 with height 288, which covers Y 32 to 319. Sea level -64
    // lies below that range, and with aquifers off and air as the default fluid, no water fills
    // empty space.
    JsonObject floatingNoise = settings.getAsJsonObject("noise");
    floatingNoise.addProperty("min_y", 32);
    floatingNoise.addProperty("height", 288);
    settings.addProperty("aquifers_enabled", false);
    settings.addProperty("sea_level", -64);
    JsonObject air = new JsonObject();
    air.addProperty("Name", "minecraft:air");
    settings.add("default_fluid", air);
    return settings;
}
}
