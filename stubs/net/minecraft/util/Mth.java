/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
    public static int floor(double value) { return (int) Math.floor(value); }
}
