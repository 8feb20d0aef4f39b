/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.feature.treedecorators;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

/** Puts vines on the sides of the trunk. */
public class TrunkVineDecorator extends TreeDecorator {
    TrunkVineDecorator(com.google.gson.JsonElement json) { super(json); }
    @Override public void place(Context context) {
        for (BlockPos log : context.logs()) for (Direction side : Direction.Plane.HORIZONTAL)
            if (context.random().nextInt(3) > 0 && context.isAir(log.relative(side))) context.setBlock(log.relative(side), Blocks.VINE.defaultBlockState());
    }
}
