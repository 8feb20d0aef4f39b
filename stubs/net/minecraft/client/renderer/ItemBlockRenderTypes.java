/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

import java.util.LinkedHashMap;
import java.util.Map;

/** Which render layer blocks and fluids draw in. */
public final class ItemBlockRenderTypes {
    public static final Map<Object, RenderType> LAYERS = new LinkedHashMap<>();
    private ItemBlockRenderTypes() {}
    public static void setRenderLayer(Block block, RenderType type) { LAYERS.put(block, type); }
    public static void setRenderLayer(Fluid fluid, RenderType type) { LAYERS.put(fluid, type); }
}
