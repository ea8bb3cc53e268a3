// Stand-in for Mojang's DataFixerUpper: not its code.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class ListBuilder<T> {
    private final DynamicOps<T> ops;
    private final List<T> elements = new ArrayList<>();

    ListBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public ListBuilder<T> add(T element) {
        elements.add(element);
        return this;
    }

    /** The list, appended to {@code prefix} unless that is empty. */
    public DataResult<T> build(T prefix) {
        if (prefix.equals(ops.empty())) {
            return DataResult.success(ops.createList(elements.stream()));
        }
        return ops.getStream(prefix).map(head -> ops.createList(Stream.concat(head, elements.stream())));
    }
}
