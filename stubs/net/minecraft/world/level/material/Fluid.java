/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;

public class Fluid {
    public FluidState defaultFluidState() { return new FluidState(this, true); }
    public boolean isSame(Fluid other) { return other == this; }
    @Override public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
