// Stand-in for Mojang's DataFixerUpper: not its code.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record codec, with the getter that writes it; {@link #create} joins the fields. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private <T> DataResult<Map<T, T>> write(O input, DynamicOps<T> ops, Map<T, T> map) {
        return codec.encode(getter.apply(input), ops, map);
    }

    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        /**
         * Only groups of one to five fields exist here, whereas DFU's Instance offers group
         * overloads for up to sixteen fields.
         */
        public <A> Group<O, Function<A, O>> group(RecordCodecBuilder<O, A> a) {
            return new Group<>(List.of(a), f -> v -> f.apply((A) v.get(0)));
        }

        public <A, B> Group<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Group<>(List.of(a, b), f -> v -> f.apply((A) v.get(0), (B) v.get(1)));
        }

        public <A, B, C> Group<O, Function3<A, B, C, O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new Group<>(List.of(a, b, c), f -> v -> f.apply((A) v.get(0), (B) v.get(1), (C) v.get(2)));
        }

        public <A, B, C, D> Group<O, Function4<A, B, C, D, O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Group<>(List.of(a, b, c, d),
                    f -> v -> f.apply((A) v.get(0), (B) v.get(1), (C) v.get(2), (D) v.get(3)));
        }

        public <A, B, C, D, E> Group<O, Function5<A, B, C, D, E, O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e) {
            return new Group<>(List.of(a, b, c, d, e),
                    f -> v -> f.apply((A) v.get(0), (B) v.get(1), (C) v.get(2), (D) v.get(3), (E) v.get(4)));
        }
    }

    /**
     * Fields that {@link #apply} joins with the record's constructor, read in order into its arguments.
     * A field that fails without a partial value fails the record.
     */
    public record Group<O, F>(List<RecordCodecBuilder<O, ?>> fields, Function<F, Function<List<Object>, O>> call) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, F constructor) {
            Function<List<Object>, O> construct = call.apply(constructor);
            return of(Function.identity(), new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<T, T> input) {
                    DataResult<List<Object>> read = DataResult.success(new ArrayList<>());
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        read = read.flatMap(values -> field.codec.decode(ops, input).map(value -> {
                            values.add(value);
                            return values;
                        }));
                    }
                    return read.map(construct);
                }

                @Override
                public <T> DataResult<Map<T, T>> encode(O input, DynamicOps<T> ops, Map<T, T> map) {
                    DataResult<Map<T, T>> written = DataResult.success(map);
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        written = written.flatMap(entries -> field.write(input, ops, entries));
                    }
                    return written;
                }
            });
        }
    }

    /**
     * These interfaces are nested here, whereas DFU defines Function3 to Function5 in
     * com.mojang.datafixers.util.
     */
    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }
}
