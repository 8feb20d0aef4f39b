/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** Keys are interned, as the game's are, so one id always gives the same key object. */
    private static final java.util.Map<ResourceKey<?>, ResourceKey<?>> INTERNED = new java.util.concurrent.ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        ResourceKey<T> key = new ResourceKey<>(registry.location, location);
        return (ResourceKey<T>) INTERNED.computeIfAbsent(key, k -> k);
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        ResourceKey<Registry<T>> key = new ResourceKey<>(ROOT, location);
        return (ResourceKey<Registry<T>>) INTERNED.computeIfAbsent(key, k -> k);
    }

    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registry; }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
}
