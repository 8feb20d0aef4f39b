/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Something in a level at a position. */
public class Entity {
    private static int nextId;
    /**
     * Ids start at 0 here from a plain int counter, while the game counts from 1 with an atomic
     * counter.
     */
    private final int id = nextId++;
    private final Level level;
    private Vec3 position;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(Level level, Vec3 position) { this.level = level; this.position = position; }

    public Level level() { return level; }
    public int getId() { return id; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 position) { this.position = position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public int getBlockX() { return blockPosition().getX(); }
    public int getBlockZ() { return blockPosition().getZ(); }
    public CompoundTag getPersistentData() { return persistentData; }
}
