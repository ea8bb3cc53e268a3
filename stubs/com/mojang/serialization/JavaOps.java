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
        return input instanceof Number number ? DataResult.success(number) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public Object createString(String string) {
        return string;
    }

    @Override
    public DataResult<String> getStringValue(Object input) {
        return input instanceof String string ? DataResult.success(string) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public Object createList(Stream<Object> elements) {
        return elements.toList();
    }

    @Override
    public DataResult<Stream<Object>> getStream(Object input) {
        return input instanceof List<?> list
                ? DataResult.success(((List<Object>) list).stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public Object createMap(Map<Object, Object> entries) {
        return Map.copyOf(entries);
    }

    @Override
    public DataResult<Map<Object, Object>> getMap(Object input) {
        return input instanceof Map<?, ?> map
                ? DataResult.success((Map<Object, Object>) map)
                : DataResult.error(() -> "Not a map: " + input);
    }
}
