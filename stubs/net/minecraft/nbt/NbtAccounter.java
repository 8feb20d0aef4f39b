/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.nbt;

/** Limits how much an NBT read may allocate; unlimited here. */
public final class NbtAccounter {
    private NbtAccounter() {}
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
