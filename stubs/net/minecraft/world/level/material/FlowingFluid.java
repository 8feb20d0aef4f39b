/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();
    public abstract Fluid getFlowing();
    @Override public boolean isSame(Fluid other) { return other == getSource() || other == getFlowing(); }
}
