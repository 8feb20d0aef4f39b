/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired when a sapling is about to grow into the feature; handlers may swap or cancel it. */
public class BlockGrowFeatureEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final BlockPos pos;
    private Holder<ConfiguredFeature<?, ?>> feature;

    public BlockGrowFeatureEvent(Level level, RandomSource random, BlockPos pos, Holder<ConfiguredFeature<?, ?>> feature) {
        this.level = level;
        this.pos = pos;
        this.feature = feature;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public Holder<ConfiguredFeature<?, ?>> getFeature() { return feature; }
    public void setFeature(ResourceKey<ConfiguredFeature<?, ?>> key) {
        this.feature = ((ServerLevel) level).registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).getHolder(key).orElse(null);
    }
}
