/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.packs;

public enum PackType { CLIENT_RESOURCES, SERVER_DATA }
