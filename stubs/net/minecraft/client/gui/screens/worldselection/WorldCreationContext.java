/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

/** The settings a new world is being made with. */
public record WorldCreationContext(WorldOptions options, WorldDimensions selectedDimensions, RegistryAccess worldgenLoadContext) {
    @FunctionalInterface
    public interface DimensionsUpdater { WorldDimensions apply(RegistryAccess access, WorldDimensions dimensions); }

    public WorldCreationContext withDimensions(DimensionsUpdater updater) {
        return new WorldCreationContext(options, updater.apply(worldgenLoadContext, selectedDimensions), worldgenLoadContext);
    }
    public WorldCreationContext withSettings(WorldOptions options, WorldDimensions dimensions) { return new WorldCreationContext(options, dimensions, worldgenLoadContext); }
}
