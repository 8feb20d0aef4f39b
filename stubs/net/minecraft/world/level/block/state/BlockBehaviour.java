/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static final class Properties {
        public MapColor mapColor = MapColor.NONE;
        public boolean collision = true;
        public boolean air;
        public boolean replaceable;
        public boolean randomTicks;
        public boolean lootTable = true;
        public boolean blockEntity;
        /**
         * Starts at 1.5 here, where Minecraft's properties start at 0.
         */
        public float destroyTime = 1.5F;
        public PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties of() { return new Properties(); }
        public Properties mapColor(MapColor color) { mapColor = color; return this; }
        public Properties noCollission() { collision = false; return this; }
        public Properties strength(float strength) { destroyTime = strength; return this; }
        public Properties noLootTable() { lootTable = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }
        public Properties air() { air = true; collision = false; replaceable = true; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties blockEntity() { blockEntity = true; return this; }
    }
}
