/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;
    public CreateWorldScreen(WorldCreationUiState uiState) { super(Component.literal("Create New World")); this.uiState = uiState; }
    public WorldCreationUiState getUiState() { return uiState; }
    public void onCreate() {}
}
