/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;
    private EnumProperty(String name, Class<T> type) {
        super(name, type);
        values = List.of(type.getEnumConstants());
    }
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, type); }
    @Override public List<T> getPossibleValues() { return values; }
}
