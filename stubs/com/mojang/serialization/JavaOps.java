// Stand-in for Mojang's DataFixerUpper: not its code.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Plain Java data: numbers, strings, lists and maps. The stand-in saves everything in this form. */
@SuppressWarnings("unchecked")
public final class JavaOps implements DynamicOps<Object> {
    public static final JavaOps INSTANCE = new JavaOps();

    private JavaOps() {}

    @Override
    public Object empty() {
        return Map.of();
    }

    @Override
    public Object createNumeric(Number number) {
        return number;
    }

    @Override
    public DataResult<Number> getNumberValue(Object input) {
        return as(Number.class, input);
    }

    @Override
    public Object createString(String string) {
        return string;
    }

    @Override
    public DataResult<String> getStringValue(Object input) {
        return as(String.class, input);
    }

    @Override
    public Object createList(Stream<Object> elements) {
        return elements.toList();
    }

    @Override
    public DataResult<Stream<Object>> getStream(Object input) {
        return as(List.class, input).map(list -> ((List<Object>) list).stream());
    }

    @Override
    public Object createMap(Map<Object, Object> entries) {
        return Map.copyOf(entries);
    }

    @Override
    public DataResult<Map<Object, Object>> getMap(Object input) {
        return as(Map.class, input).map(map -> (Map<Object, Object>) map);
    }

    private static <A> DataResult<A> as(Class<A> type, Object input) {
        return type.isInstance(input)
                ? DataResult.success(type.cast(input))
                : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + input);
    }
}
