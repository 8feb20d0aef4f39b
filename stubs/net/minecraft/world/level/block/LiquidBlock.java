/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FlowingFluid;

public class LiquidBlock extends Block {
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties, BlockStateProperties.LEVEL);
        this.fluid = fluid;
    }

    public FlowingFluid fluid() { return fluid; }
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    /**
     * Does nothing here; Minecraft's liquid block checks lava-water contact and schedules a fluid
     * tick when a neighbour changes.
     */
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}
    /** What the level calls when a block beside this one changes. */
    public final void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        neighborChanged(state, level, pos, neighborBlock, neighborPos, false);
    }
}
