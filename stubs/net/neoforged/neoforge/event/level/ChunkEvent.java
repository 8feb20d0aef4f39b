/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final ChunkAccess chunk;
    private final Level level;
    protected ChunkEvent(ChunkAccess chunk, Level level) { this.chunk = chunk; this.level = level; }
    public ChunkAccess getChunk() { return chunk; }
    public Level getLevel() { return level; }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;
        public Load(ChunkAccess chunk, Level level, boolean newChunk) { super(chunk, level); this.newChunk = newChunk; }
        public boolean isNewChunk() { return newChunk; }
    }
}
