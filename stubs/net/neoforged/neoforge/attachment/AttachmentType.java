// Stand-in for the host, NeoForge 21.1: not its code.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Predicate;
import java.util.function.Supplier;

/** A kind of data attached to an entity, with its default and, when saved, its codec. */
public final class AttachmentType<T> {
    final Supplier<T> defaultValue;
    Codec<T> codec;
    Predicate<? super T> shouldSerialize;
    boolean copyOnDeath;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(new AttachmentType<>(defaultValue));
    }

    public static final class Builder<T> {
        private final AttachmentType<T> type;

        private Builder(AttachmentType<T> type) {
            this.type = type;
        }

        /** Saved through {@code codec} whenever {@code shouldSerialize} allows. */
        public Builder<T> serialize(Codec<T> codec, Predicate<? super T> shouldSerialize) {
            type.codec = codec;
            type.shouldSerialize = shouldSerialize;
            return this;
        }

        /** Copied, through the codec, to the new player on respawn. */
        public Builder<T> copyOnDeath() {
            type.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return type;
        }
    }
}
