/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(0x6699D8);
    public final int col;
    private MapColor(int col) { this.col = col; }
}
