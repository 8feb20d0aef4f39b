/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/** One part of a structure: a box that it fills with blocks when its chunk is decorated. */
public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private final Direction orientation;

    protected StructurePiece(int genDepth, BoundingBox boundingBox, Direction orientation) {
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
        this.orientation = orientation;
    }

    public BoundingBox getBoundingBox() { return boundingBox; }
    public int getGenDepth() { return genDepth; }
    public void setGenDepth(int depth) { genDepth = depth; }
    public Direction getOrientation() { return orientation; }
    public void move(int dx, int dy, int dz) { boundingBox.move(dx, dy, dz); }
    public void addChildren(StructurePiece start, StructurePieceAccessor accessor, RandomSource random) {}

    /** The block this piece puts at a position inside its box, or null to leave it. */
    protected abstract BlockState blockAt(BlockPos pos);

    /** Writes the part of the box that lies in the chunk; returns the count written. */
    public int postProcess(WorldGenLevel level, RandomSource random, BoundingBox chunkBox) {
        int written = 0;
        for (int x = Math.max(boundingBox.minX(), chunkBox.minX()); x <= Math.min(boundingBox.maxX(), chunkBox.maxX()); x++)
            for (int z = Math.max(boundingBox.minZ(), chunkBox.minZ()); z <= Math.min(boundingBox.maxZ(), chunkBox.maxZ()); z++)
                for (int y = boundingBox.minY(); y <= boundingBox.maxY(); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = blockAt(pos);
                    if (state != null && level.setBlock(pos, state, 2)) written++;
                }
        return written;
    }

    /** Walls on the box's sides, floor at its bottom, hollow inside. */
    protected boolean onShell(BlockPos p) {
        return p.getX() == boundingBox.minX() || p.getX() == boundingBox.maxX() || p.getZ() == boundingBox.minZ()
                || p.getZ() == boundingBox.maxZ() || p.getY() == boundingBox.minY();
    }
}
