/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** A codec for a group of named fields inside one JSON object. */
public abstract class MapCodec<A> {
    /**
     * Works on a Gson JsonObject directly, while DataFixerUpper's MapCodec goes through DynamicOps
     * for any format and can list its keys.
     */
    public abstract DataResult<A> decode(JsonObject json);
    public abstract void encode(A value, JsonObject json);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<A>() {
            @Override public DataResult<A> decode(JsonObject json) { return DataResult.success(value); }
            @Override public void encode(A ignored, JsonObject json) {}
        };
    }

    public static <A> MapCodec<A> unit(java.util.function.Supplier<A> value) {
        return new MapCodec<A>() {
            @Override public DataResult<A> decode(JsonObject json) { return DataResult.success(value.get()); }
            @Override public void encode(A ignored, JsonObject json) {}
        };
    }

    public <B> MapCodec<B> xmap(java.util.function.Function<? super A, ? extends B> to, java.util.function.Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<B>() {
            @Override public DataResult<B> decode(JsonObject json) { return self.decode(json).map(to); }
            @Override public void encode(B value, JsonObject json) { self.encode(from.apply(value), json); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<A>() {
            @Override public DataResult<A> decode(com.google.gson.JsonElement json) {
                if (!json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
                return self.decode(json.getAsJsonObject());
            }
            @Override public DataResult<com.google.gson.JsonElement> encode(A value) {
                JsonObject out = new JsonObject();
                self.encode(value, out);
                return DataResult.success(out);
            }
        };
    }
}
