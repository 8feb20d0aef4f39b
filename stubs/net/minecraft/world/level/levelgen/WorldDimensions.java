/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** The dimensions a new world is created with, keyed by stem. */
public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    public WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) { this.dimensions = new LinkedHashMap<>(dimensions); }

    public net.minecraft.world.level.chunk.ChunkGenerator overworld() { LevelStem stem = dimensions.get(LevelStem.OVERWORLD); return stem == null ? null : stem.generator(); }

    /** The vanilla stems first, in their order, then any others. */
    public static Stream<ResourceKey<LevelStem>> keysInOrder(Stream<ResourceKey<LevelStem>> keys) {
        List<ResourceKey<LevelStem>> all = keys.distinct().toList();
        return Stream.concat(Stream.of(LevelStem.OVERWORLD, LevelStem.NETHER, LevelStem.END).filter(all::contains),
                all.stream().filter(k -> !List.of(LevelStem.OVERWORLD, LevelStem.NETHER, LevelStem.END).contains(k)));
    }

    public record Complete(net.minecraft.core.Registry<LevelStem> dimensions, net.minecraft.world.level.storage.PrimaryLevelData.SpecialWorldProperty specialWorldProperty) {}
}
