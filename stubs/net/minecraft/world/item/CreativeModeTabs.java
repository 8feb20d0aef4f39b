/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = ResourceKey.create(
            net.minecraft.resources.ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("creative_mode_tab")),
            ResourceLocation.withDefaultNamespace("tools_and_utilities"));
    private CreativeModeTabs() {}
}
