/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.feature.treedecorators;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

/** Hangs a vine under some leaves. */
public class LeaveVineDecorator extends TreeDecorator {
    LeaveVineDecorator(com.google.gson.JsonElement json) { super(json); }
    @Override public void place(Context context) {
        for (BlockPos leaf : context.leaves()) if (context.random().nextInt(4) == 0 && context.isAir(leaf.below())) context.setBlock(leaf.below(), Blocks.VINE.defaultBlockState());
    }
}
