/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;
import java.util.function.Supplier;

/** A registry entry known by key before it is registered; get() reads it once it is. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    private Registry<R> registry() { return (Registry<R>) BuiltInRegistries.byKey(ResourceKey.createRegistryKey(key.registry())); }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        // Looks up the registry and entry again on every call and keeps no bound holder, unlike
        // NeoForge's DeferredHolder, which binds once and reuses it.
        R value = registry() == null ? null : registry().get(key);
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) value;
    }

    public boolean isBound() { return registry() != null && registry().get(key) != null; }
    public ResourceKey<R> getKey() { return key; }
    public net.minecraft.resources.ResourceLocation getId() { return key.location(); }
    @Override public R value() { return get(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    @Override public boolean is(TagKey<R> tag) { return registry().isTagged(get(), tag); }
}
