/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.server.packs.repository;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;

import java.nio.file.Files;

/** A data or resource pack: where it is, how to open it and how it is selected. */
public record Pack(PackLocationInfo location, PackResources resources, PackType type, PackSelectionConfig selection) {
    public enum Position { TOP, BOTTOM }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);
    }

    /** Opens the pack and reads its pack.mcmeta; a pack without one is refused (null). */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier supplier, PackType type, PackSelectionConfig selection) {
        PackResources resources = supplier.openPrimary(location);
        if (!Files.isRegularFile(resources.root().resolve("pack.mcmeta"))) return null;
        return new Pack(location, resources, type, selection);
    }
}
