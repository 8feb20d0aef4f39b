/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;

/** The registries of one world: looked up by registry key. */
public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public <T> RegistryAccess add(Registry<T> registry) { registries.put(registry.key(), registry); return this; }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) registry = BuiltInRegistries.byKey(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<T>) registry;
    }
}
