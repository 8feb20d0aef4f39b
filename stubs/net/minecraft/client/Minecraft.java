/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

/** The client: which screen is open. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen screen;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();

    /** The system clipboard, kept in memory. */
    public static final class KeyboardHandler {
        private String clipboard = "";
        public void setClipboard(String text) { clipboard = text; }
        public String getClipboard() { return clipboard; }
    }
    public static Minecraft getInstance() { return INSTANCE; }
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, 400, 300);
    }
}
