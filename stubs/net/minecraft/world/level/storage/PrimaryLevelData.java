/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.storage;

public final class PrimaryLevelData {
    public enum SpecialWorldProperty { NONE, FLAT, DEBUG }
}
