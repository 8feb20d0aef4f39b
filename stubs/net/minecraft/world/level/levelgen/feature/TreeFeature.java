/* Stand-in for the host (Minecraft/NeoForge/DFU): the game's own tree feature, done plainly. */
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/** A straight trunk of the placer's base height on grass or dirt, with a round leaf crown at its top. */
public final class TreeFeature extends Feature<TreeConfiguration> {
    public TreeFeature() { super(TreeConfiguration.CODEC); }

    @Override
    public boolean place(FeaturePlaceContext<TreeConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos root = context.origin();
        int height = context.config().trunkPlacer.getBaseHeight();
        if (!level.getBlockState(root.below()).is(Blocks.GRASS_BLOCK) && !level.getBlockState(root.below()).is(Blocks.DIRT)) return false;
        for (int y = 0; y < height; y++) if (!level.getBlockState(root.above(y)).canBeReplaced()) return false;
        for (int y = height - 2; y <= height; y++) for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            BlockPos at = root.offset(dx, y, dz);
            if (dx * dx + dz * dz <= (y == height ? 2 : 5) && level.isEmptyBlock(at)) level.setBlock(at, context.config().foliageProvider.getState(context.random(), at), 2);
        }
        for (int y = 0; y < height; y++) level.setBlock(root.above(y), context.config().trunkProvider.getState(context.random(), root), 2);
        return true;
    }
}
