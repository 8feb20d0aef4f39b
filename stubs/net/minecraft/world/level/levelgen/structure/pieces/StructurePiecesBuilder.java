/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

import java.util.ArrayList;
import java.util.List;

/** Collects a structure's pieces while it grows. */
public final class StructurePiecesBuilder implements StructurePieceAccessor {
    private final List<StructurePiece> pieces = new ArrayList<>();

    @Override public void addPiece(StructurePiece piece) { pieces.add(piece); }
    @Override public StructurePiece findCollisionPiece(BoundingBox box) {
        for (StructurePiece piece : pieces) if (piece.getBoundingBox().intersects(box)) return piece;
        return null;
    }
    public List<StructurePiece> pieces() { return pieces; }
    public boolean isEmpty() { return pieces.isEmpty(); }

    /** Shifts every piece up or down so the lowest one starts at a random y between min and max. */
    public void moveInsideHeights(RandomSource random, int min, int max) {
        if (pieces.isEmpty()) return;
        int low = pieces.stream().mapToInt(p -> p.getBoundingBox().minY()).min().orElse(min);
        int target = min + random.nextInt(Math.max(1, max - min + 1));
        for (StructurePiece piece : pieces) piece.move(0, target - low, 0);
    }
}
