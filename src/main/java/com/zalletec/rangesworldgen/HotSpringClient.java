/*
 * A client-only mod entry that sets how hot spring water looks. It registers two listeners on the
 * mod event bus. One gives the hot water block and both fluids a translucent render layer. The
 * other gives the fluid type the vanilla water textures with a fixed tint.
 */
package com.zalletec.rangesworldgen;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@Mod(value = RangesWorldGen.MODID, dist = Dist.CLIENT)
public final class HotSpringClient {
    public HotSpringClient(IEventBus bus) {
        bus.addListener(this::extensions);
        bus.addListener(this::setup); // przezroczystość gorącej wody
    }

    private void setup(FMLClientSetupEvent event) {
        // The render layer changes are queued with enqueueWork so they run on the main thread
        // instead of the parallel setup thread.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(HotSpringWater.BLOCK.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(HotSpringWater.SOURCE.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(HotSpringWater.FLOWING.get(), RenderType.translucent());
        });
    }

    private void extensions(RegisterClientExtensionsEvent event) {
        // Reuses the vanilla still, flowing and overlay water textures, recoloured by the tint
        // below.
        event.registerFluidType(new IClientFluidTypeExtensions() {
            public ResourceLocation getStillTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_still");
            }

            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_flow");
            }

            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_overlay");
            }

            public int getTintColor() {
                // The tint is an ARGB value whose top byte gives full alpha.
                return 0xFF82DCEC;
            }
        }, HotSpringWater.TYPE.get());
    }
}
