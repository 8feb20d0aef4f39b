/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Lists each config value of a mod as a text field holding its current value. */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    @Override protected void init() {
        int y = 20;
        for (ModConfig config : container.getConfigs())
            for (java.util.Map.Entry<String, ModConfigSpec.ConfigValue<?>> e : config.spec().values().entrySet()) {
                EditBox box = new EditBox(font, 10, y += 22, 200, 20, Component.literal(e.getKey()));
                box.setMaxLength(1024);
                box.setValue(String.valueOf(e.getValue().get()));
                addRenderableWidget(box);
            }
    }
}
