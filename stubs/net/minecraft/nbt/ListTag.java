/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    final List<Object> items = new ArrayList<>();
    byte elementType = TAG_END;

    @Override public byte getId() { return TAG_LIST; }
    public int size() { return items.size(); }
    public CompoundTag getCompound(int i) { return i >= 0 && i < items.size() && items.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public int getInt(int i) { return i >= 0 && i < items.size() && items.get(i) instanceof Integer n ? n : 0; }
}
