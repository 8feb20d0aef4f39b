/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateDefinition {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();

    /**
     * A later property with the same name replaces the earlier one here; the game's
     * StateDefinition.Builder throws on a duplicate name instead.
     */
    public StateDefinition(Property<?>... properties) {
        for (Property<?> property : properties) this.properties.put(property.getName(), property);
    }

    public Property<?> getProperty(String name) { return properties.get(name); }
    public java.util.Collection<Property<?>> getProperties() { return properties.values(); }
}
