/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.client.extensions.common;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterClientExtensionsEvent extends Event {
    private final Map<FluidType, IClientFluidTypeExtensions> fluids = new LinkedHashMap<>();
    /**
     * A repeated type overwrites here; NeoForge throws on duplicates.
     */
    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) { for (FluidType t : types) fluids.put(t, extensions); }
    public Map<FluidType, IClientFluidTypeExtensions> fluids() { return fluids; }
}
