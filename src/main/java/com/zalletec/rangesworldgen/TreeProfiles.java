/*
 * Produces modified copies of vanilla tree feature JSON and leaves the input objects unchanged.
 * The taller method raises trunk base height from the clearance and height settings, using a
 * formula chosen by the species group that TYPES assigns to each feature id. It also turns fancy
 * trunks into straight trunks with blob foliage, sets the bare spruce trunk length, and zeroes
 * cherry hanging leaves. The withDensity method scales the count placement modifiers of a placed
 * feature and clamps them to 0..48.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Taller-trunk and density transforms for vanilla tree configurations. */
public final class TreeProfiles {
    private TreeProfiles() {}

    /** Vanilla tree feature ids mapped to their species group. */
    public static final Map<String, String> TYPES = Map.ofEntries(
            Map.entry("acacia", "acacia"),
            Map.entry("birch", "birch"),
            Map.entry("birch_bees_0002", "birch"),
            Map.entry("birch_bees_002", "birch"),
            Map.entry("birch_bees_005", "birch"),
            Map.entry("cherry", "cherry"),
            Map.entry("cherry_bees_005", "cherry"),
            Map.entry("dark_oak", "dark_oak"),
            Map.entry("fancy_oak", "oak"),
            Map.entry("fancy_oak_bees", "oak"),
            Map.entry("fancy_oak_bees_0002", "oak"),
            Map.entry("fancy_oak_bees_002", "oak"),
            Map.entry("fancy_oak_bees_005", "oak"),
            Map.entry("jungle_tree", "jungle"),
            Map.entry("jungle_tree_no_vine", "jungle"),
            Map.entry("mangrove", "mangrove"),
            Map.entry("mega_jungle_tree", "large_jungle"),
            Map.entry("mega_pine", "large_spruce"),
            Map.entry("mega_spruce", "large_spruce"),
            Map.entry("oak", "oak"),
            Map.entry("oak_bees_0002", "oak"),
            Map.entry("oak_bees_002", "oak"),
            Map.entry("oak_bees_005", "oak"),
            Map.entry("pine", "spruce"),
            Map.entry("spruce", "spruce"),
            Map.entry("super_birch_bees", "birch"),
            Map.entry("super_birch_bees_0002", "birch"),
            Map.entry("swamp_oak", "oak"),
            Map.entry("tall_mangrove", "mangrove"));

    public static JsonObject taller(JsonObject base, String species) {
        JsonObject json = base.deepCopy();
        JsonObject config = json.getAsJsonObject("config");
        JsonObject trunk = config.getAsJsonObject("trunk_placer");
        JsonObject foliage = config.getAsJsonObject("foliage_placer");
        // A configuration without a trunk placer or a foliage placer is returned as an unmodified
        // copy.
        if (trunk == null || foliage == null) return json;

        // Base trunk height from the configured clearance and height setting.
        int ground = Config.NATURE_CLEARANCE.get();
        int top = Config.NATURE_HEIGHT.get();
        boolean large = species.startsWith("large_");
        // For example, with a clearance of 3, a large group gets max(27, 24) = 27, spruce gets 13,
        // and the default gets 10.
        int fixed = large
                ? Math.max(27, ground + 21)
                : species.equals("spruce") ? ground + 10
                : species.equals("jungle") ? ground + 8
                : species.equals("cherry") ? ground + 9
                : species.equals("mangrove") ? ground + 7
                : ground + 7;
        // Each height step above 1 adds 8 blocks for large trees and 5 for others. A clearance of
        // 3 with height 2 gives an oak 15. A larger existing base_height is kept.
        int desired = fixed + (top - 1) * (large ? 8 : 5);
        trunk.addProperty("base_height", Math.max(desired, trunk.get("base_height").getAsInt()));

        String placer = trunk.get("type").getAsString();
        // The base height set above stays in place, while the fixed random ranges and the blob
        // crown replace the fancy shape.
        if (placer.equals("minecraft:fancy_trunk_placer")) {
            // Replace fancy trunks with a straight trunk and blob foliage.
            trunk.addProperty("type", "minecraft:straight_trunk_placer");
            trunk.addProperty("height_rand_a", 3);
            trunk.addProperty("height_rand_b", 2);
            foliage.addProperty("type", "minecraft:blob_foliage_placer");
            foliage.addProperty("radius", 3);
            foliage.addProperty("height", 4);
            foliage.addProperty("offset", 0);
        }

        String canopy = foliage.get("type").getAsString();
        // Spruce foliage gets a bare trunk height tied to the clearance.
        if (canopy.equals("minecraft:spruce_foliage_placer")) {
            // The bare trunk below spruce foliage is drawn uniformly from clearance + 2 to
            // clearance + 4.
            JsonObject crown = new JsonObject();
            crown.addProperty("type", "minecraft:uniform");
            crown.addProperty("min_inclusive", ground + 2);
            crown.addProperty("max_inclusive", ground + 4);
            foliage.add("trunk_height", crown);
        }
        if (canopy.equals("minecraft:mega_pine_foliage_placer")) {
            // Mega pine crowns force a base height of at least clearance + 24, which is 27 when
            // the clearance is 3.
            trunk.addProperty("base_height", Math.max(desired, ground + 24));
        }
        if (canopy.equals("minecraft:cherry_foliage_placer")) {
            foliage.addProperty("hanging_leaves_chance", 0.0);
            foliage.addProperty("hanging_leaves_extension_chance", 0.0);
        }
        return json;
    }

    public static JsonObject withDensity(JsonObject base, double scale) {
        JsonObject json = base.deepCopy();
        JsonArray placement = json.getAsJsonArray("placement");
        if (placement == null) return json;
        for (JsonElement element : placement) {
            if (!element.isJsonObject()) continue;
            JsonObject modifier = element.getAsJsonObject();
            if (!modifier.has("type") || !modifier.get("type").getAsString().equals("minecraft:count")) continue;
            JsonElement count = modifier.get("count");
            if (count.isJsonPrimitive() && count.getAsJsonPrimitive().isNumber()) {
                // Counts are scaled, rounded and clamped to 0..48. For example, 10 at a scale of
                // 1.5 becomes 15, and 40 becomes 48.
                modifier.addProperty("count", Math.min(48, Math.max(0, (int) Math.round(count.getAsDouble() * scale))));
            } else if (count.isJsonObject()) {
                JsonObject provider = count.getAsJsonObject();
                if (!provider.has("distribution")) continue;
                // For weighted-list providers, only each entry's data value is scaled, so the
                // weights stay as they were. Count objects without a distribution are left as they
                // were.
                for (JsonElement item : provider.getAsJsonArray("distribution")) {
                    JsonObject weighted = item.getAsJsonObject();
                    JsonElement data = weighted.get("data");
                    if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isNumber()) {
                        weighted.addProperty("data",
                                Math.min(48, Math.max(0, (int) Math.round(data.getAsDouble() * scale))));
                    }
                }
            }
        }
        return json;
    }
}
