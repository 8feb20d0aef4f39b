/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the loaded mods. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();
    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    public void add(String modId) { loaded.add(modId); }
    public Set<String> ids() { return loaded; }
}
