/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

/** Records what a screen draws, as text lines, instead of drawing it. */
public final class GuiGraphics {
    public final List<String> lines = new ArrayList<>();
    public void drawString(Font font, Component text, int x, int y, int color) { lines.add(text.getString()); }
    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) { lines.add(text.getString()); }
    public void drawString(Font font, String text, int x, int y, int color) { lines.add(text); }
    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) { lines.add(text); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { lines.add(text.getString()); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { lines.add(text); }
    public void renderFakeItem(ItemStack stack, int x, int y) { lines.add("[" + stack.getItem() + "]"); }
}
