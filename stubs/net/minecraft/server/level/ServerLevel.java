/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.RandomState;

import java.util.ArrayList;
import java.util.List;

/** A server dimension: its chunks, generator and players. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionType dimensionType;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator, RandomState randomState, long seed) {
        super(dimension, type.minY(), type.height(), seed);
        this.server = server;
        this.seed = seed;
        this.dimensionType = type;
        this.chunkSource = new ServerChunkCache(this, generator, randomState);
    }

    public DimensionType dimensionType() { return dimensionType; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public MinecraftServer getServer() { return server; }
    public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public long getSeed() { return seed; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public RandomSource getRandom() { return random; }
    @Override public LevelChunk getChunkAt(BlockPos pos) { return chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4); }
    /**
     * Gives null for a chunk that create has not made, unlike the game, which loads or generates
     * the chunk and never returns null here.
     */
    @Override public ChunkAccess getChunk(int x, int z) { return chunkSource.getChunkNow(x, z); }
    public List<ServerPlayer> players() { return players; }
}
