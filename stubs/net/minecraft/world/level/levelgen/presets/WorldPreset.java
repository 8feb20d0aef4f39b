/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.presets;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named set of dimensions offered when a world is created. */
public final class WorldPreset {
    public static final Codec<WorldPreset> DIRECT_CODEC = Codec.of(json -> {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("dimensions")) return com.mojang.serialization.DataResult.error(() -> "No dimensions in " + json);
        Map<ResourceKey<LevelStem>, LevelStem> out = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject().getAsJsonObject("dimensions").entrySet()) {
            com.mojang.serialization.DataResult<LevelStem> stem = LevelStem.CODEC.decode(e.getValue());
            if (stem.isError()) return com.mojang.serialization.DataResult.error(() -> e.getKey() + ": " + stem.errorMessage());
            out.put(ResourceKey.create(Registries.LEVEL_STEM, ResourceLocation.parse(e.getKey())), stem.getOrThrow());
        }
        // The game's codec rejects a preset without an overworld dimension; this stub accepts any
        // set, even an empty one.
        return com.mojang.serialization.DataResult.success(new WorldPreset(out));
    }, preset -> {
        com.google.gson.JsonObject dims = new com.google.gson.JsonObject();
        preset.dimensions.forEach((k, v) -> dims.add(k.location().toString(), LevelStem.CODEC.encode(v).getOrThrow()));
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        out.add("dimensions", dims);
        return out;
    });
    private final Map<ResourceKey<LevelStem>, LevelStem> dimensions;

    public WorldPreset(Map<ResourceKey<LevelStem>, LevelStem> dimensions) { this.dimensions = new LinkedHashMap<>(dimensions); }

    public WorldDimensions createWorldDimensions() { return new WorldDimensions(dimensions); }
}
