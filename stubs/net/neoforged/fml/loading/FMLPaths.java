/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game directory and its config folder. */
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");
    private static Path gameDir = Path.of(".");
    private final String relative;
    FMLPaths(String relative) { this.relative = relative; }
    public Path get() { return relative.isEmpty() ? gameDir : gameDir.resolve(relative); }
    public static void setGameDir(Path dir) { gameDir = dir; }
}
