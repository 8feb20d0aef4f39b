/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

/** A holder written as a registry id, or inline as the direct form. */
public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    private final Codec<E> direct;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> direct) {
        this.registryKey = registryKey;
        this.direct = direct;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> direct) {
        return new RegistryFileCodec<>(registryKey, direct);
    }

    @Override public DataResult<Holder<E>> decode(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            ResourceLocation id = ResourceLocation.tryParse(json.getAsString());
            if (id == null) return DataResult.error(() -> "Bad id " + json);
            // Ids are looked up in the global RegistryOps.current(), not in registry ops passed
            // with the data as in the game, so the caller must call RegistryOps.use first.
            Registry<E> registry = RegistryOps.current().registryOrThrow(registryKey);
            return registry.getHolder(ResourceKey.create(registryKey, id)).<DataResult<Holder<E>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown " + registryKey.location() + " entry " + id));
        }
        if (direct == null) return DataResult.error(() -> "Not an id of " + registryKey.location() + ": " + json);
        return direct.decode(json).map(Holder::direct);
    }

    @Override public DataResult<JsonElement> encode(Holder<E> holder) {
        return holder.unwrapKey().<DataResult<JsonElement>>map(key -> DataResult.success(new JsonPrimitive(key.location().toString())))
                .orElseGet(() -> direct.encode(holder.value()));
    }
}
