/*
 * Builds vanilla density-function JSON trees out of nested objects tagged with a type, using the
 * small node, binary, scalar and ref helpers. The apply method writes three new functions through
 * the DensityWriter. It then rewrites a noise settings profile's router in place: sloped_cheese
 * references inside final_density are redirected to a land-weighted blend, and the result is
 * wrapped in an underground roof. The depth entry is replaced by a blend, and the original initial
 * density is saved under a new name and blended against. The ids given to ref, such as
 * rangesworldgen:terrain_land_mask, use the same names that apply passes to helper.write.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/** Builds density-function JSON that flattens inland overworld terrain. */
public final class TerrainProfile {
    private TerrainProfile() {}

    /**
     * Every builder starts here, so each type is written with the minecraft namespace.
     */
    private static JsonObject node(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:" + type);
        return json;
    }

    /**
     * Two-argument functions such as add, mul and max take their operands as argument1 and
     * argument2.
     */
    private static JsonObject binary(String type, JsonElement a, JsonElement b) {
        JsonObject json = node(type);
        json.add("argument1", a);
        json.add("argument2", b);
        return json;
    }

    /**
     * A constant is emitted as a JSON number, while ref emits a string naming another density
     * function.
     */
    private static JsonElement scalar(double value) {
        return new JsonPrimitive(value);
    }

    private static JsonElement ref(String id) {
        return new JsonPrimitive(id);
    }

    /** Land weight derived from continentalness, clamped to 0..1. */
    public static JsonObject landMask() {
        JsonObject clamp = node("clamp");
        // The mask is clamp(1.5 + 5 × continents, 0, 1). Continentalness of -0.2 gives 0.5,
        // anything at or above -0.1 gives 1, and anything at or below -0.3 gives 0.
        clamp.add("input", binary("add", scalar(1.5), binary("mul", scalar(5.0), ref("minecraft:overworld/continents"))));
        clamp.addProperty("min", 0.0);
        clamp.addProperty("max", 1.0);
        return clamp;
    }

    /** Flat density target around the given height, optionally rolled with low-frequency surface noise. */
    public static JsonObject flatTarget(int surfaceY, int roughness) {
        // The gradient runs from 0.8 at surfaceY - 32 to -0.8 at surfaceY + 32, crossing zero at
        // surfaceY. With surfaceY 80, the range is 48 to 112.
        JsonObject base = node("y_clamped_gradient");
        base.addProperty("from_y", surfaceY - 32);
        base.addProperty("to_y", surfaceY + 32);
        base.addProperty("from_value", 0.8);
        base.addProperty("to_value", -0.8);
        if (roughness == 0) return base;

        // With y_scale at zero, the noise varies only horizontally. Its amplitude is roughness ×
        // 0.025, so a roughness of 4 adds up to about ±0.1.
        JsonObject roll = node("noise");
        roll.addProperty("noise", "minecraft:surface");
        roll.addProperty("xz_scale", 0.008);
        roll.addProperty("y_scale", 0.0);
        return binary("add", base, binary("mul", scalar(roughness * 0.025), roll));
    }

    private static JsonObject blend(String gentleId, String vanillaId, int strength) {
        // The weight is w = (1 - strength/100) × mask, and the result is w × gentle + (1 - w) ×
        // vanilla. A strength of 100 keeps vanilla everywhere. A strength of 40 on full land gives
        // 0.6 gentle plus 0.4 vanilla.
        double gentle = 1.0 - strength / 100.0;
        JsonElement landScale = binary("mul", scalar(gentle), ref("rangesworldgen:terrain_land_mask"));
        return binary("add",
                binary("mul", landScale, ref(gentleId)),
                binary("mul", binary("add", scalar(1.0), binary("mul", scalar(-1.0), landScale)), ref(vanillaId)));
    }

    /** Blends the flat target with a vanilla density function, weighted by the land mask. */
    public static JsonObject inlandBlend(String vanillaReference, int strength) {
        return blend("rangesworldgen:terrain_flat_target", vanillaReference, strength);
    }

    /** Uses the default gentle sloped-cheese and land-mask ids. */
    public static JsonObject undergroundRoof(JsonElement vanillaFinalDensity) {
        return undergroundRoof(vanillaFinalDensity,
                "rangesworldgen:terrain_gentle_sloped_cheese",
                "rangesworldgen:terrain_land_mask");
    }

    /** On land where the inland surface value lies in [0, 0.27), raises density to at least 0.45. */
    public static JsonObject undergroundRoof(JsonElement vanillaFinalDensity,
            String inlandSurfaceReference, String landMaskReference) {
        // The inner choice yields 0.45 where the inland surface value is in [0, 0.27), and
        // -1,000,000 elsewhere.
        JsonObject inland = node("range_choice");
        inland.add("input", ref(inlandSurfaceReference));
        inland.addProperty("min_inclusive", 0.0);
        inland.addProperty("max_exclusive", 0.27);
        inland.add("when_in_range", scalar(0.45));
        inland.add("when_out_of_range", scalar(-1_000_000.0));

        // The outer choice applies the inner one only where the mask is at least 0.45. The default
        // mask is clamped to 1, so it never reaches the upper bound of 2.
        JsonObject roof = node("range_choice");
        roof.add("input", ref(landMaskReference));
        roof.addProperty("min_inclusive", 0.45);
        roof.addProperty("max_exclusive", 2.0);
        roof.add("when_in_range", inland);
        roof.add("when_out_of_range", scalar(-1_000_000.0));
        // Outside the roof area the huge negative constant loses the max, so vanilla density
        // passes through unchanged.
        return binary("max", vanillaFinalDensity, roof);
    }

    /** The flat target scaled by 1.25, used for the depth router entry. */
    public static JsonObject terrainDepth() {
        return binary("mul", scalar(1.25), ref("rangesworldgen:terrain_flat_target"));
    }

    /** Replaces sloped cheese references in place and returns how many were replaced. */
    public static int replaceSlopedCheese(JsonElement root) {
        return replaceSlopedCheese(root, "rangesworldgen:terrain_gentle_sloped_cheese");
    }

    /** Replaces sloped cheese references in place and returns how many were replaced. */
    public static int replaceSlopedCheese(JsonElement root, String replacement) {
        // A null tree reports zero replacements.
        if (root == null) return 0;
        return replaceSlopedCheeseRecursive(root, replacement);
    }

    private static int replaceSlopedCheeseRecursive(JsonElement root, String replacement) {
        if (root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            int changed = 0;
            // Entries are iterated over a copy because addProperty replaces entries of the object
            // being walked. Only exact string values held directly in an object are matched. A
            // string element directly inside an array is not matched, because arrays only recurse
            // and primitives return 0.
            for (Map.Entry<String, JsonElement> entry : List.copyOf(object.entrySet())) {
                JsonElement child = entry.getValue();
                if (child.isJsonPrimitive() && child.getAsJsonPrimitive().isString()
                        && child.getAsString().equals("minecraft:overworld/sloped_cheese")) {
                    object.addProperty(entry.getKey(), replacement);
                    changed++;
                } else {
                    changed += replaceSlopedCheeseRecursive(child, replacement);
                }
            }
            return changed;
        }
        if (root.isJsonArray()) {
            int changed = 0;
            for (JsonElement child : root.getAsJsonArray()) {
                changed += replaceSlopedCheeseRecursive(child, replacement);
            }
            return changed;
        }
        return 0;
    }

    /** Rewrites the noise router of an overworld noise settings profile. */
    public static void apply(JsonObject profile, WorldGenPacks.DensityWriter helper,
            int surfaceY, int roughness, int vanillaStrength) throws Exception {
        // These three functions are written before the router changes. The gentle sloped cheese
        // blends the flat target with vanilla sloped_cheese.
        helper.write("terrain_land_mask", landMask());
        helper.write("terrain_flat_target", flatTarget(surfaceY, roughness));
        helper.write("terrain_gentle_sloped_cheese",
                inlandBlend("minecraft:overworld/sloped_cheese", vanillaStrength));

        JsonObject router = profile.getAsJsonObject("noise_router");
        JsonElement vanillaFinal = router.get("final_density");
        // final_density is edited in place, and fewer than two redirected references aborts with
        // an exception.
        int replaced = replaceSlopedCheese(vanillaFinal);
        if (replaced < 2) {
            throw new IllegalStateException("Vanilla 1.21.1 terrain references changed unexpectedly: " + replaced);
        }
        // The roof wraps the already redirected density, so its max applies on top of the gentled
        // terrain.
        router.add("final_density", undergroundRoof(vanillaFinal));

        helper.write("terrain_gentle_depth", terrainDepth());
        router.add("depth", blend("rangesworldgen:terrain_gentle_depth",
                "minecraft:overworld/depth", vanillaStrength));

        // Store the original initial density under a new id and blend against it.
        JsonObject vanillaSlope = router.getAsJsonObject("initial_density_without_jaggedness").deepCopy();
        JsonObject inlandInitial = inlandBlend("rangesworldgen:terrain_vanilla_initial", vanillaStrength);
        helper.write("terrain_vanilla_initial", vanillaSlope);
        router.add("initial_density_without_jaggedness", inlandInitial);
    }
}
