/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.packs;

import java.nio.file.Path;

/** A pack read from a folder on disk. */
public record PathPackResources(PackLocationInfo location, Path root) implements PackResources {}
