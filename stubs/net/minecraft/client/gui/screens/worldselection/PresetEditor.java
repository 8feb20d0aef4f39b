/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;

/** Opens the editor screen of a world preset. */
@FunctionalInterface
public interface PresetEditor {
    Screen createEditScreen(CreateWorldScreen parent, WorldCreationContext context);
}
