/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/** What the create-world screen has chosen so far. */
public final class WorldCreationUiState {
    public record WorldTypeEntry(Holder<WorldPreset> preset) {}
    private WorldCreationContext settings;
    private WorldTypeEntry worldType;

    public WorldCreationUiState(WorldCreationContext settings, WorldTypeEntry worldType) { this.settings = settings; this.worldType = worldType; }

    public WorldCreationContext getSettings() { return settings; }
    public WorldTypeEntry getWorldType() { return worldType; }
    public void updateDimensions(WorldCreationContext.DimensionsUpdater updater) { settings = settings.withDimensions(updater); }
}
