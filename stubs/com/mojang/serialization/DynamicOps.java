// Stand-in for Mojang's DataFixerUpper: not its code.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {

    /** The empty map that an encoding starts from. */
    T empty();

    T createNumeric(Number number);

    DataResult<Number> getNumberValue(T input);

    T createString(String string);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> elements);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Map<T, T> entries);

    DataResult<Map<T, T>> getMap(T input);

    default ListBuilder<T> listBuilder() {
        return new ListBuilder<>(this);
    }
}
