/*
 * Places one specialty ore per island during feature generation, but only in worlds using either
 * of the two island noise presets. A pool, built lazily and then cached, scans the sorted block
 * registry for ore-like blocks and filters them through the config exclusions and an optional
 * mining config file, keeping one state per namespace and material. Placement samples the island
 * layout for the 16×16 columns of the chunk and records each column's surface, island id and the
 * ore chosen deterministically for that island. In exclusive mode it first turns every other ore
 * back into stone or deepslate. It then drops random veins of the chosen ore, kept on the same
 * island and below its surface.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

public final class IslandSpecialtyOreFeature extends Feature<NoneFeatureConfiguration> {
private static final ResourceKey<NoiseGeneratorSettings> OCEAN_ISLANDS =
ResourceKey.create(Registries.NOISE_SETTINGS, ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "island_overworld"));
private static final ResourceKey<NoiseGeneratorSettings> FLOATING_ISLANDS =
ResourceKey.create(Registries.NOISE_SETTINGS, ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "floating_islands_overworld"));
private static final long ORE_SALT = 0x0A39_D79D_5AE3_C182L;
private static final TagKey<Block> COMMON_ORES = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores"));
private static final TagKey<Block> FORGE_ORES = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("forge", "ores"));
/**
 * Set once, under the class lock, inside pool(). It is volatile so the unlocked fast-path read
 * sees a fully built pool. Nothing clears it, so config changes after the first build do not
 * affect it.
 */
private static volatile OrePool cachedPool;

public IslandSpecialtyOreFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

/**
 * Strips the namespace, then removes at most one of each affix in this order. For example,
 * minecraft:deepslate_iron_ore becomes iron_ore and then iron, and mod:ore_tin_stone becomes
 * ore_tin and then tin. Exclusive stripping uses the same function to match ores.
 */
static String material(String id) {
String s = id.substring(id.indexOf(':') + 1).toLowerCase(Locale.ROOT);
if (s.startsWith("deepslate_")) s = s.substring("deepslate_".length());
if (s.startsWith("nether_")) s = s.substring("nether_".length());
if (s.startsWith("end_")) s = s.substring("end_".length());
if (s.endsWith("_deepslate")) s = s.substring(0, s.length() - "_deepslate".length());
if (s.endsWith("_stone")) s = s.substring(0, s.length() - "_stone".length());
if (s.endsWith("_ore")) s = s.substring(0, s.length() - 4);
if (s.startsWith("ore_")) s = s.substring(4);
return s;
}

/**
 * This test looks only at the path. It rejects paths naming ore by-products or storage forms, then
 * accepts ore as a suffix, prefix or inner word. For example, copper_ore passes and raw_ore_block
 * fails.
 */
private static boolean oreName(ResourceLocation id) {
String p = id.getPath().toLowerCase(Locale.ROOT);
return !(p.contains("ore_rock") || p.contains("ore_sample") || p.contains("ore_brick") || p.contains("ore_block")
|| p.contains("raw_ore") || p.contains("ore_chunk") || p.contains("ore_storage"))
&& (p.endsWith("_ore") || p.startsWith("ore_") || p.contains("_ore_") || p.endsWith("_ore_deepslate"));
}

private record Ore(String key, BlockState state) {}
/**
 * allOreBlocks gets every block that passes the name or tag test, before the config, exclusion and
 * mining filters are applied, and exclusive stripping uses this set. eligible holds only the
 * selectable ores.
 */
private record OrePool(List<Ore> eligible, Set<Block> allOreBlocks) {
// Deterministic pick per island and map seed.
Ore chosen(long islandId, long mapSeed) {
if (eligible.isEmpty()) return null;
// The island id, map seed and ORE_SALT are XORed and then mixed, so the same island and seed
// always give the same pick.
long h = IslandLayout.mix64(islandId ^ mapSeed ^ ORE_SALT);
// remainderUnsigned keeps the index in the range 0 to size-1 even when the mixed hash is negative.
// For example, with three ores, an unsigned hash of 10 picks index 1.
return eligible.get((int) Long.remainderUnsigned(h, eligible.size()));
}
}

/**
 * Lower-cases the text, splits it on commas and trims each part. Blank parts are dropped, so an
 * empty setting gives an empty set.
 */
private static Set<String> csv(String raw) {
Set<String> out = new HashSet<>();
for (String part : raw.toLowerCase(Locale.ROOT).split(","))
if (!part.isBlank()) out.add(part.trim());
return out;
}

/**
 * installed says whether the mining mod is loaded; read says whether its config parsed with a
 * known mode. flags maps each lower-cased section.key to its value, with quotes and trailing
 * comments removed.
 */
static final class MiningPolicy {
final boolean installed;
final boolean read;
final String mode;
final Map<String, String> flags;

MiningPolicy(boolean installed, boolean read, String mode, Map<String, String> flags) {
this.installed = installed; this.read = read; this.mode = mode; this.flags = flags;
}

/**
 * This is a minimal line parser rather than a full TOML reader: [section] headers set a key
 * prefix, and only the first = splits key from value. A header [ore_generation.iron] followed by
 * enabled = true yields the key ore_generation.iron.enabled. A read error, or a mode other than
 * CUSTOM, VANILLA or MIXED, gives an installed but unread policy.
 */
static MiningPolicy load() {
if (!ModList.get().isLoaded("rangesmining")) return new MiningPolicy(false, true, "NONE", Map.of());
Path file = FMLPaths.CONFIGDIR.get().resolve("rangesmining-common.toml");
try {
String section = "";
Map<String, String> values = new HashMap<>();
for (String line : Files.readAllLines(file)) {
line = line.trim();
if (line.startsWith("[") && line.endsWith("]")) { section = line.substring(1, line.length() - 1).trim().toLowerCase(Locale.ROOT); continue; }
if (line.isEmpty() || line.startsWith("#") || !line.contains("=")) continue;
String[] split = line.split("=", 2);
String value = split[1].split("#", 2)[0].trim().replace("\"", "");
values.put(section + "." + split[0].trim().toLowerCase(Locale.ROOT), value);
}
String mode = values.getOrDefault("ore_system.mode", "").toUpperCase(Locale.ROOT);
if (!Set.of("CUSTOM", "VANILLA", "MIXED").contains(mode)) throw new IllegalStateException("Unknown Mining ore mode");
return new MiningPolicy(true, true, mode, values);
} catch (Exception ex) {
RangesWorldGen.LOGGER.warn("Island ores: cannot read Range's Mining config {}; excluding vanilla and Range's Mining ore candidates for safety", file, ex);
return new MiningPolicy(true, false, "UNKNOWN", Map.of());
}
}

/**
 * Without the mod, every vanilla ore is allowed; with an unread config, none is. CUSTOM mode reads
 * the custom_mode_vanilla_ores section and the other modes read vanilla_ores. Only a literal true
 * enables an ore, so a missing key disables it.
 */
boolean vanillaAllowed(String material) {
if (!installed) return true;
if (!read) return false;
String section = mode.equals("CUSTOM") ? "custom_mode_vanilla_ores" : "vanilla_ores";
return "true".equalsIgnoreCase(flags.get(section + "." + material));
}

boolean miningAllowed(String material) {
if (!installed || !read || mode.equals("VANILLA")) return false;
return "true".equalsIgnoreCase(flags.get("ore_generation." + material + ".enabled"));
}

/**
 * A material counts as disabled only if some section names it and neither check allows it.
 * Materials the config never names therefore stay eligible.
 */
boolean materialGloballyDisabled(String material) {
if (!installed || !read) return false;
boolean configured = flags.containsKey("ore_generation." + material + ".enabled")
|| flags.containsKey("vanilla_ores." + material)
|| flags.containsKey("custom_mode_vanilla_ores." + material);
return configured && !vanillaAllowed(material) && !miningAllowed(material);
}
}

/**
 * Double-checked lazy initialization: the first caller builds the pool under the class lock, and
 * later callers return the volatile field without locking.
 */
private static OrePool pool() {
OrePool cached = cachedPool;
if (cached != null) return cached;
synchronized (IslandSpecialtyOreFeature.class) {
if (cachedPool != null) return cachedPool;
MiningPolicy mining = MiningPolicy.load();
Set<String> excludedMods = csv(Config.ISLAND_ORE_EXCLUDED_MODS.get());
Set<String> excludedBlocks = csv(Config.ISLAND_ORE_EXCLUDED_BLOCKS.get());
List<Ore> modded = new ArrayList<>();
List<Ore> vanilla = new ArrayList<>();
Set<Block> oreBlocks = new HashSet<>();
Set<String> seenTypes = new HashSet<>();
// Keys are sorted as strings, so both the pool order and each island's pick stay the same from run
// to run.
List<ResourceLocation> all = BuiltInRegistries.BLOCK.keySet().stream()
.sorted(Comparator.comparing(ResourceLocation::toString)).toList();
for (ResourceLocation id : all) {
Block block = BuiltInRegistries.BLOCK.get(id);
BlockState state = block.defaultBlockState();
if (!(oreName(id) || state.is(COMMON_ORES) || state.is(FORGE_ORES))) continue;
String sid = id.toString(); oreBlocks.add(block); String ns = id.getNamespace(); String mat = material(sid);
// When the mod is loaded but its config is unread, nothing becomes eligible. The block still
// counts as an ore for stripping, because it was added to the ore set just above.
if (mining.installed && !mining.read) continue;
if (excludedBlocks.contains(sid) || excludedMods.contains(ns) || mining.materialGloballyDisabled(mat)
|| state.isAir() || state.hasBlockEntity()) continue;
// seenTypes keeps only the first block per namespace:material in sorted order. Variants prefixed
// deepslate_, nether_ or end_ are never selected themselves, so minecraft:iron_ore stands for iron
// while deepslate_iron_ore is skipped.
String type = ns + ":" + mat;
// Vanilla ores also need the mining policy's approval and the ore_<material> feature toggle. Other
// namespaces pass unless they belong to the mining mod and its ore is disabled.
if (ns.equals("minecraft")) {
if (!(id.getPath().startsWith("deepslate_") || id.getPath().startsWith("nether_") || id.getPath().startsWith("end_"))
&& mining.vanillaAllowed(mat) && Config.feature("ore_" + mat) && seenTypes.add(type)) vanilla.add(new Ore(type, state));
} else if (!ns.equals("rangesmining") || mining.miningAllowed(mat)) {
if (!(id.getPath().startsWith("deepslate_") || id.getPath().startsWith("nether_") || id.getPath().startsWith("end_"))
&& seenTypes.add(type)) modded.add(new Ore(type, state));
}
}
// Modded ores take precedence; vanilla ores are only used when no modded ore qualifies.
List<Ore> eligible = !modded.isEmpty() ? modded : vanilla;
cachedPool = new OrePool(List.copyOf(eligible), Set.copyOf(oreBlocks));
RangesWorldGen.LOGGER.info("Island ore specializations: {} selectable modded, {} vanilla; active pool {}, Mining config {}", modded.size(), vanilla.size(), eligible.size(), mining.installed ? (mining.read ? "honored" : "unreadable (excluded)") : "not installed");
return cachedPool;
}
}

/**
 * Veins may overwrite only these six base rocks; any other block, including ores and air, stops
 * placement at that spot.
 */
private static boolean replaceable(BlockState block) {
return block.is(Blocks.STONE) || block.is(Blocks.DEEPSLATE) || block.is(Blocks.TUFF) || block.is(Blocks.GRANITE)
|| block.is(Blocks.DIORITE) || block.is(Blocks.ANDESITE);
}

@Override
public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
// Runs only when island ores are enabled, the level is a WorldGenRegion, and the generator is
// noise-based with one of the two island presets.
if (!Config.ISLAND_ORES_ENABLED.get() || !(context.level() instanceof WorldGenRegion region)) return false;
if (!(context.chunkGenerator() instanceof NoiseBasedChunkGenerator gen)) return false;
boolean floating = gen.stable(FLOATING_ISLANDS);
if (!floating && !gen.stable(OCEAN_ISLANDS)) return false;
OrePool candidates = pool();
// Samples the layout with the seed taken from the level's random state and with the same
// normalized params that IslandProfile writes into the settings.
long mapSeed = IslandFieldFunction.layoutSeed(region.getLevel().getChunkSource().randomState());
IslandLayout.Params p = Config.islandParams().normalized();
int x0 = region.getCenter().getMinBlockX(), z0 = region.getCenter().getMinBlockZ();
// Floating worlds scan from Y 32, which matches the floating settings' min_y; other worlds scan
// from the build floor.
int minScanY = floating ? 32 : region.getMinBuildHeight(), maxY = region.getMaxBuildHeight() - 1;
BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
boolean changed = false;
// Per-column state for this chunk: top is the surface Y, owner the island id and chosen the
// island's ore. Columns left at zero or null are off-island or too low, and they get no veins.
int[][] top = new int[16][16];
long[][] owner = new long[16][16];
Ore[][] chosen = new Ore[16][16];
for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
int x = x0 + dx, z = z0 + dz;
IslandLayout.Sample s = IslandLayout.sample(mapSeed, p, x, z);
if (s.mask() < 0.5D || s.islandId() == 0L) continue;
int surface = (int) Math.floor(floating
? FloatingIslandShape.top(s, Config.FLOATING_BASE_Y.get())
: s.height());
surface = Math.min(maxY, surface);
// Surfaces within three blocks of the scan floor are skipped. For example, with a floor of 32, a
// surface of 35 is dropped and a surface of 36 is kept.
if (surface <= minScanY + 3) continue;
top[dx][dz] = surface;
owner[dx][dz] = s.islandId();
chosen[dx][dz] = candidates.chosen(s.islandId(), mapSeed);
if (!Config.ISLAND_ORES_EXCLUSIVE.get()) continue;
// Exclusive mode: turn every ore other than the island's chosen one back into host rock.
int bottom = floating
? Math.max(minScanY, (int) Math.floor(FloatingIslandShape.bottom(
s, Config.FLOATING_BASE_Y.get(), Config.FLOATING_MAX_THICKNESS.get())) - 4)
: minScanY;
for (int y = bottom; y <= surface; y++) {
pos.set(x, y, z);
BlockState block = region.getBlockState(pos);
if (!candidates.allOreBlocks().contains(block.getBlock())) continue;
ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block.getBlock());
Ore selected = chosen[dx][dz];
// An ore whose namespace:material matches the island's choice is kept. A chosen minecraft:iron
// therefore keeps both iron_ore and deepslate_iron_ore.
if (selected != null && (blockId.getNamespace() + ":" + material(blockId.toString())).equals(selected.key)) continue;
// Below Y 0, or for ores with deepslate in the name, the replacement is deepslate; otherwise it is
// stone.
BlockState host = y < 0 || blockId.getPath().contains("deepslate")
? Blocks.DEEPSLATE.defaultBlockState() : Blocks.STONE.defaultBlockState();
region.setBlock(pos, host, Block.UPDATE_CLIENTS); changed = true;
}
}
// With no eligible ores every chosen entry is null, so only stripping can have changed blocks.
if (candidates.eligible().isEmpty()) return changed;

RandomSource random = context.random();
// The depth bounds are put in order, so swapped config values still give a valid range. For
// example, settings 12 and 4 give depths 4 to 12.
int minDepth = Math.min(Config.ISLAND_ORE_MIN_DEPTH.get(), Config.ISLAND_ORE_MAX_DEPTH.get());
int maxDepth = Math.max(Config.ISLAND_ORE_MIN_DEPTH.get(), Config.ISLAND_ORE_MAX_DEPTH.get());
List<int[]> allowed = new ArrayList<>();
for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) if (chosen[dx][dz] != null) allowed.add(new int[]{dx, dz});
if (allowed.isEmpty()) return changed;
for (int veins = 0; veins < Config.ISLAND_ORE_VEINS_PER_CHUNK.get(); veins++) {
int[] site = allowed.get(random.nextInt(allowed.size()));
int dx = site[0], dz = site[1];
Ore selected = chosen[dx][dz];
// The target lies minDepth to maxDepth blocks below the chosen column's surface; targets within
// one block of the scan floor are dropped.
int x = x0 + dx, z = z0 + dz, y = top[dx][dz] - minDepth - random.nextInt(maxDepth - minDepth + 1);
if (y < minScanY + 1) continue;
pos.set(x, y, z);
boolean anchored = replaceable(region.getBlockState(pos));
if (!anchored) {
// Look for the first replaceable block within the configured depth range.
int fallback = Integer.MIN_VALUE;
for (int depth = minDepth; depth <= maxDepth; depth++) {
int candidateY = top[dx][dz] - depth;
if (candidateY <= minScanY) break;
pos.set(x, candidateY, z);
if (replaceable(region.getBlockState(pos))) { fallback = candidateY; break; }
}
// The scan stops once a depth reaches the scan floor. If no replaceable block was found, this vein
// is skipped.
if (fallback == Integer.MIN_VALUE) continue;
y = fallback;
}
int placed = 0;
// The seed block is always placed and counts toward the vein size.
pos.set(x, y, z); region.setBlock(pos, selected.state, Block.UPDATE_CLIENTS); changed = true; placed++;
// Tries up to three times the vein size, so a crowded spot can end with fewer blocks than the
// configured size.
for (int i = 0, attempts = Config.ISLAND_ORE_VEIN_SIZE.get() * 3;
i < attempts && placed < Config.ISLAND_ORE_VEIN_SIZE.get(); i++) {
int ix = dx + random.nextInt(5) - 2, iz = dz + random.nextInt(5) - 2, iy = y + random.nextInt(5) - 2;
// Each offset must stay inside this chunk, on the seed column's island, at or above the scan
// floor, and at least three blocks below that column's surface. For example, a surface of 70
// allows iy up to 67.
if (ix < 0 || iz < 0 || ix >= 16 || iz >= 16 || owner[ix][iz] != owner[dx][dz]
|| iy < minScanY || iy >= top[ix][iz] - 2) continue;
pos.set(x0 + ix, iy, z0 + iz);
if (!replaceable(region.getBlockState(pos))) continue;
region.setBlock(pos, selected.state, Block.UPDATE_CLIENTS); changed = true; placed++;
}
}
return changed;
}
}
