/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.packs.repository;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;

import java.util.function.Function;

public final class BuiltInPackSource {
    private BuiltInPackSource() {}
    public static Pack.ResourcesSupplier fromName(Function<PackLocationInfo, PackResources> factory) { return factory::apply; }
}
