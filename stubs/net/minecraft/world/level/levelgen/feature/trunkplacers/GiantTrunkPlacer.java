/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.feature.trunkplacers;

public class GiantTrunkPlacer extends TrunkPlacer {
    GiantTrunkPlacer(int baseHeight, com.google.gson.JsonElement json) { super(baseHeight, json); }
}
