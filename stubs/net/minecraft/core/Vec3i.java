/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core;

public record Vec3i(int getX, int getY, int getZ) {}
