// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record ResourceLocation(String namespace, String path) {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);

    /**
     * No check here, unlike the game, whose fromNamespaceAndPath throws on characters outside the
     * allowed set.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /** Reads {@code namespace:path}, or a bare path in the minecraft namespace. */
    public static DataResult<ResourceLocation> read(String id) {
        int colon = id.indexOf(':');
        ResourceLocation location = colon < 0
                ? withDefaultNamespace(id)
                : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
        return location.namespace.matches("[a-z0-9_.-]+") && location.path.matches("[a-z0-9_./-]+")
                ? DataResult.success(location)
                : DataResult.error(() -> "Non [a-z0-9_.-] character in id " + id);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
