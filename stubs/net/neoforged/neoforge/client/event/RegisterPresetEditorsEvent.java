/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.worldselection.PresetEditor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.neoforged.bus.api.Event;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterPresetEditorsEvent extends Event {
    private final Map<ResourceKey<WorldPreset>, PresetEditor> editors = new LinkedHashMap<>();
    public void register(ResourceKey<WorldPreset> key, PresetEditor editor) { editors.put(key, editor); }
    public Map<ResourceKey<WorldPreset>, PresetEditor> editors() { return editors; }
}
