/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

/** A scrolling list with one selected entry. */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    private final List<E> entries = new ArrayList<>();
    private E selected;

    /**
     * The minecraft and itemHeight arguments are ignored here, so rows are always 24 pixels tall,
     * while Minecraft's list spaces its rows by itemHeight.
     */
    protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) { super(0, y, width, height, Component.empty()); }

    public List<E> children() { return entries; }
    protected int addEntry(E entry) { entries.add(entry); return entries.size() - 1; }
    protected void clearEntries() { entries.clear(); selected = null; }
    public E getSelected() { return selected; }
    public void setSelected(E entry) { selected = entry; }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < entries.size(); i++) entries.get(i).render(graphics, i, y + i * 24, x, width, 24, mouseX, mouseY, entries.get(i) == selected, partialTick);
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + entries.size() + " rows" + (selected == null ? "" : ", row " + entries.indexOf(selected) + " selected") + "]"; }

    /** A click lands on the entry in that row. */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int row = (int) Math.floor((mouseY - y) / 24);
        return active && visible && row >= 0 && row < entries.size() && entries.get(row).mouseClicked(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract void render(GuiGraphics graphics, int index, int top, int left, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovering, float partialTick);
        public abstract Component getNarration();
        public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
    }
}
