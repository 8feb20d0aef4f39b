/*
 * Generates a mostly empty Overworld in one of four modes (skygrid, skyblock, void, void_city),
 * where each block depends only on its coordinates. blockAt hands each position to the function
 * for the active mode. fillFromNoise walks every chunk column over a y band chosen per mode and
 * writes the non-air results. getBaseHeight and getBaseColumn ask the same functions, so height
 * queries agree with the blocks that are placed. Skygrid picks come from a block pool built once
 * on first use, drawn with a positional random source, so the same seed and registry give the same
 * lattice.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class SkyWorldChunkGenerator extends ChunkGenerator
{
    private static final int MIN_Y = -64;
    /**
     * Together with MIN_Y, reported through getMinY and getGenDepth, so the world spans y -64 to
     * 319.
     */
    private static final int WORLD_HEIGHT = 384;
    /**
     * Key for the positional random factory; fillFromNoise, getBaseHeight and getBaseColumn all
     * use it, so all three see the same skygrid picks.
     */
    private static final ResourceLocation RANDOM_ID =
        ResourceLocation.fromNamespaceAndPath(RangesWorldGen.MODID, "sky_world_blocks");
    /**
     * Matched as substrings of a block id's path: any path containing one of these is left out of
     * the skygrid pool, e.g. oak_leaves matches leaves.
     */
    private static final String[] UNSAFE_NAMES = {
        "bedrock", "barrier", "structure", "command", "jigsaw", "portal", "gateway",
        "spawner", "fire", "lava", "water", "tnt", "piston", "moving_piston",
        "torch", "candle", "sapling", "crop", "seed", "farmland", "leaves",
        "grass", "flower", "vine", "cactus", "bamboo", "mushroom", "door",
        "trapdoor", "button", "pressure_plate", "rail", "carpet", "ladder",
        "fence_gate", "scaffolding", "snow_layer", "pointed_dripstone", "end_rod",
        "skull", "head", "sign", "banner", "bed", "coral", "egg", "cobweb", "powder_snow"
    };

    /**
     * mode is the only required field; the rest take the defaults shown, and decoding rejects
     * values outside each intRange. The two exclusion fields are comma-separated strings parsed by
     * csvSet.
     */
    public static final MapCodec<SkyWorldChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
        Codec.STRING.fieldOf("mode").forGetter(g -> g.mode),
        Codec.intRange(64, 4096).optionalFieldOf("island_spacing", 320).forGetter(g -> g.islandSpacing),
        Codec.intRange(5, 48).optionalFieldOf("island_radius", 12).forGetter(g -> g.islandRadius),
        Codec.intRange(64, 200).optionalFieldOf("island_y", 112).forGetter(g -> g.islandY),
        Codec.intRange(2, 12).optionalFieldOf("grid_spacing", 4).forGetter(g -> g.gridSpacing),
        Codec.intRange(0, 256).optionalFieldOf("grid_bottom_y", 64).forGetter(g -> g.gridBottomY),
        Codec.intRange(32, 280).optionalFieldOf("grid_top_y", 160).forGetter(g -> g.gridTopY),
        Codec.BOOL.optionalFieldOf("include_modded", true).forGetter(g -> g.includeModded),
        Codec.intRange(0, 100).optionalFieldOf("modded_percent", 50).forGetter(g -> g.moddedPercent),
        Codec.STRING.optionalFieldOf("excluded_namespaces", "").forGetter(g -> g.excludedNamespaces),
        Codec.STRING.optionalFieldOf("excluded_blocks", "").forGetter(g -> g.excludedBlocks)
    ).apply(instance, SkyWorldChunkGenerator::new));

    private final String mode;
    private final int islandSpacing;
    private final int islandRadius;
    private final int islandY;
    private final int gridSpacing;
    private final int gridBottomY;
    private final int gridTopY;
    private final boolean includeModded;
    private final int moddedPercent;
    private final String excludedNamespaces;
    private final String excludedBlocks;
    /**
     * Filled once by pool(); volatile so the unlocked read in pool() sees a fully built pool.
     */
    private volatile BlockPool blockPool;

    public SkyWorldChunkGenerator(BiomeSource biomes, String mode, int islandSpacing, int islandRadius, int islandY,
                                  int gridSpacing, int gridBottomY, int gridTopY, boolean includeModded,
                                  int moddedPercent, String excludedNamespaces, String excludedBlocks)
    {
        super(biomes);
        // Any value other than the three listed becomes skyblock, so isSkyblockMode is true for
        // unknown modes.
        this.mode = Set.of("skygrid", "void", "void_city").contains(mode) ? mode : "skyblock";
        this.islandSpacing = islandSpacing;
        // Caps the radius at a quarter of the spacing, e.g. spacing 64 with radius 20 gives 16,
        // leaving at least half a spacing between neighboring island edges.
        this.islandRadius = Math.min(islandRadius, islandSpacing / 4);
        this.islandY = islandY;
        this.gridSpacing = gridSpacing;
        this.gridBottomY = gridBottomY;
        // Keeps the lattice band non-empty: bottom 100 with top 80 gives top 100.
        this.gridTopY = Math.max(gridBottomY, gridTopY);
        this.includeModded = includeModded;
        this.moddedPercent = moddedPercent;
        this.excludedNamespaces = excludedNamespaces;
        this.excludedBlocks = excludedBlocks;
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }
    private boolean isSkygrid() { return mode.equals("skygrid"); }
    public boolean isSkyblockMode() { return mode.equals("skyblock"); }
    public boolean isVoidMode() { return mode.equals("void") || mode.equals("void_city"); }
    public boolean isVoidCity() { return mode.equals("void_city"); }
    /**
     * Starter platform height; skygridBlock clears the area above the lattice top around the
     * origin so the platform stands free.
     */
    private int starterPlatformY() { return gridTopY + 8; }

    /**
     * Void mode puts a site every 512 blocks on both axes, each a 97-block square (radius 48);
     * void_city has one 449-block square at the origin. Inside a site, 32-block cells get roads
     * along their edges and a cross along the site axes, a plank floor at y 63, and a 15-by-15
     * house per cell with walls at y 64 to 67 and a roof at 68.
     */
    private BlockState voidVillageBlock(int x, int y, int z)
    {
        int siteSpacing = 512;
        int siteRadius = isVoidCity() ? 224 : 48;
        // Rounds to the nearest multiple of 512: x 300 gives floorDiv(556, 512) = 1, so siteX 512
        // and dx -212, which is outside the radius.
        int siteX = isVoidCity() ? 0 : Math.floorDiv(x + siteSpacing / 2, siteSpacing) * siteSpacing;
        int siteZ = isVoidCity() ? 0 : Math.floorDiv(z + siteSpacing / 2, siteSpacing) * siteSpacing;
        int dx = x - siteX;
        int dz = z - siteZ;
        if (Math.abs(dx) > siteRadius || Math.abs(dz) > siteRadius)
        {
            return Blocks.AIR.defaultBlockState();
        }
        int grid = 32;
        // Offsetting by the radius aligns cells to the site's minimum corner: dx -48 gives localX
        // 0, the start of a road strip.
        int localX = Math.floorMod(dx + siteRadius, grid);
        int localZ = Math.floorMod(dz + siteRadius, grid);
        // Roads are the first 4 rows of each cell, plus a 5-wide cross through the site center
        // where |dx| or |dz| is below 3.
        boolean road = localX < 4 || localZ < 4 || Math.abs(dx) < 3 || Math.abs(dz) < 3;
        boolean houseFootprint = localX >= 9 && localX <= 23 && localZ >= 9 && localZ <= 23;
        // The floor has planks only under roads and houses; everything else at y 63 stays open to
        // the void.
        if (y == 63)
        {
            return road || houseFootprint ? Blocks.OAK_PLANKS.defaultBlockState() : Blocks.AIR.defaultBlockState();
        }
        if (houseFootprint && y >= 64 && y <= 68)
        {
            int hx = localX - 9;
            int hz = localZ - 9;
            // hx and hz run 0 to 14 across the footprint; walls are its outer ring.
            boolean wall = hx == 0 || hx == 14 || hz == 0 || hz == 14;
            if (y == 68)
            {
                return Blocks.OAK_PLANKS.defaultBlockState();
            }
            if (wall)
            {
                // A 3-wide, one-high doorway in the hz 0 wall at ground level.
                if (y == 64 && hz == 0 && hx >= 6 && hx <= 8)
                {
                    return Blocks.AIR.defaultBlockState();
                }
                // Two single-pane windows per wall at y 65, at offsets 5 and 9 on the x walls and
                // 4 and 10 on the z walls.
                if (y == 65
                    && (((hx == 0 || hx == 14) && (hz == 5 || hz == 9))
                        || ((hz == 0 || hz == 14) && (hx == 4 || hx == 10))))
                {
                    return Blocks.GLASS_PANE.defaultBlockState();
                }
                // Logs only at the corners, planks elsewhere on the walls
                return (hx == 0 || hx == 14) && (hz == 0 || hz == 14)
                    ? Blocks.OAK_LOG.defaultBlockState()
                    : Blocks.OAK_PLANKS.defaultBlockState();
            }
            // Inside the walls below the roof is left hollow.
            return Blocks.AIR.defaultBlockState();
        }
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Lowercases, splits on commas, trims and drops blanks, e.g. " Foo, ,bar " becomes {foo, bar};
     * an empty string gives an empty set.
     */
    private static Set<String> csvSet(String csv)
    {
        Set<String> result = new HashSet<>();
        for (String part : csv.toLowerCase(Locale.ROOT).split(","))
        {
            String trim = part.trim();
            if (!trim.isEmpty())
            {
                result.add(trim);
            }
        }
        return result;
    }

    /**
     * Double-checked lock: the first caller builds the pool under the monitor, later callers
     * return the volatile field without locking.
     */
    private BlockPool pool()
    {
        BlockPool current = blockPool;
        if (current != null)
        {
            return current;
        }
        synchronized (this)
        {
            if (blockPool == null)
            {
                Set<String> namespaces = csvSet(excludedNamespaces);
                Set<String> ids = csvSet(excludedBlocks);
                List<ResourceLocation> sorted = new ArrayList<>(BuiltInRegistries.BLOCK.keySet());
                // Sorting by id string fixes list order independently of registry iteration order,
                // so a given random index maps to the same block.
                sorted.sort(Comparator.comparing(ResourceLocation::toString));
                List<BlockState> vanilla = new ArrayList<>();
                List<BlockState> modded = new ArrayList<>();
                for (ResourceLocation id : sorted)
                {
                    // Exclusions are compared against the namespace and against the full
                    // namespace:path string, both taken from the lowercased lists.
                    if (namespaces.contains(id.getNamespace()) || ids.contains(id.toString())) continue;
                    String path = id.getPath();
                    boolean unsafe = false;
                    for (String keyword : UNSAFE_NAMES)
                    {
                        if (path.contains(keyword))
                        {
                            unsafe = true;
                            break;
                        }
                    }
                    if (unsafe) continue;
                    Block block = BuiltInRegistries.BLOCK.get(id);
                    BlockState state = block.defaultBlockState();
                    // Keeps only solid, non-ticking, breakable, non-falling blocks with an item
                    // form and no block entity or fluid.
                    if (state.isAir() || state.hasBlockEntity() || !state.blocksMotion()
                        || state.isRandomlyTicking() || !state.getFluidState().isEmpty()
                        || block.defaultDestroyTime() < 0.0F || block instanceof FallingBlock
                        || block.asItem() == Items.AIR)
                    {
                        continue;
                    }
                    (id.getNamespace().equals("minecraft") ? vanilla : modded).add(state);
                }
                // A cobblestone fallback keeps the vanilla list non-empty, since
                // random.nextInt(size) in skygridBlock needs a positive bound.
                if (vanilla.isEmpty()) vanilla.add(Blocks.COBBLESTONE.defaultBlockState());
                blockPool = new BlockPool(List.copyOf(vanilla), List.copyOf(modded));
                RangesWorldGen.LOGGER.info("Skygrid registry pool: {} vanilla, {} modded (modded enabled={})",
                    vanilla.size(), modded.size(), includeModded);
            }
            return blockPool;
        }
    }

    private record BlockPool(List<BlockState> vanilla, List<BlockState> modded) {}

    /**
     * Checks run in order: the 5-by-5 grass starter platform, then a cleared 9-by-9 column above
     * gridTopY, then the lattice. Lattice blocks sit where x and z are multiples of gridSpacing
     * and y is gridBottomY plus a multiple of it, e.g. spacing 4 from 64 to 160 gives y 64, 68, up
     * to 160.
     */
    private BlockState skygridBlock(int x, int y, int z, PositionalRandomFactory randomFactory)
    {
        if (Math.abs(x) <= 2 && Math.abs(z) <= 2 && y == starterPlatformY()) return Blocks.GRASS_BLOCK.defaultBlockState();
        if (Math.abs(x) <= 4 && Math.abs(z) <= 4 && y >= gridTopY + 1) return Blocks.AIR.defaultBlockState();
        if (x % gridSpacing != 0 || z % gridSpacing != 0) return Blocks.AIR.defaultBlockState();
        if (y < gridBottomY || y > gridTopY || (y - gridBottomY) % gridSpacing != 0) return Blocks.AIR.defaultBlockState();
        BlockPool selected = pool();
        RandomSource random = randomFactory.at(x, y, z);
        // The percent roll is drawn only when modded blocks are enabled and available; with
        // moddedPercent 50, rolls 0 to 49 pick from the modded list.
        boolean useModded = includeModded && !selected.modded().isEmpty() && random.nextInt(100) < moddedPercent;
        List<BlockState> source = useModded ? selected.modded() : selected.vanilla();
        return source.get(random.nextInt(source.size()));
    }

    private static double circleDistance(int dx, int dz)
    {
        return Math.sqrt((double) dx * dx + (double) dz * dz);
    }

    private BlockState skyblockBlock(int x, int y, int z, PositionalRandomFactory randomFactory)
    {
        // Finds the nearest island center on the islandSpacing grid, rounding the same way as
        // voidVillageBlock.
        int cellX = Math.floorDiv(x + islandSpacing / 2, islandSpacing);
        int cellZ = Math.floorDiv(z + islandSpacing / 2, islandSpacing);
        int dx = x - cellX * islandSpacing;
        int dz = z - cellZ * islandSpacing;
        boolean starter = cellX == 0 && cellZ == 0;
        // The island at cell 0,0 gets at least MIN_STARTER_RADIUS, so the starter features up to 7
        // blocks from its center lie on flat ground inside it.
        int radius = starter ? Math.max(islandRadius, SkyblockStarterLayout.MIN_STARTER_RADIUS) : islandRadius;
        // A cheap square bound rejects most positions before the square root.
        if (Math.abs(dx) > radius + 1 || Math.abs(dz) > radius + 1) return Blocks.AIR.defaultBlockState();
        double radial = circleDistance(dx, dz);
        int top = islandY;
        // Beyond radius minus 3 the top drops one block per 2 of distance: radius 12 and radial 11
        // give rim 1, top islandY - 1.
        if (radial > radius - 3)
        {
            int rim = (int) Math.floor((radial - (radius - 3)) / 2.0);
            top -= rim;
        }
        // Radius 12 leaves air beyond distance 11.3, rounding off the edge.
        if (radial > radius - 0.7) return Blocks.AIR.defaultBlockState();
        // Thickness tapers from 7 at the center to at least 2: radius 12 and radial 6 give round(7
        // * (1 - 6/13)) = 4.
        int depth = Math.max(2, (int) Math.round(7.0 * (1.0 - radial / (radius + 1))));
        // Starter features sit within distance 9 of the center, where top equals islandY, so dy 0
        // is the grass layer; any feature other than NONE replaces the terrain.
        if (starter)
        {
            switch (SkyblockStarterLayout.featureAt(dx, dz, y - islandY))
            {
                case AIR:
                    return Blocks.AIR.defaultBlockState();
                case WATER:
                    return Blocks.WATER.defaultBlockState();
                case LAVA:
                    return Blocks.LAVA.defaultBlockState();
                case COBBLESTONE:
                    return Blocks.COBBLESTONE.defaultBlockState();
                default:
                    break;
            }
        }
        if (y >= top - depth && y <= top)
        {
            if (y == top) return Blocks.GRASS_BLOCK.defaultBlockState();
            return top - y <= 2 ? Blocks.DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState();
        }
        // Every island gets a tree 4 blocks east of its center: trunk from top+1 to top+4, leaves
        // from top+3 to top+6.
        if (dx == 4 && dz == 0 && y >= top + 1 && y <= top + 4) return Blocks.OAK_LOG.defaultBlockState();
        if (y >= top + 3 && y <= top + 6)
        {
            int leafRadius = y >= top + 6 ? 1 : 2;
            // A square of side 2r+1 minus the cells whose offsets sum past r+1: at r 2 the four
            // corners (2,2) are dropped.
            if (Math.abs(dx - 4) <= leafRadius && Math.abs(dz) <= leafRadius
                && Math.abs(dx - 4) + Math.abs(dz) <= leafRadius + 1)
            {
                // Where the leaves overlap the trunk, the trunk is kept; leaves are persistent so
                // they do not decay.
                return dx == 4 && dz == 0 && y <= top + 4
                    ? Blocks.OAK_LOG.defaultBlockState()
                    : Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
            }
        }
        return Blocks.AIR.defaultBlockState();
    }

    private BlockState blockAt(int x, int y, int z, PositionalRandomFactory randomFactory)
    {
        if (isSkygrid()) return skygridBlock(x, y, z, randomFactory);
        if (isVoidMode()) return voidVillageBlock(x, y, z);
        return skyblockBlock(x, y, z, randomFactory);
    }

    @Override public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                                 StructureManager structures, ChunkAccess chunk)
    {
        PositionalRandomFactory randomFactory = randomState.getOrCreateRandomFactory(RANDOM_ID);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Heightmap oceanFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG);
        Heightmap surface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);
        // Each band covers every y the mode can fill: void 63 to 68, skygrid up to the platform,
        // skyblock 10 below to 7 above islandY (depth at most 7, leaves at most 6 up). It is then
        // clamped to the chunk's build height.
        int bottom = isVoidMode() ? 63 : isSkygrid() ? gridBottomY : islandY - 10;
        int top = isVoidMode() ? 68 : isSkygrid() ? starterPlatformY() : islandY + 7;
        bottom = Math.max(chunk.getMinBuildHeight(), bottom);
        top = Math.min(chunk.getMaxBuildHeight() - 1, top);
        for (int dx = 0; dx < 16; dx++)
        {
            int x = chunk.getPos().getMinBlockX() + dx;
            for (int dz = 0; dz < 16; dz++)
            {
                int z = chunk.getPos().getMinBlockZ() + dz;
                // Skips columns whose x is more than 48 blocks from the nearest 512-block site
                // center, where voidVillageBlock yields only air.
                if (isVoidMode() && !isVoidCity() && Math.abs(x - Math.floorDiv(x + 256, 512) * 512) > 48) continue;
                // Off-lattice skygrid columns hold nothing except the starter platform within 2
                // blocks of the origin.
                if (isSkygrid() && (x % gridSpacing != 0 || z % gridSpacing != 0)
                    && (Math.abs(x) > 2 || Math.abs(z) > 2)) continue;
                for (int y = bottom; y <= top; y++)
                {
                    BlockState state = blockAt(x, y, z, randomFactory);
                    // Air results are not written, so the loop only ever adds blocks.
                    if (state.isAir()) continue;
                    pos.set(dx, y, dz);
                    chunk.setBlockState(pos, state, false);
                    // Both worldgen heightmaps are updated as each block is written, so they match
                    // the placed column.
                    oceanFloor.update(dx, y, dz, state);
                    surface.update(dx, y, dz, state);
                    // Fluid blocks, such as the starter island's water and lava, are queued for
                    // post-processing.
                    if (!state.getFluidState().isEmpty()) chunk.markPosForPostprocessing(pos);
                }
            }
        }
        // All work happens on the calling thread, so the future is returned already complete.
        return CompletableFuture.completedFuture(chunk);
    }

    /**
     * Scans the same band as fillFromNoise from the top down and returns one above the first block
     * the heightmap type counts as opaque, or the minimum build height if the column is empty;
     * void_city always reports 64.
     */
    @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState randomState)
    {
        PositionalRandomFactory rand = randomState.getOrCreateRandomFactory(RANDOM_ID);
        int bottom = Math.max(height.getMinBuildHeight(), isVoidMode() ? 63 : isSkygrid() ? gridBottomY : islandY - 10);
        int top = Math.min(height.getMaxBuildHeight() - 1, isVoidMode() ? 68 : isSkygrid() ? starterPlatformY() : islandY + 7);
        if (isVoidCity()) return 64;
        for (int y = top; y >= bottom; y--)
        {
            if (type.isOpaque().test(blockAt(x, y, z, rand))) return y + 1;
        }
        return height.getMinBuildHeight();
    }

    @Override public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState randomState)
    {
        BlockState[] states = new BlockState[height.getHeight()];
        PositionalRandomFactory rand = randomState.getOrCreateRandomFactory(RANDOM_ID);
        // Index i holds the block at minBuildHeight + i, covering the full height from blockAt.
        for (int i = 0; i < states.length; i++) states[i] = blockAt(x, height.getMinBuildHeight() + i, z, rand);
        return new NoiseColumn(height.getMinBuildHeight(), states);
    }

    @Override public int getSpawnHeight(LevelHeightAccessor height)
    {
        // One above the y 63 floor; the origin is always on a road since |dx| and |dz| are below 3
        // there.
        if (isVoidMode()) return 64;
        return isSkygrid() ? starterPlatformY() + 1 : islandY + 1;
    }

    @Override public int getGenDepth() { return WORLD_HEIGHT; }
    @Override public int getMinY() { return MIN_Y; }
    /**
     * No sea, surface, carvers, decoration or mob spawning: only blocks written by fillFromNoise
     * appear.
     */
    @Override public int getSeaLevel() { return 0; }
    @Override public void buildSurface(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk) { }
    @Override public void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomes,
                                       StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step) { }
    @Override public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) { }
    @Override public void spawnOriginalMobs(WorldGenRegion level) { }

    @Override
    public void createStructures(RegistryAccess registries, ChunkGeneratorStructureState state,
                                 StructureManager structures, ChunkAccess chunk,
                                 StructureTemplateManager templates)
    {
        // Structure starts and references are generated only in the void modes; skygrid and
        // skyblock skip both.
        if (isVoidMode())
        {
            super.createStructures(registries, state, structures, chunk, templates);
        }
    }

    @Override
    public void createReferences(WorldGenLevel world, StructureManager structures, ChunkAccess chunk)
    {
        if (isVoidMode())
        {
            super.createReferences(world, structures, chunk);
        }
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos)
    {
        info.add("Range's " + mode + " (void Overworld): "
            + (isSkygrid() ? gridSpacing + "-block lattice, modded=" + includeModded
                : "island centers " + islandSpacing + " blocks apart"));
    }
}
