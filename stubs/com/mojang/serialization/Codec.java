/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Converts values to and from JSON (the stand-in's only format). */
public interface Codec<A> {
    DataResult<A> decode(JsonElement json);
    DataResult<JsonElement> encode(A value);

    Codec<Boolean> BOOL = primitive(e -> e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : null, JsonPrimitive::new, "boolean");
    Codec<String> STRING = primitive(e -> e.getAsJsonPrimitive().isString() ? e.getAsString() : null, JsonPrimitive::new, "string");
    Codec<Integer> INT = primitive(e -> e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : null, JsonPrimitive::new, "int");
    Codec<Double> DOUBLE = primitive(e -> e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : null, JsonPrimitive::new, "double");

    private static <A> Codec<A> primitive(Function<JsonElement, A> read, Function<A, JsonElement> write, String name) {
        return new Codec<A>() {
            @Override public DataResult<A> decode(JsonElement json) {
                A value = json != null && json.isJsonPrimitive() ? read.apply(json) : null;
                return value == null ? DataResult.error(() -> "Not a " + name + ": " + json) : DataResult.success(value);
            }
            @Override public DataResult<JsonElement> encode(A value) { return DataResult.success(write.apply(value)); }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.comapFlatMap(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"), v -> v);
    }

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, JsonElement> encoder) {
        return new Codec<A>() {
            @Override public DataResult<A> decode(JsonElement json) { return decoder.apply(json); }
            @Override public DataResult<JsonElement> encode(A value) { return DataResult.success(encoder.apply(value)); }
        };
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        // A failed encode of the underlying value throws IllegalStateException here, while
        // DataFixerUpper hands the failure back as an error result.
        return of(json -> self.decode(json).flatMap(to), value -> self.encode(from.apply(value)).getOrThrow());
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(json -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> out = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> item = self.decode(element);
                if (item.isError()) return DataResult.error(item::errorMessage);
                out.add(item.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        }, list -> {
            JsonArray array = new JsonArray();
            for (A item : list) array.add(self.encode(item).getOrThrow());
            return array;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<A>() {
            @Override public DataResult<A> decode(JsonObject json) {
                if (!json.has(name)) return DataResult.error(() -> "No key " + name + " in " + json);
                DataResult<A> value = self.decode(json.get(name));
                return value.isError() ? DataResult.error(() -> name + ": " + value.errorMessage()) : value;
            }
            @Override public void encode(A value, JsonObject json) { json.add(name, self.encode(value).getOrThrow()); }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<A>() {
            @Override public DataResult<A> decode(JsonObject json) {
                return json.has(name) ? self.decode(json.get(name)) : DataResult.success(defaultValue);
            }
            // Always writes the key, even when the value equals the default, while
            // DataFixerUpper's optionalFieldOf leaves the key out in that case.
            @Override public void encode(A value, JsonObject json) { json.add(name, self.encode(value).getOrThrow()); }
        };
    }

    /** A codec whose object carries a "type" key; the type picks the codec for the rest of the object. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<E>() {
            @Override public DataResult<E> decode(JsonElement json) {
                if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "No type in " + json);
                return self.decode(json.getAsJsonObject().get("type")).flatMap(key -> {
                    MapCodec<? extends E> inner = codec.apply(key);
                    return inner == null ? DataResult.error(() -> "Unknown type " + key) : inner.decode(json.getAsJsonObject()).map(e -> (E) e);
                });
            }
            @SuppressWarnings("unchecked")
            @Override public DataResult<JsonElement> encode(E value) {
                A key = type.apply(value);
                JsonObject out = new JsonObject();
                out.add("type", self.encode(key).getOrThrow());
                ((MapCodec<E>) codec.apply(key)).encode(value, out);
                return DataResult.success(out);
            }
        };
    }
}
