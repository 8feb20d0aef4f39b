/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;

/**
 * Hands out structure templates by name. The stand-in has no template files: each template is
 * a plain box whose size follows its name (bridges narrow, towers tall, fat pieces wide).
 */
public final class StructureTemplateManager {
    public Vec3i getSize(ResourceLocation id) {
        String name = id.getPath();
        int width = name.contains("fat") ? 13 : name.contains("bridge") ? 5 : name.contains("ship") ? 13 : 7;
        int height = name.contains("roof") ? 2 : name.contains("tower") ? 8 : name.contains("bridge") ? 3 : 4;
        return new Vec3i(width, height, name.contains("ship") ? 29 : width);
    }
}
