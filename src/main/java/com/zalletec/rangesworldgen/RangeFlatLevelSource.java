/*
 * Builds flat, layered terrain as a noise-based chunk generator, and lowers the layers for fluids.
 * In the overworld it cuts water oceans and rivers by biome tag, in the nether it cuts lava basins
 * from a smooth value-noise mask, and in the End it leaves an empty ring around the main island.
 * columnProfile decides, for each column, how many layer blocks stay and how high fluid rises.
 * fillFromNoise, getBaseHeight and getBaseColumn all read that one profile, so placed blocks and
 * height queries agree. Settings come from CODEC or from server JSON through withServerSettings,
 * which returns a new instance rather than changing this one.
 */
package com.zalletec.rangesworldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;

public final class RangeFlatLevelSource extends NoiseBasedChunkGenerator {
    /**
     * Encodes and decodes the generator; the optional fields fall back to the defaults shown when
     * absent, while intRange makes out-of-range values fail decoding instead of clamping them.
     */
    public static final MapCodec<RangeFlatLevelSource> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(source -> source.biomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::generatorSettings),
            FlatLayerInfo.CODEC.listOf().fieldOf("layers").forGetter(RangeFlatLevelSource::layers),
            Codec.BOOL.optionalFieldOf("oceans", true).forGetter(RangeFlatLevelSource::oceans),
            Codec.intRange(0, 256).optionalFieldOf("ocean_depth", 32).forGetter(RangeFlatLevelSource::oceanDepth),
            Codec.intRange(0, 320).optionalFieldOf("deep_ocean_depth", 56).forGetter(RangeFlatLevelSource::deepOceanDepth),
            Codec.BOOL.optionalFieldOf("rivers", true).forGetter(RangeFlatLevelSource::rivers),
            Codec.intRange(0, 64).optionalFieldOf("river_depth", 6).forGetter(RangeFlatLevelSource::riverDepth),
            Codec.BOOL.optionalFieldOf("biome_surfaces", true).forGetter(RangeFlatLevelSource::biomeSurfaces)
    ).apply(instance, (biomeSource, settings, layers, oceans, oceanDepth, deepOceanDepth, rivers,
                       riverDepth, biomeSurfaces) -> new RangeFlatLevelSource(biomeSource, settings, layers,
            oceans, oceanDepth, deepOceanDepth, rivers, riverDepth, biomeSurfaces)));

    private final List<FlatLayerInfo> layerInfo;
    /**
     * One BlockState per block of height, bottom first, so index i is the block at minimum build
     * height plus i; its size is the full stack height.
     */
    private final List<BlockState> expandedLayers;
    private final boolean oceans;
    private final int oceanDepth;
    private final int deepOceanDepth;
    private final boolean rivers;
    private final int riverDepth;
    private final boolean biomeSurfaces;
    /**
     * One of "nether", "end" or "overworld", chosen once by inferDimension and compared by string
     * in columnProfile.
     */
    private final String dimension;
    /**
     * True only when the dimension is the nether; the lava depth and drop below are fixed rather
     * than read from the codec.
     */
    private final boolean lavaOceans;
    private final int lavaOceanDepth;
    private final int lavaLevelDrop;

    /**
     * Seeds the positional random used for the lava mask, so the mask is stable per world seed and
     * differs from other random streams.
     */
    private static final ResourceLocation NETHER_LAVA_RANDOM =
            ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "flat_nether_lava_oceans");
    private static final int NETHER_LAVA_NOISE_SCALE = 256;
    private static final double NETHER_LAVA_THRESHOLD = 0.44D;
    private static final int END_MAIN_FLAT_RADIUS = 128;

    /**
     * Shorter form for callers without river settings: rivers stay on with depth 6, the same as
     * the codec defaults.
     */
    public RangeFlatLevelSource(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings,
                                List<FlatLayerInfo> layers, boolean oceans, int oceanDepth,
                                int deepOceanDepth, boolean biomeSurfaces) {
        this(biomeSource, settings, layers, oceans, oceanDepth, deepOceanDepth, true, 6, biomeSurfaces);
    }

    public RangeFlatLevelSource(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings,
                                List<FlatLayerInfo> layers, boolean oceans, int oceanDepth,
                                int deepOceanDepth, boolean rivers, int riverDepth,
                                boolean biomeSurfaces) {
        super(biomeSource, settings);
        this.layerInfo = List.copyOf(layers);
        this.expandedLayers = expand(this.layerInfo);
        this.oceans = oceans;
        this.oceanDepth = Math.max(0, oceanDepth);
        // Deep oceans are kept at least as deep as normal oceans; for example oceanDepth 40 with
        // deepOceanDepth 20 gives 40 for both.
        this.deepOceanDepth = Math.max(this.oceanDepth, deepOceanDepth);
        this.rivers = rivers;
        this.riverDepth = Mth.clamp(riverDepth, 0, 64);
        this.biomeSurfaces = biomeSurfaces;
        this.dimension = inferDimension(settings);
        this.lavaOceans = "nether".equals(this.dimension);
        // The lava values are fixed here and are not part of CODEC, so they are not saved or read
        // from settings.
        this.lavaLevelDrop = 32;
        this.lavaOceanDepth = 48;
    }

    /**
     * Prefers the registry key of the settings; for settings without a key, it falls back to
     * guessing from the default block, and anything unrecognised counts as overworld.
     */
    private static String inferDimension(Holder<NoiseGeneratorSettings> settings) {
        return settings.unwrapKey().map(key -> {
            if (key.equals(NoiseGeneratorSettings.NETHER)) return "nether";
            if (key.equals(NoiseGeneratorSettings.END)) return "end";
            return "overworld";
        }).orElseGet(() -> {
            BlockState block = settings.value().defaultBlock();
            if (block.is(Blocks.NETHERRACK)) return "nether";
            if (block.is(Blocks.END_STONE)) return "end";
            return "overworld";
        });
    }

    /**
     * 128 blocks in total (1 + 63 + 60 + 3 + 1), with grass at index 127.
     */
    public static List<FlatLayerInfo> defaultLayers() {
        return List.of(
                new FlatLayerInfo(1, Blocks.BEDROCK),
                new FlatLayerInfo(63, Blocks.DEEPSLATE),
                new FlatLayerInfo(60, Blocks.STONE),
                new FlatLayerInfo(3, Blocks.DIRT),
                new FlatLayerInfo(1, Blocks.GRASS_BLOCK)
        );
    }

    /**
     * 64 blocks in total, the same height as the End default.
     */
    public static List<FlatLayerInfo> defaultNetherLayers() {
        return List.of(
                new FlatLayerInfo(1, Blocks.BEDROCK),
                new FlatLayerInfo(63, Blocks.NETHERRACK)
        );
    }

    public static List<FlatLayerInfo> defaultEndLayers() {
        return List.of(new FlatLayerInfo(64, Blocks.END_STONE));
    }

    /**
     * Turns height-run layers into one entry per block; for example [2 x stone, 1 x dirt] becomes
     * [stone, stone, dirt].
     */
    private static List<BlockState> expand(List<FlatLayerInfo> layers) {
        ArrayList<BlockState> expanded = new ArrayList<>();
        for (FlatLayerInfo layer : layers) {
            for (int i = 0; i < layer.getHeight(); i++) {
                expanded.add(layer.getBlockState());
            }
        }
        return List.copyOf(expanded);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    public List<FlatLayerInfo> layers() {
        return layerInfo;
    }

    public boolean oceans() {
        return oceans;
    }

    public int oceanDepth() {
        return oceanDepth;
    }

    public int deepOceanDepth() {
        return deepOceanDepth;
    }

    public boolean rivers() {
        return rivers;
    }

    public int riverDepth() {
        return riverDepth;
    }

    public boolean biomeSurfaces() {
        return biomeSurfaces;
    }

    public String dimension() {
        return dimension;
    }

    public boolean lavaOceans() {
        return lavaOceans;
    }

    public int lavaOceanDepth() {
        return lavaOceanDepth;
    }

    public int lavaLevelDrop() {
        return lavaLevelDrop;
    }

    /**
     * Which fluid, if any, fills the column between its lowered top layer and fluidTopCount.
     */
    private enum FluidKind {
        NONE, WATER, LAVA
    }

    /**
     * solidCount is how many layer entries from the bottom are kept; fluidTopCount is the
     * exclusive index up to which fluid fills above them; frozenSurface turns the topmost water
     * block into ice.
     */
    private record ColumnProfile(int solidCount, int fluidTopCount, FluidKind fluid, boolean frozenSurface) {
    }

    /**
     * Works out the per-column cut; callers clamp both counts to the chunk height themselves, and
     * an empty layer list gives an empty column.
     */
    private ColumnProfile columnProfile(int worldX, int worldZ, RandomState randomState) {
        int total = expandedLayers.size();
        if (total == 0) {
            return new ColumnProfile(0, 0, FluidKind.NONE, false);
        }
        // In the End, the 128-block main island stays complete; columns between it and
        // Config.END_MAIN_ISLAND_CLEAR_RADIUS are left empty as a void gap.
        if ("end".equals(dimension) && inEndVoidGap(worldX, worldZ)) {
            return new ColumnProfile(0, 0, FluidKind.NONE, false);
        }

        // The biome is sampled at the top layer's height, so tag checks reflect the surface biome
        // and not one deep underground.
        int surfaceY = getMinY() + total - 1;
        Holder<Biome> biome = this.biomeSource.getNoiseBiome(
                QuartPos.fromBlock(worldX),
                QuartPos.fromBlock(surfaceY),
                QuartPos.fromBlock(worldZ),
                randomState.sampler()
        );

        if ("nether".equals(dimension) && lavaOceans) {
            double mask = smoothLavaMask(worldX, worldZ, randomState);
            if (mask < NETHER_LAVA_THRESHOLD) {
                // Maps the mask to 0 at the threshold and 1 at mask 0, so lava gets deeper toward
                // the middle of a basin.
                double amount = 1.0D - mask / NETHER_LAVA_THRESHOLD;
                // Smoothstep so the lava ocean slopes from a shallow coast to a deep center.
                amount = amount * amount * (3.0D - 2.0D * amount);
                // With the fixed values 48 and 32, minDepth is min(48, 34) = 34, which keeps even
                // the coast at least two blocks below the lava level.
                int minDepth = Math.min(lavaOceanDepth, lavaLevelDrop + 2);
                // With the 64-layer nether stack and mask 0.22, amount is 0.5 before and after
                // smoothing, so depth = 34 + round(14 * 0.5) = 41, solid = 23 and fluidTop =
                // max(24, 32) = 32: lava fills indices 23 to 31 and air lies above.
                int depth = minDepth + (int) Math.round((lavaOceanDepth - minDepth) * amount);
                // At least the bottom layer stays, even if depth exceeds the stack height.
                int solid = Math.max(1, total - depth);
                // At least one lava block stays above the solid part, and the lava is capped at
                // the stack height on the next line.
                int fluidTop = Math.max(solid + 1, total - lavaLevelDrop);
                fluidTop = Math.min(total, fluidTop);
                return new ColumnProfile(solid, fluidTop, FluidKind.LAVA, false);
            }
        }

        // Only the overworld gets water cuts; ocean takes precedence over river, and a disabled
        // feature or a zero depth leaves the full column.
        int depth = 0;
        if ("overworld".equals(dimension)) {
            if (oceans && biome.is(BiomeTags.IS_OCEAN)) {
                depth = biome.is(BiomeTags.IS_DEEP_OCEAN) ? deepOceanDepth : oceanDepth;
            } else if (rivers && biome.is(BiomeTags.IS_RIVER)) {
                depth = riverDepth;
            }
        }
        if (depth <= 0) {
            return new ColumnProfile(total, 0, FluidKind.NONE, false);
        }
        // With the 128-layer overworld default and oceanDepth 32, solid is 96 and water fills
        // indices 96 to 127, with ice at 127 if the biome is cold enough to snow there.
        int solid = Math.max(1, total - depth);
        BlockPos surfacePos = new BlockPos(worldX, surfaceY, worldZ);
        boolean frozen = biome.value().coldEnoughToSnow(surfacePos);
        return new ColumnProfile(solid, total, FluidKind.WATER, frozen);
    }

    /**
     * Uses squared distances in long so large coordinates cannot overflow int; both bounds are
     * strict, so exactly radius 128 stays land.
     */
    private boolean inEndVoidGap(int worldX, int worldZ) {
        long distance2 = (long) worldX * worldX + (long) worldZ * worldZ;
        long inner2 = (long) END_MAIN_FLAT_RADIUS * END_MAIN_FLAT_RADIUS;
        // The outer radius is at least 129, so the gap is never inverted even if the configured
        // value is smaller.
        int outerRadius = Math.max(END_MAIN_FLAT_RADIUS + 1, Config.END_MAIN_ISLAND_CLEAR_RADIUS.get());
        long outer2 = (long) outerRadius * outerRadius;
        return distance2 > inner2 && distance2 < outer2;
    }

    /**
     * Value noise on a 256-block grid: each corner gets a random double in [0, 1), and these are
     * blended with smoothstep-eased bilinear interpolation, so the result stays within the corner
     * values and changes smoothly across cells.
     */
    private static double smoothLavaMask(int worldX, int worldZ, RandomState randomState) {
        int scale = NETHER_LAVA_NOISE_SCALE;
        // floorDiv and floorMod keep negative coordinates in the right cell; worldX -1 gives gx -1
        // and tx 255/256 rather than cell 0.
        int gx = Math.floorDiv(worldX, scale);
        int gz = Math.floorDiv(worldZ, scale);
        double tx = Math.floorMod(worldX, scale) / (double) scale;
        double tz = Math.floorMod(worldZ, scale) / (double) scale;
        tx = tx * tx * (3.0D - 2.0D * tx);
        tz = tz * tz * (3.0D - 2.0D * tz);

        PositionalRandomFactory factory = randomState.getOrCreateRandomFactory(NETHER_LAVA_RANDOM);
        double v00 = factory.at(gx, 0, gz).nextDouble();
        double v10 = factory.at(gx + 1, 0, gz).nextDouble();
        double v01 = factory.at(gx, 0, gz + 1).nextDouble();
        double v11 = factory.at(gx + 1, 0, gz + 1).nextDouble();
        double a = Mth.lerp(tx, v00, v10);
        double b = Mth.lerp(tx, v01, v11);
        return Mth.lerp(tz, a, b);
    }

    /**
     * Gives the block for a layer index above the solid part: air past the fluid top, lava for
     * lava columns, ice for the topmost block of frozen water, otherwise water.
     */
    private BlockState fluidStateFor(ColumnProfile profile, int layerIndex) {
        if (profile.fluid() == FluidKind.NONE || layerIndex >= profile.fluidTopCount()) {
            return Blocks.AIR.defaultBlockState();
        }
        if (profile.fluid() == FluidKind.LAVA) {
            return Blocks.LAVA.defaultBlockState();
        }
        if (profile.frozenSurface() && layerIndex == profile.fluidTopCount() - 1) {
            return Blocks.ICE.defaultBlockState();
        }
        return Blocks.WATER.defaultBlockState();
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                       StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Both heightmaps are updated block by block as the column is written, because this skips
        // the parent's noise fill that would normally maintain them.
        Heightmap oceanFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG);
        Heightmap surface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);
        int minY = chunk.getMinBuildHeight();
        // Layers taller than the chunk are cut off rather than written past the build height.
        int maxLayers = Math.min(chunk.getHeight(), expandedLayers.size());

        for (int localX = 0; localX < 16; ++localX) {
            int worldX = chunk.getPos().getMinBlockX() + localX;
            for (int localZ = 0; localZ < 16; ++localZ) {
                int worldZ = chunk.getPos().getMinBlockZ() + localZ;
                ColumnProfile profile = columnProfile(worldX, worldZ, randomState);
                int solidCount = Math.min(maxLayers, profile.solidCount());

                for (int i = 0; i < solidCount; ++i) {
                    BlockState state = expandedLayers.get(i);
                    // Air layers are skipped; the chunk is assumed to be empty already, and
                    // heightmaps should not count them.
                    if (state.isAir()) continue;
                    int y = minY + i;
                    pos.set(localX, y, localZ);
                    chunk.setBlockState(pos, state, false);
                    // Only layer blocks reach the ocean-floor heightmap; fluid below goes into the
                    // surface heightmap alone.
                    oceanFloor.update(localX, y, localZ, state);
                    surface.update(localX, y, localZ, state);
                }

                int fluidTop = Math.min(maxLayers, profile.fluidTopCount());
                if (profile.fluid() != FluidKind.NONE && solidCount < fluidTop) {
                    for (int i = solidCount; i < fluidTop; ++i) {
                        int y = minY + i;
                        BlockState state = fluidStateFor(profile, i);
                        pos.set(localX, y, localZ);
                        chunk.setBlockState(pos, state, false);
                        surface.update(localX, y, localZ, state);
                        // Water and lava are marked for post-processing so the fluid is handled
                        // once the chunk is placed; ice has an empty fluid state and is not
                        // marked.
                        if (!state.getFluidState().isEmpty()) {
                            chunk.markPosForPostprocessing(pos);
                        }
                    }
                }
            }
        }

        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState random,
                             ChunkAccess chunk) {
        // When false, the raw layer blocks remain, with no biome surface rules applied on top.
        if (biomeSurfaces) {
            super.buildSurface(level, structureManager, random, chunk);
        }
    }

    @Override
    public int getSpawnHeight(LevelHeightAccessor level) {
        // The spawn height is one above the top layer, capped at the maximum build height; it
        // ignores any ocean or lava cut.
        return Math.min(level.getMaxBuildHeight(), level.getMinBuildHeight() + expandedLayers.size());
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int total = Math.min(level.getHeight(), expandedLayers.size());
        ColumnProfile profile = columnProfile(x, z, random);
        int solid = Math.min(total, profile.solidCount());
        for (int i = total - 1; i >= 0; --i) {
            BlockState state = i < solid ? expandedLayers.get(i) : fluidStateFor(profile, i);
            if (type.isOpaque().test(state)) {
                return level.getMinBuildHeight() + i + 1;
            }
        }
        return level.getMinBuildHeight();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
        int count = Math.min(height.getHeight(), expandedLayers.size());
        ColumnProfile profile = columnProfile(x, z, random);
        int solid = Math.min(count, profile.solidCount());
        BlockState[] states = new BlockState[count];
        for (int i = 0; i < count; ++i) {
            states[i] = i < solid ? expandedLayers.get(i) : fluidStateFor(profile, i);
        }
        return new NoiseColumn(height.getMinBuildHeight(), states);
    }

    /**
     * Layers or values that are missing, malformed or unknown keep this instance's values; a null
     * or empty object returns this instance unchanged.
     */
    public RangeFlatLevelSource withServerSettings(JsonObject json) {
        if (json == null || json.size() == 0) {
            return this;
        }

        List<FlatLayerInfo> parsedLayers = parseServerLayers(json);
        if (parsedLayers.isEmpty()) {
            parsedLayers = this.layerInfo;
        }

        boolean parsedOceans = getBoolean(json, "oceans", this.oceans);
        int parsedOceanDepth = getInt(json, "ocean_depth", this.oceanDepth, 0, 256);
        // The deep ocean minimum follows the parsed ocean depth, so {"ocean_depth": 300} clamps to
        // 256 and lifts the existing deep ocean depth of 56 to 256 as well.
        int parsedDeepOceanDepth = getInt(json, "deep_ocean_depth", this.deepOceanDepth, parsedOceanDepth, 320);
        boolean parsedRivers = getBoolean(json, "rivers", this.rivers);
        int parsedRiverDepth = getInt(json, "river_depth", this.riverDepth, 0, 64);
        boolean parsedSurfaces = getBoolean(json, "biome_surfaces", this.biomeSurfaces);
        return new RangeFlatLevelSource(this.getBiomeSource(), this.generatorSettings(), parsedLayers,
                parsedOceans, parsedOceanDepth, parsedDeepOceanDepth, parsedRivers, parsedRiverDepth, parsedSurfaces);
    }

    /**
     * Keeps only entries that are objects with a height and a block that parses and exists in the
     * block registry; an empty result tells the caller to keep its current layers.
     */
    private static List<FlatLayerInfo> parseServerLayers(JsonObject json) {
        JsonElement value = json.get("layers");
        if (value == null || !value.isJsonArray()) {
            return List.of();
        }

        JsonArray array = value.getAsJsonArray();
        ArrayList<FlatLayerInfo> result = new ArrayList<>();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }

            JsonObject layer = element.getAsJsonObject();
            // A missing height returns the unclamped fallback -1 and is skipped, while a given
            // height of 0 is clamped to 1 and kept.
            int height = getInt(layer, "height", -1, 1, 384);
            String blockName = getString(layer, "block", "");
            ResourceLocation blockId = ResourceLocation.tryParse(blockName);
            if (height < 1 || blockId == null) {
                continue;
            }

            Block block = BuiltInRegistries.BLOCK.getOptional(blockId).orElse(null);
            if (block == null) {
                RangesWorldGen.LOGGER.warn("Server flat generator-settings references missing block {}; skipping layer", blockId);
                continue;
            }
            result.add(new FlatLayerInfo(height, block));
        }
        return List.copyOf(result);
    }

    /**
     * A missing key or a non-primitive value gives the fallback, and any exception while reading
     * it also gives the fallback.
     */
    private static boolean getBoolean(JsonObject object, String key, boolean fallback) {
        try {
            JsonElement value = object.get(key);
            return value == null || !value.isJsonPrimitive() ? fallback : value.getAsBoolean();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    private static String getString(JsonObject object, String key, String fallback) {
        try {
            JsonElement value = object.get(key);
            return value == null || !value.isJsonPrimitive() ? fallback : value.getAsString();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    /**
     * Values are clamped into [min, max]; a non-numeric primitive makes getAsInt throw, and that
     * gives the fallback as well.
     */
    private static int getInt(JsonObject object, String key, int fallback, int min, int max) {
        try {
            JsonElement value = object.get(key);
            if (value == null || !value.isJsonPrimitive()) {
                return fallback;
            }
            return Mth.clamp(value.getAsInt(), min, max);
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
        info.add("Range Flat[" + dimension + "]: " + expandedLayers.size() + " layers, oceans="
                + oceans + ", oceanDepth=" + oceanDepth + ", deepOceanDepth=" + deepOceanDepth
                + ", rivers=" + rivers + ", riverDepth=" + riverDepth
                + ", lavaOceans=" + lavaOceans + ", lavaDepth=" + lavaOceanDepth
                + ", lavaDrop=" + lavaLevelDrop);
    }
}
