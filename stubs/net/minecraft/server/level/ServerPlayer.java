/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private final String name;
    public ServerPlayer(ServerLevel level, Vec3 position, String name) { super(level, position); this.name = name; }
    public String getScoreboardName() { return name; }
    /** Respawn after a death: of the old player's persistent data, only the PERSISTED_NBT_TAG part is kept. */
    public void restoreFrom(ServerPlayer that) {
        if (that.getPersistentData().contains(PERSISTED_NBT_TAG, 10)) getPersistentData().put(PERSISTED_NBT_TAG, that.getPersistentData().getCompound(PERSISTED_NBT_TAG));
    }
}
