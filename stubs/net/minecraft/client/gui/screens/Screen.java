/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

/** A screen: its title, size and widgets. init builds the widgets each time it opens. */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font = new Font();
    public int width, height;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }
    protected void init() {}
    protected void rebuildWidgets() { renderables.clear(); init(); }
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { renderables.add(widget); return widget; }
    protected void setInitialFocus(AbstractWidget widget) {}
    /**
     * In Minecraft, addWidget makes a widget take input without drawing it; this stub also puts it
     * among the rendered widgets.
     */
    protected <T extends AbstractWidget> T addWidget(T widget) { renderables.add(widget); return widget; }
    public List<AbstractWidget> renderables() { return renderables; }
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : renderables) widget.render(graphics, mouseX, mouseY, partialTick);
    }
    public void onClose() { minecraft.setScreen(null); }
    public void tick() {}
    /** Called when another screen replaces this one. */
    public void removed() {}
}
