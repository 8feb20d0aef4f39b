/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.network.chat;

/** Text: a literal string, or a translation key with arguments shown as the key. */
public final class Component implements FormattedText {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }
    public static Component empty() { return new Component(""); }

    public static Component translatable(String key, Object... args) {
        StringBuilder out = new StringBuilder(key);
        for (Object arg : args) out.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        return new Component(out.toString());
    }

    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
