// Stand-in for Mojang's DataFixerUpper: not its code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** Reads and writes a value as entries of a map: one field of a record. */
public abstract class MapCodec<A> {

    /**
     * These methods read from and write to a plain Map here, whereas DFU's MapCodec reads from a
     * MapLike and writes into a RecordBuilder.
     */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<T, T> input);

    /** Puts this value's entries into {@code map}. */
    public abstract <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<T, T> input) {
                return self.decode(ops, input).map(to);
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(S input, DynamicOps<T> ops, Map<T, T> map) {
                return self.encode(from.apply(input), ops, map);
            }
        };
    }

    /** This value as a whole map. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(value -> Pair.of(value, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return ops.getMap(prefix).flatMap(map -> self.encode(input, ops, new LinkedHashMap<>(map))).map(ops::createMap);
            }
        };
    }

    /** Fails to read when the field is missing. */
    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        MapCodec<Optional<A>> optional = optionalField(name, codec);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<T, T> input) {
                return optional.decode(ops, input).flatMap(value -> value.map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "No key " + name + " in " + input)));
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> map) {
                return optional.encode(Optional.of(input), ops, map);
            }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<T, T> input) {
                T value = input.get(ops.createString(name));
                return value == null ? DataResult.success(Optional.empty()) : codec.parse(ops, value).map(Optional::of);
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<T, T> map) {
                if (input.isEmpty()) {
                    return DataResult.success(map);
                }
                return codec.encodeStart(ops, input.get()).map(value -> {
                    map.put(ops.createString(name), value);
                    return map;
                });
            }
        };
    }
}
