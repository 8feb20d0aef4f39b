/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record NoiseSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
    /**
     * Unlike the game, both sizes are optional and no height checks run.
     */
    public static final Codec<NoiseSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_y").forGetter(NoiseSettings::minY),
            Codec.INT.fieldOf("height").forGetter(NoiseSettings::height),
            Codec.INT.optionalFieldOf("size_horizontal", 1).forGetter(NoiseSettings::noiseSizeHorizontal),
            Codec.INT.optionalFieldOf("size_vertical", 2).forGetter(NoiseSettings::noiseSizeVertical)
    ).apply(i, NoiseSettings::new));
}
