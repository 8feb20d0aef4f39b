/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values: numbers, strings, lists and nested compounds. */
public final class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();
    final Map<String, Byte> types = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }
    void put(String key, byte type, Object value) { values.put(key, value); types.put(key, type); }
    public Set<String> getAllKeys() { return values.keySet(); }
    public boolean contains(String key, int type) {
        Byte t = types.get(key);
        return t != null && (t == type || type == 99 && t >= TAG_BYTE && t <= TAG_DOUBLE);
    }
    public boolean getBoolean(String key) { return values.get(key) instanceof Number n && n.byteValue() != 0; }
    public void putBoolean(String key, boolean value) { put(key, TAG_BYTE, (byte) (value ? 1 : 0)); }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void put(String key, Tag value) { put(key, value.getId(), value); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.size() == 0 || l.elementType == type) ? l : new ListTag();
    }
    /**
     * Prints the Java map of values, not the SNBT text that the game's CompoundTag gives.
     */
    @Override public String toString() { return values.toString(); }
}
