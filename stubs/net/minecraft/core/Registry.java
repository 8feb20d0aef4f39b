/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    T get(ResourceLocation id);
    T get(ResourceKey<T> key);
    ResourceLocation getKey(T value);
    Set<ResourceLocation> keySet();
    Set<ResourceKey<T>> registryKeySet();
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    Optional<RegistrationInfo> registrationInfo(ResourceKey<T> key);
    boolean isTagged(T value, TagKey<T> tag);

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
    default boolean containsKey(ResourceLocation id) { return get(id) != null; }
    default Stream<T> stream() { return keySet().stream().map(this::get); }
    default Stream<Holder.Reference<T>> holders() { return registryKeySet().stream().map(k -> getHolder(k).orElseThrow()); }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return getHolder(ResourceKey.create(key(), id)); }

    default HolderGetter<T> asLookup() { return this::getHolderOrThrow; }

    /** Reads an id and returns the registered value. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> {
            T value = get(id);
            return value == null ? DataResult.error(() -> "Unknown registry key in " + key() + ": " + id) : DataResult.success(value);
        }, this::getKey);
    }
}
