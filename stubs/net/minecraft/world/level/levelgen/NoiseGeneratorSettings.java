/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** How a noise generator shapes a dimension: heights, blocks, router, surface rule (kept as written). */
public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock, BlockState defaultFluid,
                                     NoiseRouter noiseRouter, JsonElement surfaceRule, int seaLevel, boolean aquifersEnabled) {
    private static final Codec<JsonElement> RAW = Codec.of(DataResult::success, json -> json);
    /**
     * Here surface_rule and aquifers_enabled are optional, the rule is not decoded, and the game's
     * other required settings fields are not read.
     */
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            NoiseSettings.CODEC.fieldOf("noise").forGetter(NoiseGeneratorSettings::noiseSettings),
            BlockState.CODEC.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
            BlockState.CODEC.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::defaultFluid),
            NoiseRouter.MAP_CODEC.codec().fieldOf("noise_router").forGetter(NoiseGeneratorSettings::noiseRouter),
            RAW.optionalFieldOf("surface_rule", new JsonObject()).forGetter(NoiseGeneratorSettings::surfaceRule),
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel),
            Codec.BOOL.optionalFieldOf("aquifers_enabled", false).forGetter(NoiseGeneratorSettings::aquifersEnabled)
    ).apply(i, NoiseGeneratorSettings::new));
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = RegistryFileCodec.create(Registries.NOISE_SETTINGS, DIRECT_CODEC);
    public static final ResourceKey<NoiseGeneratorSettings> OVERWORLD = key("overworld");
    public static final ResourceKey<NoiseGeneratorSettings> LARGE_BIOMES = key("large_biomes");
    public static final ResourceKey<NoiseGeneratorSettings> NETHER = key("nether");
    public static final ResourceKey<NoiseGeneratorSettings> END = key("end");

    private static ResourceKey<NoiseGeneratorSettings> key(String name) { return ResourceKey.create(Registries.NOISE_SETTINGS, ResourceLocation.withDefaultNamespace(name)); }
}
