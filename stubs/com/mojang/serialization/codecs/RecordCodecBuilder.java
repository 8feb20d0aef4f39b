/* Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec built from named fields, read and written as JSON objects. */
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    final Function<O, F> getter;
    final MapCodec<F> field;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> field) {
        this.getter = getter;
        this.field = field;
    }

    /**
     * The builder here yields a MapCodec straight from group(...).apply, while DataFixerUpper's
     * builder function yields an applicative App that the library then turns into a codec.
     */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    /** Reads every field first, stopping at the first error, then hands the values to the constructor. */
    static <O> MapCodec<O> build(RecordCodecBuilder<O, ?>[] fields, Function<Object[], O> constructor) {
        return new MapCodec<O>() {
            @Override public DataResult<O> decode(JsonObject json) {
                Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> value = fields[i].field.decode(json);
                    // Only the first failing field's message reaches the caller, while
                    // DataFixerUpper joins the messages of every failing field.
                    if (value.isError()) return DataResult.error(() -> value.errorMessage());
                    values[i] = value.getOrThrow();
                }
                return DataResult.success(constructor.apply(values));
            }
            @Override public void encode(O value, JsonObject json) {
                for (RecordCodecBuilder<O, ?> field : fields) field.write(value, json);
            }
        };
    }

    void write(O value, JsonObject json) { field.encode(getter.apply(value), json); }

    /**
     * Groups at most twelve fields here, while DataFixerUpper's Instance offers group overloads up
     * to sixteen.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) { return new P1<>(new RecordCodecBuilder[] {f1}); }
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) { return new P2<>(new RecordCodecBuilder[] {f1, f2}); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) { return new P3<>(new RecordCodecBuilder[] {f1, f2, f3}); }
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) { return new P4<>(new RecordCodecBuilder[] {f1, f2, f3, f4}); }
        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) { return new P5<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5}); }
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) { return new P6<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5, f6}); }
        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) { return new P7<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5, f6, f7}); }
        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) { return new P8<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5, f6, f7, f8}); }
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9) { return new P9<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5, f6, f7, f8, f9}); }
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9, RecordCodecBuilder<O, T10> f10) { return new P10<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5, f6, f7, f8, f9, f10}); }
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9, RecordCodecBuilder<O, T10> f10, RecordCodecBuilder<O, T11> f11) { return new P11<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11}); }
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9, RecordCodecBuilder<O, T10> f10, RecordCodecBuilder<O, T11> f11, RecordCodecBuilder<O, T12> f12) { return new P12<>(new RecordCodecBuilder[] {f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12}); }
    }

    public interface F1<T1, R> { R apply(T1 t1); }

    @SuppressWarnings("unchecked")
    public static final class P1<O, T1> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P1(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F1<T1, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0]));
        }
    }

    public interface F2<T1, T2, R> { R apply(T1 t1, T2 t2); }

    @SuppressWarnings("unchecked")
    public static final class P2<O, T1, T2> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P2(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F2<T1, T2, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1]));
        }
    }

    public interface F3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }

    @SuppressWarnings("unchecked")
    public static final class P3<O, T1, T2, T3> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P3(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F3<T1, T2, T3, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    public interface F4<T1, T2, T3, T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }

    @SuppressWarnings("unchecked")
    public static final class P4<O, T1, T2, T3, T4> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P4(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F4<T1, T2, T3, T4, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    public interface F5<T1, T2, T3, T4, T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }

    @SuppressWarnings("unchecked")
    public static final class P5<O, T1, T2, T3, T4, T5> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P5(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F5<T1, T2, T3, T4, T5, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }

    public interface F6<T1, T2, T3, T4, T5, T6, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6); }

    @SuppressWarnings("unchecked")
    public static final class P6<O, T1, T2, T3, T4, T5, T6> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P6(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F6<T1, T2, T3, T4, T5, T6, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }

    public interface F7<T1, T2, T3, T4, T5, T6, T7, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7); }

    @SuppressWarnings("unchecked")
    public static final class P7<O, T1, T2, T3, T4, T5, T6, T7> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P7(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F7<T1, T2, T3, T4, T5, T6, T7, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6]));
        }
    }

    public interface F8<T1, T2, T3, T4, T5, T6, T7, T8, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8); }

    @SuppressWarnings("unchecked")
    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P8(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F8<T1, T2, T3, T4, T5, T6, T7, T8, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
        }
    }

    public interface F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9); }

    @SuppressWarnings("unchecked")
    public static final class P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P9(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8]));
        }
    }

    public interface F10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10); }

    @SuppressWarnings("unchecked")
    public static final class P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P10(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9]));
        }
    }

    public interface F11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11); }

    @SuppressWarnings("unchecked")
    public static final class P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P11(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10]));
        }
    }

    public interface F12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12); }

    @SuppressWarnings("unchecked")
    public static final class P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> {
        private final RecordCodecBuilder<O, ?>[] fields;
        P12(RecordCodecBuilder<O, ?>[] fields) { this.fields = fields; }
        public MapCodec<O> apply(Instance<O> instance, F12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, O> constructor) {
            return build(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11]));
        }
    }

}
