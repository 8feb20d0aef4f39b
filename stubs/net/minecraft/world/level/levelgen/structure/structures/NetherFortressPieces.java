/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Fortress pieces, plainly: a start crossing that sends bridges out on its four sides, and
 * bridges that may continue straight until they are 30 pieces deep or would overlap another piece.
 */
public final class NetherFortressPieces {
    private NetherFortressPieces() {}

    abstract static class FortressPiece extends StructurePiece {
        FortressPiece(int depth, BoundingBox box, Direction direction) { super(depth, box, direction); }

        protected void bridgeFrom(StartPiece start, StructurePieceAccessor accessor, RandomSource random, int x, int y, int z, Direction direction) {
            if (genDepth > 30) return;
            BoundingBox box = BoundingBox.orientBox(x, y, z, -1, -3, 0, 5, 10, 19, direction);
            if (accessor.findCollisionPiece(box) != null) return;
            BridgeStraight bridge = new BridgeStraight(genDepth + 1, random, box, direction);
            accessor.addPiece(bridge);
            start.pendingChildren.add(bridge);
        }

        /**
         * Only a nether brick floor two blocks above the box bottom and brick walls below it are
         * filled, where the game places full bridge and castle blocks.
         */
        @Override protected BlockState blockAt(BlockPos pos) {
            return pos.getY() == boundingBox.minY() + 2 || onShell(pos) && pos.getY() < boundingBox.minY() + 2
                    ? Blocks.NETHER_BRICKS.defaultBlockState() : null;
        }
    }

    public static class StartPiece extends FortressPiece {
        public final List<StructurePiece> pendingChildren = new ArrayList<>();

        public StartPiece(RandomSource random, int x, int z) {
            super(0, BoundingBox.orientBox(x, 64, z, 0, 0, 0, 19, 10, 19, Direction.NORTH), Direction.NORTH);
        }

        @Override public void addChildren(StructurePiece start, StructurePieceAccessor accessor, RandomSource random) {
            BoundingBox b = boundingBox;
            int midX = b.minX() + 9, midZ = b.minZ() + 9, y = b.minY() + 3;
            bridgeFrom(this, accessor, random, midX - 2, y, b.minZ() - 1, Direction.NORTH);
            bridgeFrom(this, accessor, random, midX - 2, y, b.maxZ() + 1, Direction.SOUTH);
            bridgeFrom(this, accessor, random, b.minX() - 1, y, midZ - 2, Direction.WEST);
            bridgeFrom(this, accessor, random, b.maxX() + 1, y, midZ - 2, Direction.EAST);
        }
    }

    public static class BridgeStraight extends FortressPiece {
        public BridgeStraight(int depth, RandomSource random, BoundingBox box, Direction direction) { super(depth, box, direction); }

        @Override public void addChildren(StructurePiece start, StructurePieceAccessor accessor, RandomSource random) {
            // The game picks each next piece from weighted bridge and castle pieces; here a bridge
            // stops one time in three or adds one more straight bridge.
            if (!(start instanceof StartPiece s) || random.nextInt(3) == 0) return;
            Direction d = getOrientation();
            BoundingBox b = boundingBox;
            int x = d == Direction.EAST ? b.maxX() + 1 : d == Direction.WEST ? b.minX() - 1 : b.minX() + 1;
            int z = d == Direction.SOUTH ? b.maxZ() + 1 : d == Direction.NORTH ? b.minZ() - 1 : b.minZ() + 1;
            bridgeFrom(s, accessor, random, x, b.minY() + 3, z, d);
        }
    }
}
