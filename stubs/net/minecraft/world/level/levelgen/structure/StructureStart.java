/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

import java.util.List;

/** A started structure: its pieces, placed chunk by chunk as each is decorated. */
public record StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
    public boolean isValid() { return !pieces.isEmpty(); }

    public int placeInChunk(WorldGenLevel level, RandomSource random, ChunkPos chunk) {
        BoundingBox chunkBox = new BoundingBox(chunk.getMinBlockX(), level.getMinBuildHeight(), chunk.getMinBlockZ(),
                chunk.getMaxBlockX(), level.getMaxBuildHeight() - 1, chunk.getMaxBlockZ());
        int written = 0;
        for (StructurePiece piece : pieces) if (piece.getBoundingBox().intersects(chunkBox)) written += piece.postProcess(level, random, chunkBox);
        return written;
    }
}
