/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

/** Height limits and sky of a dimension. */
public record DimensionType(int minY, int height, boolean hasCeiling, boolean hasSkyLight, float ambientLight) {
    /**
     * The flags and light fall back to defaults here and min_y and height go unchecked; the game
     * requires its fields and rejects a min_y or height that is not a multiple of 16.
     */
    public static final Codec<DimensionType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_y").forGetter(DimensionType::minY),
            Codec.INT.fieldOf("height").forGetter(DimensionType::height),
            Codec.BOOL.optionalFieldOf("has_ceiling", false).forGetter(DimensionType::hasCeiling),
            Codec.BOOL.optionalFieldOf("has_skylight", true).forGetter(DimensionType::hasSkyLight),
            Codec.DOUBLE.optionalFieldOf("ambient_light", 0.0).xmap(Double::floatValue, Float::doubleValue).forGetter(DimensionType::ambientLight)
    ).apply(i, DimensionType::new));
    public static final Codec<Holder<DimensionType>> CODEC = RegistryFileCodec.create(Registries.DIMENSION_TYPE, DIRECT_CODEC);
}
