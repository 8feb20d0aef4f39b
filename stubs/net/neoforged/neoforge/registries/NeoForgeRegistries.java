/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Only the fluid type and biome modifier serializer registries are declared in this stub;
 * NeoForge's class declares many more, such as entity data serializers.
 */
public final class NeoForgeRegistries {
    public static final MappedRegistry<FluidType> FLUID_TYPES = BuiltInRegistries.create(Keys.FLUID_TYPES);
    public static final MappedRegistry<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = BuiltInRegistries.create(Keys.BIOME_MODIFIER_SERIALIZERS);
    private NeoForgeRegistries() {}

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");
        public static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS = key("biome_modifier_serializers");
        private Keys() {}
        private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name)); }
    }
}
