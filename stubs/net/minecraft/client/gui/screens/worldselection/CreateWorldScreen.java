/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;
    private final java.util.function.Consumer<WorldCreationContext> create;
    public CreateWorldScreen(WorldCreationUiState uiState, java.util.function.Consumer<WorldCreationContext> create) { super(Component.literal("Create New World")); this.uiState = uiState; this.create = create; }
    public WorldCreationUiState getUiState() { return uiState; }
    @Override protected void init() { addRenderableWidget(net.minecraft.client.gui.components.Button.builder(Component.literal("Create New World"), b -> onCreate()).bounds(width / 2 - 155, height - 28, 150, 20).build()); }
    /** Makes the world from what the screen has chosen. */
    public void onCreate() { create.accept(uiState.getSettings()); }
}
