/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/** The game event bus. */
public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
    private NeoForge() {}
}
