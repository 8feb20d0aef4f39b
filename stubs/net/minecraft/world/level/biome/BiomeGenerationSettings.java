/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The carvers and placed features of a biome, per step; biome modifiers edit these lists. */
public final class BiomeGenerationSettings {
    private final Map<GenerationStep.Carving, List<Holder<Object>>> carvers = new EnumMap<>(GenerationStep.Carving.class);
    private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

    public List<Holder<Object>> getCarvers(GenerationStep.Carving step) { return carvers.computeIfAbsent(step, s -> new ArrayList<>()); }
    public List<Holder<PlacedFeature>> getFeatures(GenerationStep.Decoration step) { return features.computeIfAbsent(step, s -> new ArrayList<>()); }
}
