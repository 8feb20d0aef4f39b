/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Hands out holders of one registry by key. */
public interface HolderGetter<T> {
    Holder.Reference<T> getOrThrow(ResourceKey<T> key);
}
