/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/** A biome: its temperature and what generates in it. */
public final class Biome {
    private final float temperature;
    private final BiomeGenerationSettings generationSettings;

    public Biome(float temperature, BiomeGenerationSettings generationSettings) {
        this.temperature = temperature;
        this.generationSettings = generationSettings;
    }

    public float getBaseTemperature() { return temperature; }
    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }

    /** Colder with height above y 80, as the game's temperature falls off. */
    public boolean coldEnoughToSnow(BlockPos pos) {
        return temperature - Math.max(0, pos.getY() - 80) * 0.05f / 40f < 0.15f;
    }
}
