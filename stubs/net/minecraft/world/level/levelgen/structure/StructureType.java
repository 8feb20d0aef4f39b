/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** A registered kind of structure, known by its codec. */
public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
