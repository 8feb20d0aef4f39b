/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Who runs a command, where, with what permission, and where its replies go. */
public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(ServerLevel level, Vec3 position, int permissionLevel, Consumer<String> output) {
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { output.accept(message.get().getString()); }
    public void sendFailure(Component message) { output.accept("[failure] " + message.getString()); }
}
