/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.packs.repository;

public record PackSource(String name) {
    public static final PackSource BUILT_IN = new PackSource("built-in");
}
