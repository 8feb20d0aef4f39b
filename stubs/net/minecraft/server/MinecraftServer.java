/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

/** The game server: its registries, levels and a queue of work run on its thread. */
public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Path serverDirectory;

    public MinecraftServer(RegistryAccess registryAccess, Path serverDirectory) {
        this.registryAccess = registryAccess;
        this.serverDirectory = serverDirectory;
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public Path getServerDirectory() { return serverDirectory; }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Map<ResourceKey<Level>, ServerLevel> levels() { return levels; }
    public void execute(Runnable task) { tasks.add(task); }
    public void runAllTasks() { Runnable r; while ((r = tasks.poll()) != null) r.run(); }
}
