/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

import java.util.List;

/**
 * Where structure sets may start: each set spreads its starts one per spacing-sized cell, placed
 * at random up to spacing - separation chunks into the cell, salted per set.
 */
public final class ChunkGeneratorStructureState {
    public record Placement(List<Holder<Structure>> structures, int spacing, int separation, int salt) {
        public boolean isStart(long seed, ChunkPos pos) {
            int cellX = Math.floorDiv(pos.x, spacing), cellZ = Math.floorDiv(pos.z, spacing);
            java.util.Random random = new java.util.Random(cellX * 341873128712L + cellZ * 132897987541L + seed + salt);
            int range = Math.max(1, spacing - separation);
            return pos.x == cellX * spacing + random.nextInt(range) && pos.z == cellZ * spacing + random.nextInt(range);
        }
    }

    private final long seed;
    private final RandomState randomState;
    private final List<Placement> placements;

    public ChunkGeneratorStructureState(long seed, RandomState randomState, List<Placement> placements) {
        this.seed = seed;
        this.randomState = randomState;
        this.placements = placements;
    }

    public long getLevelSeed() { return seed; }
    public RandomState randomState() { return randomState; }
    public List<Placement> placements() { return placements; }
}
