/*
 * Keeps enabled, size and weight settings for overworld and nether biomes outside the minecraft
 * namespace in a TOML-style config file. Every public method first loads the file once, then works
 * on two in-memory maps. At server start the biome registry is scanned; each new id gets a default
 * entry, and the file is rewritten, sorted by id, through a temporary file. Lookups for unknown
 * ids return enabled, Normal and 1.0. If reading fails, the file is left untouched.
 */
package com.zalletec.rangesworldgen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

public final class ModdedBiomeConfig {
    /**
     * Relative path, so it resolves against the server's working directory.
     */
    private static final Path FILE = Path.of("config", "rangesworldgen-modded-biomes.toml");
    /**
     * Matches a header such as [overworld."mod:biome"]; group 1 is the dimension and group 2 the
     * id without quotes, which may not itself contain a quote.
     */
    private static final Pattern SECTION = Pattern.compile("^\\[(overworld|nether)\\.\\\"([^\\\"]+)\\\"]$");
    private static final Map<String, Entry> OVERWORLD = new LinkedHashMap<>();
    private static final Map<String, Entry> NETHER = new LinkedHashMap<>();
    /**
     * Set before the read starts, so a failed read is never retried within the same run.
     */
    private static boolean loaded;
    /** Set when the file could not be read; it is then never overwritten, so the user can fix it. */
    private static boolean unreadable;

    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        Registry<Biome> registry = event.getServer().registryAccess().registryOrThrow(Registries.BIOME);
        // The registry is scanned in a single pass, and discoverRegistry writes the file at most
        // once.
        discoverRegistry(registry.holders().map(h -> (Holder<Biome>) h));
    }

    public static synchronized void discoverRegistry(Stream<Holder<Biome>> biomes) {
        ensureLoaded();
        boolean changed = false;
        for (Holder<Biome> holder : biomes.toList()) {
            ResourceLocation id = holder.unwrapKey().map(k -> k.location()).orElse(null);
            // Skips holders without a key, vanilla biomes and End biomes; a biome tagged as Nether
            // goes to the nether map and every other biome to the overworld map.
            if (id == null || "minecraft".equals(id.getNamespace()) || holder.is(BiomeTags.IS_END)) continue;
            String dimension = holder.is(BiomeTags.IS_NETHER) ? "nether" : "overworld";
            // putIfAbsent returns null only for a new id, so entries the user has already edited
            // are never reset, and changed becomes true only when something was added.
            changed |= map(dimension).putIfAbsent(id.toString(), new Entry(true, "Normal")) == null;
        }
        if (changed) save();
    }

    /**
     * Unlike discoverRegistry, the caller chooses the dimension and End biomes are not filtered.
     */
    public static synchronized void discover(String dimension, Stream<Holder<Biome>> biomes) {
        ensureLoaded();
        boolean changed = false;
        Map<String, Entry> target = map(dimension);
        for (Holder<Biome> holder : biomes.toList()) {
            ResourceLocation id = holder.unwrapKey().map(k -> k.location()).orElse(null);
            if (id == null || "minecraft".equals(id.getNamespace())) continue;
            changed |= target.putIfAbsent(id.toString(), new Entry(true, "Normal")) == null;
        }
        if (changed) save();
    }

    public static synchronized boolean enabled(String dimension, String biomeId) {
        ensureLoaded();
        // Lowercasing and trimming let a lookup for "Mod:Biome " find the entry stored as
        // "mod:biome".
        Entry entry = map(dimension).get(normalize(biomeId));
        return entry == null || entry.enabled;
    }

    public static synchronized String size(String dimension, String biomeId) {
        ensureLoaded();
        Entry entry = map(dimension).get(normalize(biomeId));
        return entry == null ? "Normal" : entry.size;
    }

    public static synchronized double weight(String dimension, String biomeId) {
        ensureLoaded();
        Entry entry = map(dimension).get(normalize(biomeId));
        return entry == null ? 1.0 : entry.weight;
    }

    public static synchronized boolean hasOverworldOverrides() {
        ensureLoaded();
        return OVERWORLD.values().stream().anyMatch(Entry::overridden);
    }

    public static synchronized boolean hasNetherOverrides() {
        ensureLoaded();
        return NETHER.values().stream().anyMatch(Entry::overridden);
    }

    private static Map<String, Entry> map(String dimension) {
        // Any value other than "nether" in any letter case, including null, selects the overworld
        // map.
        return "nether".equalsIgnoreCase(dimension) ? NETHER : OVERWORLD;
    }

    private static String normalize(String id) {
        if (id == null) return "";
        return id.toLowerCase(Locale.ROOT).trim();
    }

    private static boolean validSize(String value) {
        return value.equalsIgnoreCase("Tiny") || value.equalsIgnoreCase("Small") || value.equalsIgnoreCase("Normal") ||
                value.equalsIgnoreCase("Large") || value.equalsIgnoreCase("Huge");
    }

    private static void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        if (!Files.isRegularFile(FILE)) return;
        String dimension = null;
        String id = null;
        Entry working = null;
        try {
            for (String raw : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                Matcher matcher = SECTION.matcher(line);
                if (matcher.matches()) {
                    // The section being built is stored only when the next header begins; the last
                    // section is stored after the loop.
                    if (dimension != null && id != null && working != null) map(dimension).put(id, working);
                    dimension = matcher.group(1);
                    id = normalize(matcher.group(2));
                    working = new Entry(true, "Normal");
                    continue;
                }
                // Key lines that come before any header are ignored.
                if (working == null) continue;
                int equals = line.indexOf('=');
                if (equals < 0) continue;
                String key = line.substring(0, equals).trim();
                String value = line.substring(equals + 1).trim();
                // Drops everything after the first '#', so "weight = 2.0 # common" parses as 2.0.
                int comment = value.indexOf('#');
                if (comment >= 0) value = value.substring(0, comment).trim();
                // Boolean.parseBoolean gives true only for "true" in any case; any other text
                // disables the biome.
                if (key.equals("enabled")) working.enabled = Boolean.parseBoolean(value);
                else if (key.equals("weight")) {
                    try {
                        // Clamped to 0.0–5.0: "7.5" becomes 5.0 and "-1" becomes 0.0. A value that
                        // does not parse leaves the weight unchanged.
                        working.weight = Math.max(0.0, Math.min(5.0, Double.parseDouble(value)));
                    } catch (NumberFormatException ignored) {
                    }
                } else if (key.equals("size")) {
                    value = value.replace("\"", "").trim();
                    // "\"large\"" loses its quotes, passes validSize and is stored as "Large"; an
                    // unknown size keeps the current value.
                    if (validSize(value)) working.size = capitalize(value);
                }
            }
            if (dimension != null && id != null && working != null) map(dimension).put(id, working);
        } catch (Exception ex) {
            unreadable = true;
            RangesWorldGen.LOGGER.error("Failed to read {}. Modded biomes will use enabled=true, size=Normal until the file is fixed.", FILE, ex);
        }
    }

    private static String capitalize(String value) {
        if (value.isEmpty()) return "Normal";
        String lower = value.toLowerCase(Locale.ROOT);
        // "hUGE" is lowercased to "huge" and returned as "Huge".
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static void save() {
        // Skipping the save keeps the broken file intact for the user to repair.
        if (unreadable) return;
        try {
            Files.createDirectories(FILE.getParent());
            List<String> lines = new ArrayList<>();
            lines.add("# Range's World Gen - automatically discovered modded biomes.");
            lines.add("# These entries use the SAME biome enable/size logic as the built-in biome settings.");
            lines.add("# Size options: Tiny, Small, Normal, Large, Huge.");
            lines.add("# weight: 0.0-5.0 spawn weight. 1.0 = normal frequency, 0.25 = rarer, 2.0 = more common.");
            lines.add("# Entries are kept if a mod is removed so your settings return if it is reinstalled.");
            lines.add("");
            append(lines, "overworld", OVERWORLD);
            append(lines, "nether", NETHER);
            // The temporary file sits next to the target, so the move stays within one directory.
            Path temp = FILE.resolveSibling(FILE.getFileName() + ".tmp");
            Files.write(temp, lines, StandardCharsets.UTF_8);
            try {
                // An atomic replace is tried first; if it throws an IOException, a plain replace
                // is done instead.
                Files.move(temp, FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicUnsupported) {
                Files.move(temp, FILE, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception ex) {
            RangesWorldGen.LOGGER.error("Failed to write dynamic modded biome config {}", FILE, ex);
        }
    }

    private static void append(List<String> lines, String dimension, Map<String, Entry> entries) {
        // Sorting by id gives the same file content whatever order the biomes were discovered in.
        entries.entrySet().stream().sorted(Comparator.comparing(Map.Entry::getKey)).forEach(e -> {
            lines.add("[" + dimension + ".\"" + e.getKey() + "\"]");
            lines.add("enabled = " + e.getValue().enabled);
            lines.add("size = \"" + e.getValue().size + "\"");
            lines.add("weight = " + e.getValue().weight);
            lines.add("");
        });
    }

    /**
     * Entries are mutable so the parser can fill in fields as it reads key lines under a section.
     */
    private static final class Entry {
        boolean enabled;
        String size;
        double weight = 1.0;

        boolean overridden() {
            // An entry counts as overridden when any field differs from its default; the 1e-9
            // tolerance treats a parsed 1.0 as the default weight.
            return !enabled || !size.equalsIgnoreCase("Normal") || Math.abs(weight - 1.0) > 1.0e-9;
        }

        Entry(boolean enabled, String size) {
            this.enabled = enabled;
            this.size = size;
        }
    }
}
