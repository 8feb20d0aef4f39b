/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid());
    public static final FlowingFluid WATER = register("water", simple());
    public static final FlowingFluid LAVA = register("lava", simple());
    private Fluids() {}

    /**
     * Each is its own source and flowing fluid; the game has two each.
     */
    private static FlowingFluid simple() {
        return new FlowingFluid() {
            @Override public Fluid getSource() { return this; }
            @Override public Fluid getFlowing() { return this; }
        };
    }

    private static <T extends Fluid> T register(String name, T fluid) { return BuiltInRegistries.register(BuiltInRegistries.FLUID, name, fluid); }
}
