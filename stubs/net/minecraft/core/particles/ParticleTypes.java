/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions CAMPFIRE_COSY_SMOKE = new ParticleOptions() {
        @Override public String toString() { return "minecraft:campfire_cosy_smoke"; }
    };
    private ParticleTypes() {}
}
