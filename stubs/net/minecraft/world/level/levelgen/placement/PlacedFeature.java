/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * A configured feature with its placement, kept as written. The stand-in reads the common
 * modifiers: count, rarity_filter, in_square, heightmap, height_range (uniform absolute) and biome.
 */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, JsonArray placement) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ConfiguredFeature.CODEC.fieldOf("feature").forGetter(PlacedFeature::feature),
            Codec.<JsonArray>of(j -> j.isJsonArray() ? DataResult.success(j.getAsJsonArray()) : DataResult.error(() -> "Not a list: " + j), j -> j)
                    .optionalFieldOf("placement", new JsonArray()).forGetter(PlacedFeature::placement)
    ).apply(i, PlacedFeature::new));
    public static final Codec<Holder<PlacedFeature>> CODEC = RegistryFileCodec.create(Registries.PLACED_FEATURE, DIRECT_CODEC);

    /** Places at each position the modifiers give from the chunk corner; returns how many placed. */
    public int placeWithBiomeCheck(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin, Predicate<Holder<Biome>> inBiome) {
        // The game's method returns a boolean and does its own biome check; this stub takes the
        // check as a predicate and returns a count of placements.
        List<BlockPos> positions = new ArrayList<>(List.of(origin));
        for (JsonElement element : placement) {
            JsonObject modifier = element.getAsJsonObject();
            String type = modifier.get("type").getAsString().replace("minecraft:", "");
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : positions) switch (type) {
                case "count" -> { for (int n = intValue(modifier.get("count"), random); n > 0; n--) next.add(pos); }
                case "rarity_filter" -> { if (random.nextInt(Math.max(1, modifier.get("chance").getAsInt())) == 0) next.add(pos); }
                case "in_square" -> next.add(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
                case "heightmap" -> next.add(new BlockPos(pos.getX(), level.getHeight(Heightmap.Types.valueOf(modifier.get("heightmap").getAsString().toUpperCase(Locale.ROOT)), pos.getX(), pos.getZ()), pos.getZ()));
                case "height_range" -> next.add(new BlockPos(pos.getX(), height(modifier.getAsJsonObject("height"), level, random), pos.getZ()));
                case "biome" -> { if (inBiome.test(level.getBiome(pos))) next.add(pos); }
                // Any other modifier type passes positions through unchanged here, where the game
                // would apply it.
                default -> next.add(pos);
            }
            positions = next;
        }
        int placed = 0;
        for (BlockPos pos : positions) if (feature.value().place(level, generator, random, pos)) placed++;
        return placed;
    }

    private static int intValue(JsonElement value, RandomSource random) {
        if (value.isJsonPrimitive()) return value.getAsInt();
        JsonObject range = value.getAsJsonObject().getAsJsonObject("value");
        int min = range.get("min_inclusive").getAsInt(), max = range.get("max_inclusive").getAsInt();
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The provider's type is ignored, so every height provider is read as uniform between its two
     * anchors.
     */
    private static int height(JsonObject height, WorldGenLevel level, RandomSource random) {
        int min = anchor(height.getAsJsonObject("min_inclusive"), level), max = anchor(height.getAsJsonObject("max_inclusive"), level);
        return min + random.nextInt(Math.max(1, max - min + 1));
    }

    private static int anchor(JsonObject anchor, WorldGenLevel level) {
        if (anchor.has("absolute")) return anchor.get("absolute").getAsInt();
        if (anchor.has("above_bottom")) return level.getMinBuildHeight() + anchor.get("above_bottom").getAsInt();
        return level.getMaxBuildHeight() - 1 - anchor.get("below_top").getAsInt();
    }
}
