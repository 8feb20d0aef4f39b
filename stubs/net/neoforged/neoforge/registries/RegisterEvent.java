/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

import java.util.function.Supplier;

/** Fired once per registry while the game loads; deferred registers add their entries here. */
public class RegisterEvent extends Event {
    private final MappedRegistry<?> registry;

    public RegisterEvent(MappedRegistry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.key(); }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) {
        if (!key.equals(registry.key())) return;
        MappedRegistry<T> target = (MappedRegistry<T>) registry;
        target.register(ResourceKey.create(key, id), value.get(), RegistrationInfo.BUILT_IN);
    }
}
