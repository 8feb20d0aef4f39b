/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure;

/** Where pieces are added as a structure grows, and where overlaps are found. */
public interface StructurePieceAccessor {
    void addPiece(StructurePiece piece);
    StructurePiece findCollisionPiece(BoundingBox box);
}
