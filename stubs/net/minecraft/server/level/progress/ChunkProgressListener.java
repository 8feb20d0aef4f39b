/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.level.progress;

/** Told as chunks around spawn finish; the stand-in server reports nothing. */
public interface ChunkProgressListener {
}
