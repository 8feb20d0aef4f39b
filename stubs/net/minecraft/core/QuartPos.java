/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {}
    public static int fromBlock(int block) { return block >> 2; }
    public static int toBlock(int quart) { return quart << 2; }
}
