/*
 * Builds and rewrites the JSON for the End noise settings. apply deep-copies a vanilla settings
 * object, then walks its noise router: every end_islands object in
 * initial_density_without_jaggedness is swapped in place for an end_gap_warp wrapper around a
 * fresh end_islands, and each exact string reference to the vanilla sloped_cheese in final_density
 * is pointed at the mod's own entry. gapDensity and slopedCheese build standalone definitions of
 * the same shapes: the warp around end_islands, and an add of the warped islands with the vanilla
 * base 3D noise.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/** JSON helpers for the End noise settings. */
public final class EndProfile {
    private EndProfile() {
    }

    /** End gap warp wrapped around the vanilla end_islands function. */
    public static JsonObject gapDensity(int clearRadius) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "rangesworldgen:end_gap_warp");
        root.addProperty("clear_radius", clearRadius);
        JsonObject vanilla = new JsonObject();
        vanilla.addProperty("type", "minecraft:end_islands");
        root.add("argument", vanilla);
        return root;
    }

    /** Sum of the warped island density and the vanilla End base 3D noise. */
    public static JsonObject slopedCheese() {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:add");
        root.addProperty("argument1", "rangesworldgen:end/islands_gap");
        root.addProperty("argument2", "minecraft:end/base_3d_noise");
        return root;
    }

    public static JsonObject apply(JsonObject vanilla) {
        // The caller's object is never changed; every edit lands on this copy, which is returned.
        JsonObject changed = vanilla.deepCopy();
        // Requires a noise_router object, since the next two lines call methods on router
        // directly.
        JsonObject router = changed.getAsJsonObject("noise_router");
        replaceEndIslands(router.get("initial_density_without_jaggedness"));
        replaceString(router.get("final_density"), "minecraft:end/sloped_cheese", "rangesworldgen:end/sloped_cheese");
        return changed;
    }

    private static void replaceEndIslands(JsonElement element) {
        if (element == null) {
            return;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("type") && object.get("type").isJsonPrimitive()
                    && "minecraft:end_islands".equals(object.get("type").getAsString())) {
                // Keys are copied first because removing entries while iterating the live key set
                // would fail.
                for (String key : List.copyOf(object.keySet())) {
                    object.remove(key);
                }
                object.addProperty("type", "rangesworldgen:end_gap_warp");
                // The radius comes from the config when apply runs, unlike gapDensity, which takes
                // it as a parameter.
                object.addProperty("clear_radius", Config.END_MAIN_ISLAND_CLEAR_RADIUS.get());
                JsonObject vanilla = new JsonObject();
                vanilla.addProperty("type", "minecraft:end_islands");
                object.add("argument", vanilla);
                // Returning here keeps the walk out of the new argument; otherwise the nested
                // end_islands would be wrapped again, and again, without end.
                return;
            }
            // Children are objects edited in place, so visiting each key once is enough.
            for (String key : List.copyOf(object.keySet())) {
                replaceEndIslands(object.get(key));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement child : array) {
                replaceEndIslands(child);
            }
        }
    }

    private static void replaceString(JsonElement element, String from, String to) {
        if (element == null) {
            return;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : List.copyOf(object.keySet())) {
                JsonElement child = object.get(key);
                // Only a whole-string match is replaced, so "minecraft:end/sloped_cheese_x" stays
                // as is; addProperty overwrites the existing key.
                if (child.isJsonPrimitive() && child.getAsJsonPrimitive().isString() && from.equals(child.getAsString())) {
                    object.addProperty(key, to);
                } else {
                    replaceString(child, from, to);
                }
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement child = array.get(i);
                if (child.isJsonPrimitive() && child.getAsJsonPrimitive().isString() && from.equals(child.getAsString())) {
                    // Array elements are replaced by index because a primitive can't be changed in
                    // place.
                    array.set(i, new JsonPrimitive(to));
                } else {
                    replaceString(child, from, to);
                }
            }
        }
    }
}
