/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui;

/** Measures text; the stand-in counts six pixels a character. */
public final class Font {
    public int width(String text) { return text.length() * 6; }
    public int width(net.minecraft.network.chat.FormattedText text) { return width(text.getString()); }
}
