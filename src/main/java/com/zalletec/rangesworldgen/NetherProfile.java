/*
 * Turns a Nether noise-settings JSON object into open, mountainous terrain without changing the
 * input. apply works on a deep copy and replaces final_density with a new density-function tree.
 * The tree is a vertical gradient plus weighted noise, and a fade near the top keeps it from
 * reaching the ceiling. apply then removes the surface-rule clauses that build the roof. The
 * private helpers only build JSON nodes in the density-function shape (a type field plus argument
 * fields) and share no state.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class NetherProfile {
    private NetherProfile() {}

    public static JsonObject apply(JsonObject nether, int baseHeight, int variation) {
        JsonObject result = nether.deepCopy();
        JsonObject router = result.getAsJsonObject("noise_router");

        // Worked example: baseHeight 64 and variation 40 give low 24 and high 104. With variation
        // 0, low is 64 and high is max(72, 64) = 72, so the band is at least 8 blocks tall unless
        // high hits the 116 cap.
        int low = Math.max(8, baseHeight - variation);
        int high = Math.min(116, Math.max(low + 8, baseHeight + variation));
        JsonObject gradient = new JsonObject();
        gradient.addProperty("type", "minecraft:y_clamped_gradient");
        gradient.addProperty("from_y", low);
        gradient.addProperty("to_y", high);
        // Density runs from positive (solid) at low to negative (air) at high, so the surface sits
        // inside this band.
        gradient.addProperty("from_value", 1.15);
        gradient.addProperty("to_value", -1.15);

        // Height gradient between low and high, shaped by layered 2D noises
        // and a little of the nether's 3D base noise.
        JsonObject broadMountains = noise("minecraft:continentalness", 0.018, 0.0);
        JsonObject rollingDetail = noise("minecraft:erosion", 0.045, 0.0);
        JsonObject ridgeDetail = noise("minecraft:ridge", 0.075, 0.0);
        // The sum is gradient + 0.82·continentalness + 0.30·erosion + 0.18·ridge + 0.14·base 3D
        // noise. The three 2D noises use y_scale 0, so they shift the surface height by column
        // instead of carving caves.
        JsonElement terrain = add(gradient,
                add(mul(0.82, broadMountains),
                add(mul(0.30, rollingDetail),
                add(mul(0.18, ridgeDetail),
                mul(0.14, new JsonPrimitive("minecraft:nether/base_3d_noise"))))));

        // Fade density to air toward the top so no terrain forms under the ceiling.
        int capStart = Math.min(116, Math.max(96, high + 4));
        JsonObject topFade = new JsonObject();
        topFade.addProperty("type", "minecraft:y_clamped_gradient");
        topFade.addProperty("from_y", capStart);
        topFade.addProperty("to_y", 127);
        topFade.addProperty("from_value", 1.0);
        topFade.addProperty("to_value", -3.0);
        // Taking the minimum means the fade can only lower density, so it forces air near 127 and
        // leaves lower terrain alone.
        terrain = min(terrain, topFade);

        JsonObject blended = unary("minecraft:blend_density", terrain);
        JsonObject interpolated = unary("minecraft:interpolated", blended);
        JsonObject squeezed = unary("minecraft:squeeze", mul(0.64, interpolated));
        // The terrain is blended, interpolated, scaled by 0.64 and then squeezed, in that order,
        // to form final_density.
        router.add("final_density", squeezed);
        // The unwrapped terrain is stored as a separate copy, so the two router entries share no
        // nodes.
        router.add("initial_density_without_jaggedness", terrain.deepCopy());

        // Drop the surface rules that build the roof, leaving the top open.
        JsonObject surface = result.getAsJsonObject("surface_rule");
        JsonArray oldSequence = surface.getAsJsonArray("sequence");
        JsonArray openSequence = new JsonArray();
        for (JsonElement element : oldSequence) {
            // Kept clauses are copied in their original order.
            if (!isRoofClause(element)) openSequence.add(element.deepCopy());
        }
        surface.add("sequence", openSequence);
        return result;
    }

    private static boolean isRoofClause(JsonElement element) {
        if (!element.isJsonObject()) return false;
        JsonObject rule = element.getAsJsonObject();
        if (!"minecraft:condition".equals(string(rule, "type")) || !rule.has("if_true")) return false;
        JsonObject condition = rule.getAsJsonObject("if_true");
        String type = string(condition, "type");
        // A match anywhere in the serialized condition counts, including inside nested conditions.
        if (condition.toString().contains("minecraft:bedrock_roof")) return true;
        return "minecraft:y_above".equals(type)
                && condition.has("anchor")
                && condition.getAsJsonObject("anchor").has("below_top");
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static JsonObject noise(String id, double xzScale, double yScale) {
        JsonObject object = new JsonObject();
        object.addProperty("type", "minecraft:noise");
        object.addProperty("noise", id);
        object.addProperty("xz_scale", xzScale);
        object.addProperty("y_scale", yScale);
        return object;
    }

    private static JsonObject unary(String type, JsonElement argument) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        object.add("argument", argument);
        return object;
    }

    private static JsonObject add(JsonElement a, JsonElement b) { return binary("minecraft:add", a, b); }
    private static JsonObject min(JsonElement a, JsonElement b) { return binary("minecraft:min", a, b); }
    /**
     * The constant goes in argument1 and the density in argument2.
     */
    private static JsonObject mul(double a, JsonElement b) { return binary("minecraft:mul", new JsonPrimitive(a), b); }

    private static JsonObject binary(String type, JsonElement a, JsonElement b) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        object.add("argument1", a);
        object.add("argument2", b);
        return object;
    }
}
