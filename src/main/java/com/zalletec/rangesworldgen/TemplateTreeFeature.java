/*
 * Places trees from packaged NBT structure templates in place of the shape a TreeConfiguration
 * would normally grow. A manifest read once at class load lists the templates per species, sorted
 * by block count. place derives the species from the trunk block, narrows the list by size and
 * config, and tries up to five templates, each raised by extendTrunk so its foliage starts high
 * enough. Parsed and extended templates are cached by path and by settings, and failed loads are
 * cached as empty templates. After a template is written, the configured decorators run, except
 * vine decorators.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.treedecorators.LeaveVineDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TrunkVineDecorator;
import net.minecraft.world.level.levelgen.feature.trunkplacers.DarkOakTrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.GiantTrunkPlacer;

public final class TemplateTreeFeature extends Feature<TreeConfiguration> {
    private static final String ROOT = "assets/rangesworldgen/tree_templates/";
    /**
     * Built once during class initialisation; if the manifest cannot be read, the map stays empty
     * and place returns false for every species.
     */
    private static final Map<String, List<Design>> DESIGNS = loadIndex();
    /**
     * Keyed by template path; a template that fails to load is stored as an empty template, so it
     * is not parsed again.
     */
    private static final Map<String, Template> CACHE = new ConcurrentHashMap<>();
    /**
     * Keyed by path, minimum leaf height and trunk extension joined with "|", since each
     * combination yields a differently extended template.
     */
    private static final Map<String, Template> CLEARANCE_CACHE = new ConcurrentHashMap<>();
    /**
     * Ensures a failing template path is logged at most once.
     */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    /**
     * relative is measured from the template base, and Y 0 is the origin level; wood and foliage
     * decide where extendTrunk splices and which positions are passed to decorators.
     */
    private record Entry(BlockPos relative, BlockState state, boolean wood, boolean foliage) {}
    private record Template(List<Entry> blocks) {}
    /**
     * path is relative to ROOT without the .nbt suffix; count is the manifest's block count, used
     * to order designs from small to large.
     */
    private record Design(String path, int count) {}

    /**
     * Taking the TreeConfiguration codec lets this feature be configured with the same data as a
     * vanilla tree, though only the trunk provider, trunk placer and decorators are read here.
     */
    public TemplateTreeFeature() {
        super(TreeConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<TreeConfiguration> context) {
        final TreeConfiguration config = context.config();
        final WorldGenLevel level = context.level();
        final BlockPos origin = context.origin();
        final RandomSource random = context.random();
        final BlockState trunk = config.trunkProvider.getState(random, origin);
        // Giant and dark oak trunk placers mark two-by-two trees, which are steered toward the
        // largest designs below.
        final boolean giant = config.trunkPlacer instanceof GiantTrunkPlacer
                || config.trunkPlacer instanceof DarkOakTrunkPlacer;
        final String species = identify(trunk);
        // A trunk block that identify does not recognise, or a species missing from the manifest,
        // makes the feature place nothing.
        if (species == null) return false;
        List<Design> choices = DESIGNS.get(species);
        if (choices == null || choices.isEmpty()) return false;
        int firstChoice = 0;
        int lastChoice = choices.size();
        // Because designs are sorted by block count, raising firstChoice skips smaller trees: with
        // 9 designs a giant trunk uses indices 6 to 8; with NATURE_HEIGHT 3 and 8 designs, (2 * 8)
        // / 4 gives indices 4 to 7.
        if (giant && choices.size() >= 3) {
            firstChoice = (choices.size() * 2) / 3;
        } else if (Config.NATURE_HEIGHT.get() > 1 && choices.size() >= 4) {
            firstChoice = ((Config.NATURE_HEIGHT.get() - 1) * choices.size()) / 4;
        }
        // Without variation only one design is used, the midpoint of the window, kept at least
        // firstChoice and at most lastChoice - 1: for the window 0 to 8 this is index 4, and range
        // becomes 1.
        if (!Config.NATURE_VARIATION.get()) {
            firstChoice = Math.min(lastChoice - 1, Math.max(firstChoice, (firstChoice + lastChoice) / 2));
            lastChoice = firstChoice + 1;
        }
        Template template = null;
        int range = lastChoice - firstChoice;
        // The search starts at a random design and walks the window cyclically, trying at most
        // five distinct designs: with range 3 and a start of 2, the offsets tried are 2, 0 and 1.
        int firstAttempt = random.nextInt(range);
        for (int attempt = 0; attempt < Math.min(range, 5); attempt++) {
            Design design = choices.get(firstChoice + (firstAttempt + attempt) % range);
            // A clearance below 5 in the config is raised to 5 before it is used.
            int requiredClearance = Math.max(5, Config.NATURE_CLEARANCE.get());
            template = getWithClearance(
                    design.path(),
                    requiredClearance,
                    Config.NATURE_TRUNK_EXTENSION.get());
            if (template != null) {
                // Rotation is a random number of quarter turns only when variation is on;
                // otherwise every tree keeps the template orientation.
                int rotation = Config.NATURE_VARIATION.get() ? random.nextInt(4) : 0;
                if (placeTemplate(level, origin, template, rotation, config, random)) {
                    return true;
                }
            }
        }
        // Reached when no tried design both loaded and fit at the origin.
        return false;
    }

    /**
     * Maps the log or wood block of eight species to the species folder name; any other block,
     * including stripped variants, returns null.
     */
    static String identify(BlockState trunk) {
        Block block = trunk.getBlock();
        if (block == Blocks.OAK_LOG || block == Blocks.OAK_WOOD) return "oak";
        if (block == Blocks.SPRUCE_LOG || block == Blocks.SPRUCE_WOOD) return "spruce";
        if (block == Blocks.BIRCH_LOG || block == Blocks.BIRCH_WOOD) return "birch";
        if (block == Blocks.JUNGLE_LOG || block == Blocks.JUNGLE_WOOD) return "jungle";
        if (block == Blocks.ACACIA_LOG || block == Blocks.ACACIA_WOOD) return "acacia";
        if (block == Blocks.DARK_OAK_LOG || block == Blocks.DARK_OAK_WOOD) return "dark_oak";
        if (block == Blocks.CHERRY_LOG || block == Blocks.CHERRY_WOOD) return "cherry";
        if (block == Blocks.MANGROVE_LOG || block == Blocks.MANGROVE_WOOD) return "mangrove";
        return null;
    }

    /**
     * The manifest is a JSON array of objects with species, file and blocks fields.
     */
    private static Map<String, List<Design>> loadIndex() {
        final Map<String, List<Design>> result = new HashMap<>();
        try (InputStream stream = TemplateTreeFeature.class.getClassLoader().getResourceAsStream(ROOT + "manifest.json")) {
            if (stream == null) throw new IllegalStateException("Missing packaged tree template manifest");
            JsonArray items = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                String species = item.get("species").getAsString();
                String path = item.get("file").getAsString();
                // Entries whose file does not sit under the species folder, or whose path contains
                // "..", are skipped so a template is only read from inside its species folder.
                if (!path.startsWith(species + "/") || path.contains("..")) continue;
                result.computeIfAbsent(species, ignored -> new ArrayList<>())
                        .add(new Design(path, item.get("blocks").getAsInt()));
            }
            for (List<Design> designs : result.values()) {
                // Ascending block count is the order that place's index arithmetic relies on.
                designs.sort(Comparator.comparingInt(Design::count));
            }
            RangesWorldGen.LOGGER.info("Indexed {} imported fantasy tree templates across {} species", items.size(), result.size());
        } catch (Exception ex) {
            RangesWorldGen.LOGGER.error("Unable to index packaged fantasy tree structures", ex);
        }
        return result;
    }

    /**
     * Reads a compressed NBT structure: palette entries become block states, and blocks become
     * entries pointing into that palette.
     */
    private static Template get(String path) {
        return CACHE.computeIfAbsent(path, key -> {
            try (InputStream input = TemplateTreeFeature.class.getClassLoader().getResourceAsStream(ROOT + key + ".nbt")) {
                if (input == null) throw new IllegalStateException("Missing tree template " + key);
                CompoundTag root = NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap());
                ListTag palette = root.getList("palette", Tag.TAG_COMPOUND);
                ListTag blocks = root.getList("blocks", Tag.TAG_COMPOUND);
                List<BlockState> states = new ArrayList<>(palette.size());
                for (int i = 0; i < palette.size(); i++) {
                    CompoundTag entry = palette.getCompound(i);
                    ResourceLocation id = ResourceLocation.tryParse(entry.getString("Name"));
                    // An unknown block id fails the whole template rather than leaving a hole in
                    // it.
                    if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
                        throw new IllegalStateException("Unknown block " + entry.getString("Name") + " in " + key);
                    }
                    BlockState state = BuiltInRegistries.BLOCK.get(id).defaultBlockState();
                    if (entry.contains("Properties", Tag.TAG_COMPOUND)) {
                        CompoundTag props = entry.getCompound("Properties");
                        for (String propName : props.getAllKeys()) {
                            // Property names the block lacks are ignored, and values it cannot
                            // parse keep the default, through applyProperty.
                            Property<?> property = state.getBlock().getStateDefinition().getProperty(propName);
                            if (property != null) {
                                state = applyProperty(state, property, props.getString(propName));
                            }
                        }
                    }
                    states.add(state);
                }
                // The three base coordinates are subtracted from every stored position, making
                // that base the template's origin.
                int[] base = TreeTemplateBases.of(key);
                List<Entry> entries = new ArrayList<>(blocks.size());
                for (int i = 0; i < blocks.size(); i++) {
                    CompoundTag block = blocks.getCompound(i);
                    ListTag pos = block.getList("pos", Tag.TAG_INT);
                    int stateIndex = block.getInt("state");
                    // Block records with too short a position or a palette index outside the
                    // palette are dropped.
                    if (pos.size() < 3 || stateIndex < 0 || stateIndex >= states.size()) continue;
                    BlockState state = states.get(stateIndex);
                    BlockPos relative = new BlockPos(pos.getInt(0) - base[0], pos.getInt(1) - base[1], pos.getInt(2) - base[2]);
                    boolean wood = state.is(BlockTags.LOGS) || state.is(Blocks.MANGROVE_ROOTS)
                            || state.is(Blocks.MUDDY_MANGROVE_ROOTS) || state.is(Blocks.CHORUS_PLANT);
                    boolean leaves = state.is(BlockTags.LEAVES) || state.is(Blocks.NETHER_WART_BLOCK)
                            || state.is(Blocks.WARPED_WART_BLOCK);
                    entries.add(new Entry(relative, state, wood, leaves));
                }
                // Entries are kept in ascending Y so that placement writes bottom to top.
                entries.sort(Comparator.comparingInt(entry -> entry.relative().getY()));
                return new Template(List.copyOf(entries));
            } catch (Exception ex) {
                if (WARNED.add(key)) RangesWorldGen.LOGGER.error("Unable to load fantasy tree " + key, ex);
                // The empty template is what gets cached; placeTemplate rejects it, and
                // extendTrunk returns it unchanged because it has no foliage.
                return new Template(List.of());
            }
        });
    }

    /**
     * The raw template comes from get, so one parsed file serves every clearance setting.
     */
    private static Template getWithClearance(String path, int minLeafY, int trunkExtension) {
        return CLEARANCE_CACHE.computeIfAbsent(path + "|" + minLeafY + "|" + trunkExtension,
                ignored -> extendTrunk(get(path), minLeafY, trunkExtension));
    }

    // Raises the canopy so the lowest leaves sit at least minimumLeafY up, filling the gap with trunk blocks.
    private static Template extendTrunk(Template template, int minimumLeafY, int trunkExtension) {
        List<Entry> source = template.blocks();
        int firstLeafY = Integer.MAX_VALUE;
        for (Entry entry : source) {
            if (entry.foliage()) firstLeafY = Math.min(firstLeafY, entry.relative().getY());
        }
        // A template without foliage has nothing to raise.
        if (firstLeafY == Integer.MAX_VALUE) return template;
        // For example, foliage starting at Y 3 with a minimum of 5 and no configured extension
        // gives extra 2; a configured extension of 4 gives 4 instead.
        int extra = Math.max(trunkExtension, minimumLeafY - firstLeafY);
        if (extra <= 0) return template;

        // Entries from Y 1 upward, or from the lowest foliage when it sits at or below 0, are
        // lifted by extra; lower entries such as roots stay put.
        int spliceLevel = Math.min(1, firstLeafY);
        List<Entry> result = new ArrayList<>(source.size() + extra * 4);
        for (Entry entry : source) {
            BlockPos p = entry.relative();
            BlockPos shifted = p.getY() >= spliceLevel ? p.above(extra) : p;
            result.add(new Entry(shifted, entry.state(), entry.wood(), entry.foliage()));
        }
        // The search for trunk blocks to copy starts one layer below the splice (Y 0 when
        // spliceLevel is 1), or at spliceLevel itself when that is 0 or less.
        int spliceY = spliceLevel <= 0 ? spliceLevel : spliceLevel - 1;
        List<Entry> support = new ArrayList<>();
        // Searches downward in the unshifted template, to no lower than Y -3, and stops at the
        // first layer that holds any wood.
        for (int y = spliceY; y >= -3 && support.isEmpty(); y--) {
            for (Entry entry : source) {
                if (entry.wood() && entry.relative().getY() == y) support.add(entry);
            }
        }
        // With no wood in that range the gap could not be filled, so the original template is used
        // instead of a floating canopy.
        if (support.isEmpty()) return template;
        // near is the smallest squared horizontal distance of a support block from the template's
        // vertical axis.
        int near = support.stream().mapToInt(entry -> {
            BlockPos pos = entry.relative();
            return pos.getX() * pos.getX() + pos.getZ() * pos.getZ();
        }).min().orElse(0);
        for (Entry stem : support) {
            BlockPos p = stem.relative();
            // Only stems near the axis are copied: with near 0 the limit is 2, so a two-by-two
            // trunk at offsets 0 and 1 has distances 0, 1, 1 and 2 and all four columns are kept.
            if (p.getX() * p.getX() + p.getZ() * p.getZ() > Math.max(2, near + 1)) continue;
            BlockState stemState = stem.state();
            // Filler logs are forced upright and dry, whatever the copied block's axis or
            // waterlogging was.
            if (stemState.hasProperty(BlockStateProperties.AXIS)) {
                stemState = stemState.setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
            }
            if (stemState.hasProperty(BlockStateProperties.WATERLOGGED)) {
                stemState = stemState.setValue(BlockStateProperties.WATERLOGGED, false);
            }
            // Fills exactly the vacated band: spliceLevel 1 with extra 2 writes Y 1 and 2, and the
            // lifted blocks then start at Y 3.
            for (int y = spliceLevel; y < spliceLevel + extra; y++) {
                result.add(new Entry(new BlockPos(p.getX(), y, p.getZ()), stemState, true, false));
            }
        }
        // Re-sorted so the extended template keeps the ascending Y order of templates from get.
        result.sort(Comparator.comparingInt(entry -> entry.relative().getY()));
        return new Template(List.copyOf(result));
    }

    /**
     * The generic parameter ties the parsed value to the property's own type, as setValue
     * requires.
     */
    private static <T extends Comparable<T>> BlockState applyProperty(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    /**
     * Rotates a template offset by quarter turns around the vertical axis through the origin: (2,
     * 5, 1) with one turn becomes (-1, 5, 2); turns outside 1 to 3 leave it unchanged.
     */
    private static BlockPos turn(BlockPos p, int turns) {
        return switch (turns) {
            case 1 -> new BlockPos(-p.getZ(), p.getY(), p.getX());
            case 2 -> new BlockPos(-p.getX(), p.getY(), -p.getZ());
            case 3 -> new BlockPos(p.getZ(), p.getY(), -p.getX());
            default -> p;
        };
    }

    /**
     * Blocks a tree may overwrite, including leaves, saplings, snow, vines and water.
     */
    private static boolean replaceable(BlockState state) {
        return state.isAir() || state.is(BlockTags.REPLACEABLE) || state.is(BlockTags.LEAVES)
                || state.getBlock() instanceof SaplingBlock || state.is(Blocks.SNOW) || state.is(Blocks.VINE)
                || state.is(Blocks.WATER);
    }

    private static boolean soil(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(Blocks.MUD) || state.is(Blocks.MUDDY_MANGROVE_ROOTS)
                || state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.FARMLAND);
    }

    /**
     * The first pass only checks every position, so a tree that does not fit leaves the world
     * untouched; the second pass writes.
     */
    private static boolean placeTemplate(WorldGenLevel level, BlockPos origin, Template template, int turns,
                                         TreeConfiguration config, RandomSource random) {
        if (template.blocks().isEmpty()) return false;
        // The block under the origin must be soil, whatever the template holds below Y 0.
        if (!soil(level.getBlockState(origin.below()))) return false;
        for (Entry e : template.blocks()) {
            BlockPos at = origin.offset(turn(e.relative(), turns));
            if (at.getY() < level.getMinBuildHeight() || at.getY() >= level.getMaxBuildHeight()) return false;
            // Positions the worldgen level will not allow writing to reject the whole tree rather
            // than truncating it.
            if (!level.ensureCanWrite(at)) return false;
            final BlockState existing = level.getBlockState(at);
            // Entries below the origin level may sink into soil, and foliage never blocks
            // placement; wood hitting any other solid block rejects the tree.
            if (e.relative().getY() < 0 && soil(existing)) continue;
            if (replaceable(existing) || e.foliage()) continue;
            return false;
        }
        // Pairs each quarter turn with the Rotation applied to block states, so facings and axes
        // turn with positions.
        final Rotation rotation = switch (turns) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
        final Set<BlockPos> wood = new HashSet<>();
        final Set<BlockPos> leaves = new HashSet<>();
        for (Entry e : template.blocks()) {
            BlockPos at = origin.offset(turn(e.relative(), turns));
            final BlockState existing = level.getBlockState(at);
            // Occupied positions are skipped silently here; after the first pass these can only be
            // foliage entries.
            if (!replaceable(existing) && !(e.relative().getY() < 0 && soil(existing))) continue;
            final BlockState state = e.state().rotate(rotation);
            // UPDATE_CLIENTS sends the change to clients without neighbour updates; only positions
            // actually changed are recorded for the decorators.
            if (level.setBlock(at, state, Block.UPDATE_CLIENTS)) {
                if (e.wood()) wood.add(at.immutable());
                if (e.foliage()) leaves.add(at.immutable());
            }
        }
        if (!config.decorators.isEmpty() && !wood.isEmpty()) {
            // Decorator writes go only into writable, replaceable positions, with neighbour updates
            // and the known-shape flag; the root set passed is empty.
            final TreeDecorator.Context decorators = new TreeDecorator.Context(level, (target, state) -> {
                if (level.ensureCanWrite(target) && replaceable(level.getBlockState(target))) {
                    level.setBlock(target, state, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
                }
            }, random, wood, leaves, Set.of());
            for (TreeDecorator decorator : config.decorators) {
                // Vine decorators are skipped, so templated trees never receive vines from the
                // configuration.
                if (decorator instanceof LeaveVineDecorator || decorator instanceof TrunkVineDecorator) continue;
                decorator.place(decorators);
            }
        }
        // Success is reported even when some foliage positions were skipped because they were
        // occupied.
        return true;
    }
}
