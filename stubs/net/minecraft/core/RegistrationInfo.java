/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core;

public record RegistrationInfo(boolean builtIn) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo(true);
}
