/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only six of the game's biome keys are declared here.
 */
public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = create("plains");
    public static final ResourceKey<Biome> RIVER = create("river");
    public static final ResourceKey<Biome> FROZEN_RIVER = create("frozen_river");
    public static final ResourceKey<Biome> LUSH_CAVES = create("lush_caves");
    public static final ResourceKey<Biome> DRIPSTONE_CAVES = create("dripstone_caves");
    public static final ResourceKey<Biome> DEEP_DARK = create("deep_dark");
    private Biomes() {}
    public static ResourceKey<Biome> create(String name) { return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)); }
}
