/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

import java.util.ArrayList;
import java.util.List;

/** A dimension's blocks, time and randomness. */
public abstract class Level implements LevelReader, LevelHeightAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final int minY, height;
    private long gameTime;
    /** Particles asked for, newest last, so a viewer (or the example) can show them. */
    public final List<String> particles = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, int minY, int height, long seed) {
        this.dimension = dimension;
        this.minY = minY;
        this.height = height;
        this.random = RandomSource.create(seed);
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name)); }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public int getHeight() { return height; }
    @Override public int getMinBuildHeight() { return minY; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    public abstract LevelChunk getChunkAt(BlockPos pos);

    @Override public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = getChunkAt(pos);
        return chunk == null ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * The flags argument is ignored here, so no neighbour updates, client updates or block-change
     * events happen, unlike the game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = getChunkAt(pos);
        if (chunk == null || pos.getY() < minY || pos.getY() >= minY + height) return false;
        BlockState old = chunk.setBlockState(pos, state, false);
        return old != null && !old.equals(state);
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(type + " at " + Math.round(x) + "," + Math.round(y) + "," + Math.round(z));
    }

    /** Full daylight at or above the surface, dark below it. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        LevelChunk chunk = getChunkAt(pos);
        if (chunk == null) return 15;
        // Block light and the night's sky darkening are ignored here, and only 15 or 0 comes back;
        // the game combines both light layers.
        return pos.getY() > chunk.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos.getX() & 15, pos.getZ() & 15) ? 15 : 0;
    }
}
