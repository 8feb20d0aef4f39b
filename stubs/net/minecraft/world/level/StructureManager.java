/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.structure.StructureStart;

import java.util.List;

/** Looks up structure starts placed in a level's chunks. */
public final class StructureManager {
    private final WorldGenLevel level;
    public StructureManager(WorldGenLevel level) { this.level = level; }
    public List<StructureStart> startsIn(int chunkX, int chunkZ) { return List.copyOf(level.getChunk(chunkX, chunkZ).getAllStarts().values()); }
}
