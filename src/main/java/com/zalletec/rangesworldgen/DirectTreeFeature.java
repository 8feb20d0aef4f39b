/*
 * Grows a tree at the feature origin by writing every block itself. Log and leaf states come from
 * the configuration's providers. Trunk height, canopy depth and layer radii come from the log
 * type, the giant trunk placers and three config values. The whole trunk column is checked before
 * anything is written; then the trunk goes in, addCanopyLayer stacks the leaf layers, and the
 * non-vine decorators run on the recorded positions.
 */
package com.zalletec.rangesworldgen;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.treedecorators.LeaveVineDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TrunkVineDecorator;
import net.minecraft.world.level.levelgen.feature.trunkplacers.DarkOakTrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.GiantTrunkPlacer;

/** Places a tree configuration's trunk and canopy directly, without using its trunk and foliage placers. */
public final class DirectTreeFeature extends Feature<TreeConfiguration> {
    public DirectTreeFeature() { super(TreeConfiguration.CODEC); }

    @Override
    public boolean place(FeaturePlaceContext<TreeConfiguration> context) {
        TreeConfiguration config = context.config();
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos root = context.origin();
        BlockState log = config.trunkProvider.getState(random, root);
        BlockState leaves = config.foliageProvider.getState(random, root);
        // Giant and dark oak trunk placers both produce a 2 by 2 trunk and the taller giant
        // height.
        boolean giant = config.trunkPlacer instanceof GiantTrunkPlacer || config.trunkPlacer instanceof DarkOakTrunkPlacer;
        int clearance = Config.NATURE_CLEARANCE.get();
        int scale = Config.NATURE_HEIGHT.get();
        boolean spruce = log.is(Blocks.SPRUCE_LOG);
        boolean jungle = log.is(Blocks.JUNGLE_LOG);
        boolean birch = log.is(Blocks.BIRCH_LOG);
        boolean cherry = log.is(Blocks.CHERRY_LOG);
        boolean acacia = log.is(Blocks.ACACIA_LOG);
        boolean darkOak = log.is(Blocks.DARK_OAK_LOG);
        boolean variation = Config.NATURE_VARIATION.get();
        // Number of layers the canopy reaches down from the trunk top.
        int crown = spruce ? (giant ? 16 : 8) : jungle ? (giant ? 9 : 5) : cherry ? 5 : acacia ? 3 : darkOak ? 5 : birch ? 4 : 5;
        // Example: clearance 2, height scale 1, a non-giant spruce and no variation give 2 + 11 =
        // 13 blocks of trunk.
        int height = clearance + (giant ? 15 : spruce ? 11 : jungle ? 9 : 7) * scale + (variation ? random.nextInt(4) : 0);
        // Leaves room for the canopy above the trunk within the build limit, and refuses origins
        // so low that the soil row would sit at the bottom of the world.
        if (height + root.getY() + 4 >= level.getMaxBuildHeight()) return false;
        if (root.getY() <= level.getMinBuildHeight() + 1) return false;
        int width = giant ? 2 : 1;
        // Every trunk column needs soil beneath it (dirt-tagged, mud, muddy mangrove roots, moss
        // or farmland) and open cells all the way up. All checks run before any write, so a
        // rejected tree leaves the level untouched.
        for (int dx = 0; dx < width; dx++) for (int dz = 0; dz < width; dz++) {
            BlockPos soil = root.offset(dx, -1, dz);
            if (!level.ensureCanWrite(soil) || !ground(level.getBlockState(soil))) return false;
            for (int dy = 0; dy < height; dy++) {
                BlockPos point = root.offset(dx, dy, dz);
                if (!level.ensureCanWrite(point) || !open(level.getBlockState(point))) return false;
            }
        }
        // Positions are recorded only when there are decorators to use them.
        Set<BlockPos> trunkPositions = config.decorators.isEmpty() ? null : new HashSet<>();
        Set<BlockPos> leafPositions = config.decorators.isEmpty() ? null : new HashSet<>();
        for (int dy = 0; dy < height; dy++) for (int dx = 0; dx < width; dx++) for (int dz = 0; dz < width; dz++) {
            BlockPos at = root.offset(dx, dy, dz);
            if (!level.setBlock(at, log, Block.UPDATE_CLIENTS)) return false;
            if (trunkPositions != null) trunkPositions.add(at.immutable());
        }
        // The crown never starts below clearance + 1, so the configured clearance stays free of
        // leaves.
        int crownStart = Math.max(clearance + 1, height - crown);
        int canopyTop = height + (spruce ? 2 : 1);
        for (int y = crownStart; y <= canopyTop; y++) {
            int rad;
            // Spruce is a cone that narrows linearly from 3 (5 when giant) down to 1, with every
            // fourth layer pulled in by one.
            if (spruce) { double fraction = (double) (y - crownStart) / Math.max(1, canopyTop - crownStart);
                rad = Math.max(1, (int) Math.round((giant ? 5 : 3) * (1.0 - fraction)));
                if ((y - crownStart) % 4 == 3) rad = Math.max(1, rad - 1); }
            else if (acacia) rad = y == canopyTop ? 2 : (giant ? 4 : 3);
            else { double fraction = (double) (y - crownStart) / Math.max(1, canopyTop - crownStart);
                int radius = giant || darkOak || cherry ? 4 : birch ? 2 : 3;
                // Other trees are an ellipsoid, widest at 52% of the crown span. Example: radius 3
                // on the bottom layer gives 3*sqrt(1-(0.52*1.85)^2) ≈ 0.82, which rounds and
                // clamps to 1; the middle layer gets the full 3.
                rad = Math.max(1, (int) Math.round(radius * Math.sqrt(Math.max(0.0, 1.0 - Math.pow((fraction - 0.52) * 1.85, 2)))));
            }
            addCanopyLayer(level, root, y, rad, width, log.getBlock(), leaves, random, leafPositions);
        }
        if (trunkPositions != null) {
            // Decorator writes are silently dropped for cells that ensureCanWrite rejects, and no
            // root positions are passed.
            TreeDecorator.Context decorations = new TreeDecorator.Context(level, (target, state) -> { if (level.ensureCanWrite(target)) level.setBlock(target, state, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE); }, random, trunkPositions, leafPositions, Set.of());
            // Leaf and trunk vine decorators are skipped; all others run.
            for (TreeDecorator decorator : config.decorators) if (!(decorator instanceof LeaveVineDecorator) && !(decorator instanceof TrunkVineDecorator)) decorator.place(decorations);
        }
        return true;
    }

    private static boolean ground(BlockState state) { return state.is(BlockTags.DIRT) || state.is(Blocks.MUD) || state.is(Blocks.MUDDY_MANGROVE_ROOTS) || state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.FARMLAND); }

    private static boolean open(BlockState state) { return state.isAir() || state.getBlock() instanceof SaplingBlock || state.is(Blocks.MANGROVE_PROPAGULE) || state.is(BlockTags.REPLACEABLE) || state.is(BlockTags.LEAVES) || state.is(Blocks.VINE) || state.is(Blocks.SNOW); }

    /**
     * The height argument is the layer's offset above the root. For a 2 by 2 trunk the layer is
     * centred on the trunk's +x,+z column, and one extra unit of squared distance rounds it out.
     */
    private static void addCanopyLayer(WorldGenLevel level, BlockPos root, int height, int radius, int width, Block trunk, BlockState foliage, RandomSource random, Set<BlockPos> leafPositions) {
        int cx = root.getX() + (width - 1), cz = root.getZ() + (width - 1);
        BlockState leaf = foliage;
        // Leaves are placed as non-persistent leaves at distance 1.
        if (leaf.hasProperty(LeavesBlock.PERSISTENT)) leaf = leaf.setValue(LeavesBlock.PERSISTENT, false);
        if (leaf.hasProperty(LeavesBlock.DISTANCE)) leaf = leaf.setValue(LeavesBlock.DISTANCE, 1);
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            int rr = dx * dx + dz * dz;
            if (rr > radius * radius + (width == 2 ? 1 : 0)) continue;
            // Rim cells, those within one of the radius squared, are skipped with a 1 in 6 chance
            // to roughen the edge.
            if (rr >= radius * radius - 1 && random.nextInt(6) == 0) continue;
            BlockPos pos = new BlockPos(cx + dx, root.getY() + height, cz + dz);
            if (!level.ensureCanWrite(pos)) continue;
            BlockState existing = level.getBlockState(pos);
            // Never overwrites the tree's own log or blocks that are not open, and records only
            // leaves that were actually placed.
            if (!existing.is(trunk) && open(existing) && level.setBlock(pos, leaf, Block.UPDATE_CLIENTS) && leafPositions != null) leafPositions.add(pos.immutable());
        }
    }
}
