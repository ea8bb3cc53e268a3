// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    /** Always reads {@code value}, writing nothing. */
    static <B, V> StreamCodec<B, V> unit(V value) {
        return buffer -> value;
    }
}
