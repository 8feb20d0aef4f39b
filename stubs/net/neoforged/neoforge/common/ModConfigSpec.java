/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Named config values in TOML sections; the host reads and writes the file. */
public final class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private final Map<String, String> comments;

    private ModConfigSpec(Map<String, ConfigValue<?>> values, Map<String, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    public Map<String, ConfigValue<?>> values() { return values; }

    /** Reads "key = value" lines under [section] headers; unknown or malformed lines keep the current value. */
    public void load(Path file) throws IOException {
        String section = "";
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) { section = line.substring(1, line.length() - 1).trim() + "."; continue; }
            int equals = line.indexOf('=');
            if (equals < 0) continue;
            ConfigValue<?> value = values.get(section + line.substring(0, equals).trim().replace("\"", ""));
            if (value != null) value.parse(line.substring(equals + 1).trim());
        }
    }

    public void save(Path file) throws IOException {
        List<String> lines = new ArrayList<>();
        String section = null;
        for (Map.Entry<String, ConfigValue<?>> entry : values.entrySet()) {
            int dot = entry.getKey().lastIndexOf('.');
            String here = dot < 0 ? "" : entry.getKey().substring(0, dot);
            if (!here.equals(section)) {
                if (!lines.isEmpty()) lines.add("");
                if (!here.isEmpty()) lines.add("[" + here + "]");
                section = here;
            }
            String comment = comments.get(entry.getKey());
            if (comment != null) lines.add("# " + comment);
            lines.add(entry.getKey().substring(dot + 1) + " = " + entry.getValue().text());
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.write(file, lines, StandardCharsets.UTF_8);
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final T defaultValue;
        T value;
        private final java.util.function.Function<String, T> reader;

        ConfigValue(T defaultValue, java.util.function.Function<String, T> reader) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
            this.reader = reader;
        }

        /**
         * Returns the default before any load here; the real value throws if read before its
         * config is loaded.
         */
        @Override public T get() { return value; }
        public T getDefault() { return defaultValue; }
        public void set(T value) { this.value = value; }

        void parse(String text) {
            try {
                T parsed = reader.apply(text);
                if (parsed != null) value = parsed;
            } catch (RuntimeException ignored) {
                // a value that does not parse keeps the current one, as the real spec corrects it
            }
        }

        String text() { return value instanceof String s ? "\"" + s + "\"" : String.valueOf(value); }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) {
            super(value, t -> t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : null);
        }
    }

    /**
     * An out-of-range number keeps the current value here, as DoubleValue does; the real spec's
     * range check clamps it to min or max instead.
     */
    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(int value, int min, int max) { super(value, t -> { int v = Integer.parseInt(t); return v < min || v > max ? null : v; }); }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double value, double min, double max) { super(value, t -> { double v = Double.parseDouble(t); return v < min || v > max ? null : v; }); }
    }

    public static final class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<String, String> comments = new LinkedHashMap<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) { this.comment = comment; return this; }
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            String key = path.isEmpty() ? name : String.join(".", path) + "." + name;
            values.put(key, value);
            if (comment != null) comments.put(key, comment);
            comment = null;
            return value;
        }

        public BooleanValue define(String name, boolean value) { return add(name, new BooleanValue(value)); }
        public ConfigValue<String> define(String name, String value) {
            return add(name, new ConfigValue<>(value, t -> t.startsWith("\"") && t.endsWith("\"") && t.length() >= 2 ? t.substring(1, t.length() - 1) : null));
        }
        public IntValue defineInRange(String name, int value, int min, int max) { return add(name, new IntValue(value, min, max)); }
        public DoubleValue defineInRange(String name, double value, double min, double max) { return add(name, new DoubleValue(value, min, max)); }
        public ModConfigSpec build() { return new ModConfigSpec(values, comments); }
    }
}
