/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.BiomeGenerationSettings;

public final class ModifiableBiomeInfo {
    private ModifiableBiomeInfo() {}
    public static final class BiomeInfo {
        private BiomeInfo() {}
        /** What a biome modifier may change: the biome's generation settings. */
        public record Builder(BiomeGenerationSettings getGenerationSettings) {}
    }
}
