/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.resources;

import net.minecraft.core.RegistryAccess;

/** Where holder codecs look up ids while data is decoded: the registries of the world being loaded. */
public final class RegistryOps {
    private static RegistryAccess current = RegistryAccess.BUILT_IN;
    private RegistryOps() {}
    public static RegistryAccess current() { return current; }
    public static void use(RegistryAccess access) { current = access; }
}
