// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL,
    PLAYERS
}
