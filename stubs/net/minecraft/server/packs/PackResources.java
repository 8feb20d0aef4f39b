/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.packs;

import java.nio.file.Path;

/** The files of a pack. */
public interface PackResources {
    PackLocationInfo location();
    Path root();
}
