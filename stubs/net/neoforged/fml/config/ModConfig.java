/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A mod's config of one type and the file it is kept in. */
public record ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
