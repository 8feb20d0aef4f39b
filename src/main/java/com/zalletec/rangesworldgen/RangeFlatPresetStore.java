/*
 * Keeps custom flat presets as small key=value text files, one per preset, and turns a preset into
 * generator settings JSON or server.properties lines. save writes every field plus one
 * layer=height|blockId line per layer. read parses such files leniently, falling back to defaults
 * and clamping numbers, and list gathers every readable file sorted by name. File names come from
 * pathFor, which encodes the cleaned name, so save and delete for the same name reach the same
 * file. cleanName runs in the record constructor, in save and in pathFor, so stored names are
 * single-line, at most 64 characters and never blank.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;

public final class RangeFlatPresetStore {
    /**
     * A relative path, so it resolves against the process's working directory.
     */
    private static final Path DIRECTORY = Path.of("config", "rangesworldgen-flat-presets");
    private static final String EXTENSION = ".rwgflat";

    private RangeFlatPresetStore() {
    }

    /**
     * The compact constructor cleans the name and copies the layers with List.copyOf, which gives
     * an unmodifiable list, throws NullPointerException for a null list or element, and is not
     * affected by later changes to the list passed in.
     */
    public record Preset(String name, List<FlatLayerInfo> layers,
                         boolean oceans, int oceanDepth, int deepOceanDepth,
                         boolean rivers, int riverDepth, boolean biomeSurfaces) {
        public Preset {
            name = cleanName(name);
            layers = List.copyOf(layers);
        }
    }

    public static List<Preset> list() {
        // A missing directory gives an empty list without creating the directory.
        if (!Files.isDirectory(DIRECTORY)) return List.of();
        ArrayList<Preset> result = new ArrayList<>();
        try (Stream<Path> paths = Files.list(DIRECTORY)) {
            paths.filter(p -> p.getFileName().toString().endsWith(EXTENSION)).forEach(path -> {
                try {
                    // A file that cannot be read is logged and skipped so the others still load; a
                    // null from read, meaning no usable layers, is skipped silently.
                    Preset preset = read(path);
                    if (preset != null) result.add(preset);
                } catch (Exception ex) {
                    RangesWorldGen.LOGGER.warn("Could not read flat preset {}", path, ex);
                }
            });
        } catch (IOException ex) {
            RangesWorldGen.LOGGER.warn("Could not list Range's flat presets", ex);
        }
        // Sorted case-insensitively, so "beta" comes after "Alpha".
        result.sort(Comparator.comparing(Preset::name, String.CASE_INSENSITIVE_ORDER));
        return List.copyOf(result);
    }

    public static void save(Preset preset) throws IOException {
        // An empty layer list is rejected before the directory or any file is touched.
        if (preset.layers().isEmpty()) throw new IOException("Preset must contain at least one layer");
        Files.createDirectories(DIRECTORY);
        Path target = pathFor(preset.name());
        ArrayList<String> lines = new ArrayList<>();
        // read treats lines starting with # as comments, so this header is ignored when the file
        // is loaded.
        lines.add("# Range's World Gen Custom Flat preset v2");
        lines.add("name=" + cleanName(preset.name()));
        lines.add("oceans=" + preset.oceans());
        lines.add("oceanDepth=" + preset.oceanDepth());
        lines.add("deepOceanDepth=" + preset.deepOceanDepth());
        lines.add("rivers=" + preset.rivers());
        lines.add("riverDepth=" + preset.riverDepth());
        lines.add("biomeSurfaces=" + preset.biomeSurfaces());
        for (FlatLayerInfo layer : preset.layers()) {
            ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(layer.getBlockState().getBlock());
            // For example, a 3-block stone layer becomes layer=3|minecraft:stone, and read splits
            // it at the first '|'.
            lines.add("layer=" + layer.getHeight() + "|" + blockId);
        }
        // CREATE together with TRUNCATE_EXISTING fully replaces an older file for the same name.
        Files.write(target, lines, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
    }

    public static void delete(Preset preset) throws IOException {
        // Deletes the file derived from the preset's name, and a file that is already gone is not
        // an error.
        Files.deleteIfExists(pathFor(preset.name()));
    }

    public static String serverProperties(Preset preset) {
        // The properties format reads the backslash-escaped colon back as a plain colon; the
        // second line carries the JSON from generatorSettings.
        return "level-type=rangesworldgen\\:custom_flat\ngenerator-settings=" + generatorSettings(preset);
    }

    /**
     * Only the overworld carries the preset's layers and water settings; the nether and end always
     * use RangeFlatLevelSource's default layers with oceans and rivers off and biome surfaces on.
     * The output is compact JSON shaped like
     * {"overworld":{"layers":[{"height":1,"block":"minecraft:bedrock"}],"oceans":true,...},"nether":{...},"end":{...}}.
     */
    public static String generatorSettings(Preset preset) {
        JsonObject root = new JsonObject();
        JsonObject overworld = layerSettings(preset.layers());
        overworld.addProperty("oceans", preset.oceans());
        overworld.addProperty("ocean_depth", preset.oceanDepth());
        overworld.addProperty("deep_ocean_depth", preset.deepOceanDepth());
        overworld.addProperty("rivers", preset.rivers());
        overworld.addProperty("river_depth", preset.riverDepth());
        overworld.addProperty("biome_surfaces", preset.biomeSurfaces());
        root.add("overworld", overworld);

        JsonObject nether = layerSettings(RangeFlatLevelSource.defaultNetherLayers());
        nether.addProperty("oceans", false);
        nether.addProperty("rivers", false);
        nether.addProperty("biome_surfaces", true);
        root.add("nether", nether);

        JsonObject end = layerSettings(RangeFlatLevelSource.defaultEndLayers());
        end.addProperty("oceans", false);
        end.addProperty("rivers", false);
        end.addProperty("biome_surfaces", true);
        root.add("end", end);
        return root.toString();
    }

    private static JsonObject layerSettings(List<FlatLayerInfo> layerInfo) {
        JsonObject result = new JsonObject();
        JsonArray layers = new JsonArray();
        for (FlatLayerInfo layer : layerInfo) {
            JsonObject entry = new JsonObject();
            entry.addProperty("height", layer.getHeight());
            entry.addProperty("block", BuiltInRegistries.BLOCK.getKey(layer.getBlockState().getBlock()).toString());
            layers.add(entry);
        }
        result.add("layers", layers);
        return result;
    }

    /**
     * These defaults (depths 32, 56 and 6, all switches on) apply to any key the file lacks, and
     * the name defaults to the file name minus its extension.
     */
    private static Preset read(Path path) throws IOException {
        String name = stripExtension(path.getFileName().toString());
        boolean oceans = true;
        boolean rivers = true;
        boolean biomeSurfaces = true;
        int oceanDepth = 32;
        int deepOceanDepth = 56;
        int riverDepth = 6;
        ArrayList<FlatLayerInfo> layers = new ArrayList<>();
        for (String raw : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            // Blank and # lines are skipped, and lines without '=' are ignored rather than
            // rejected.
            if (line.isEmpty() || line.startsWith("#")) continue;
            int equals = line.indexOf('=');
            if (equals < 0) continue;
            String key = line.substring(0, equals).trim();
            String value = line.substring(equals + 1).trim();
            // For the scalar settings a later duplicate key wins, while every layer line adds one
            // more layer in file order.
            switch (key) {
                case "name" -> name = cleanName(value);
                case "oceans" -> oceans = Boolean.parseBoolean(value);
                // Out-of-range depths are clamped, not rejected; for example, oceanDepth=300 reads
                // as 256.
                case "oceanDepth" -> oceanDepth = parseInt(value, 32, 0, 256);
                case "deepOceanDepth" -> deepOceanDepth = parseInt(value, 56, 0, 320);
                case "rivers" -> rivers = Boolean.parseBoolean(value);
                case "riverDepth" -> riverDepth = parseInt(value, 6, 0, 64);
                case "biomeSurfaces" -> biomeSurfaces = Boolean.parseBoolean(value);
                case "layer" -> {
                    int split = value.indexOf('|');
                    // split <= 0 rejects both a missing '|' and an empty height such as
                    // "|minecraft:stone".
                    if (split <= 0) continue;
                    // A non-number yields -1, which the next check rejects; numbers are clamped to
                    // 1..384, so 0 becomes 1 and 500 becomes 384.
                    int height = parseInt(value.substring(0, split), -1, 1, 384);
                    var id = ResourceLocation.tryParse(value.substring(split + 1));
                    if (height < 1 || id == null) continue;
                    // An unknown block drops only that layer, and the rest of the file is still
                    // used.
                    Block block = BuiltInRegistries.BLOCK.getOptional(id).orElse(null);
                    if (block == null) {
                        RangesWorldGen.LOGGER.warn("Flat preset {} references missing block {}; skipping that layer", path, id);
                        continue;
                    }
                    layers.add(new FlatLayerInfo(height, block));
                }
                // Unknown keys are ignored.
                default -> {
                }
            }
        }
        // A file with no usable layer gives null, which list skips.
        if (layers.isEmpty()) return null;
        // Deep oceans are made at least as deep as oceans; for example, oceanDepth=40 with
        // deepOceanDepth=30 gives 40 for both.
        deepOceanDepth = Math.max(oceanDepth, deepOceanDepth);
        return new Preset(name, layers, oceans, oceanDepth, deepOceanDepth, rivers, riverDepth, biomeSurfaces);
    }

    private static int parseInt(String value, int fallback, int min, int max) {
        try {
            // Clamps the value into [min, max]; only text that is not an int, including a number
            // beyond int range, returns the fallback, which need not lie inside that range.
            return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static Path pathFor(String name) {
        String cleaned = cleanName(name);
        // URL-safe Base64 without padding keeps characters such as / and : out of the file name,
        // and the same cleaned name always maps to the same file.
        String encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(cleaned.getBytes(StandardCharsets.UTF_8));
        return DIRECTORY.resolve(encoded + EXTENSION);
    }

    private static String stripExtension(String fileName) {
        return fileName.endsWith(EXTENSION) ? fileName.substring(0, fileName.length() - EXTENSION.length()) : fileName;
    }

    static String cleanName(String name) {
        // Carriage returns and newlines become spaces so the name stays on one name= line; for
        // example, "  A\nB  " becomes "A B". A name over 64 characters is cut and trimmed again,
        // and an empty result becomes the default name.
        String cleaned = name == null ? "" : name.replace('\r', ' ').replace('\n', ' ').trim();
        if (cleaned.length() > 64) cleaned = cleaned.substring(0, 64).trim();
        return cleaned.isEmpty() ? "My Flat Preset" : cleaned;
    }
}
