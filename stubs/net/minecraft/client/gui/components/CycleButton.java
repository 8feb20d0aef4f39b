/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A button that cycles through values; the on/off kind flips a boolean. */
public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> { void onValueChange(CycleButton<T> button, T value); }
    private final Component name;
    private final java.util.List<T> values;
    private final OnValueChange<T> onChange;
    private T value;

    CycleButton(int x, int y, int w, int h, Component name, java.util.List<T> values, T value, OnValueChange<T> onChange) {
        super(x, y, w, h, name);
        this.name = name; this.values = values; this.value = value; this.onChange = onChange;
        setMessage(Component.literal(name.getString() + ": " + label(value)));
    }

    private static String label(Object v) { return v instanceof Boolean b ? (b ? "ON" : "OFF") : String.valueOf(v); }

    public static Builder<Boolean> onOffBuilder(boolean initial) { return new Builder<>(java.util.List.of(true, false), initial); }

    public T getValue() { return value; }
    @Override public void onClick() {
        // This stub always steps forward and wraps from the last value to the first, while
        // Minecraft's CycleButton steps backward when Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        setMessage(Component.literal(name.getString() + ": " + label(value)));
        onChange.onValueChange(this, value);
    }

    public static final class Builder<T> {
        private final java.util.List<T> values;
        private final T initial;
        Builder(java.util.List<T> values, T initial) { this.values = values; this.initial = initial; }
        public CycleButton<T> create(int x, int y, int w, int h, Component name, OnValueChange<T> onChange) {
            return new CycleButton<>(x, y, w, h, name, values, initial, onChange);
        }
    }
}
