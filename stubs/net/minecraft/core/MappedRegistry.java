/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Stores entries by id in registration order, with their tags. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceKey<T>, RegistrationInfo> info = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this(key, lifecycle, false); }
    /**
     * Lifecycle and intrusive are dropped here. Minecraft's registry keeps the lifecycle and, when
     * intrusive, reuses holders made in advance for each value.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean intrusive) { this.key = key; }

    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo registration) {
        if (frozen) throw new IllegalStateException("Registry is already frozen: " + this.key.location());
        // Only a repeated key is refused here. A value already held under another key is moved to
        // the new key, while Minecraft's registry throws on a duplicate value.
        if (byId.containsKey(key.location())) throw new IllegalStateException("Adding duplicate key " + key + " to registry");
        Holder.Reference<T> holder = new Holder.Reference<>(this, key, value);
        byId.put(key.location(), holder);
        byValue.put(value, holder);
        info.put(key, registration);
        return holder;
    }

    /** A data pack's entry taking the place of the one registered under the same key. */
    public Holder.Reference<T> replace(ResourceKey<T> key, T value) {
        Holder.Reference<T> old = byId.remove(key.location());
        if (old != null) byValue.remove(old.value());
        RegistrationInfo registration = info.remove(key);
        return register(key, value, registration == null ? RegistrationInfo.BUILT_IN : registration);
    }

    public Registry<T> freeze() { frozen = true; return this; }

    public void tag(TagKey<T> tag, T value) { tags.computeIfAbsent(tag, t -> new HashSet<>()).add(value); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public T get(ResourceLocation id) { Holder.Reference<T> h = id == null ? null : byId.get(id); return h == null ? null : h.value(); }
    @Override public T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? null : h.key().location(); }
    @Override public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byId.keySet()); }
    @Override public Set<ResourceKey<T>> registryKeySet() {
        Set<ResourceKey<T>> keys = new LinkedHashSet<>();
        for (Holder.Reference<T> h : byId.values()) keys.add(h.key());
        return keys;
    }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(byId.get(key.location())); }
    @Override public Optional<RegistrationInfo> registrationInfo(ResourceKey<T> key) { return Optional.ofNullable(info.get(key)); }
    @Override public boolean isTagged(T value, TagKey<T> tag) { return tags.getOrDefault(tag, Set.of()).contains(value); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    public Holder.Reference<T> holderOf(T value) { return byValue.get(value); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
