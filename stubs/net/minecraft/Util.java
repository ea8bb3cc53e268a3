// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft;

import java.util.UUID;

public final class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);

    private Util() {}
}
