/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.network.chat;

/** Text: a literal string, or a translation key looked up in the en_us language files of the game and the loaded mods. */
public final class Component implements FormattedText {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }
    public static Component empty() { return new Component(""); }

    private static java.util.Map<String, String> language;

    public static Component translatable(String key, Object... args) {
        if (language == null) {
            language = new java.util.HashMap<>();
            for (String namespace : net.neoforged.fml.ModList.get().ids()) {
                try (java.io.InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (in != null) com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        String[] shown = java.util.Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray(String[]::new);
        // Translations are read once from en_us only. A missing key gives the key followed by its
        // arguments, where the game shows the bare key without them.
        String format = language.get(key);
        return new Component(format != null ? String.format(format, (Object[]) shown) : String.join(" ", java.util.stream.Stream.concat(java.util.stream.Stream.of(key), java.util.Arrays.stream(shown)).toList()));
    }

    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
