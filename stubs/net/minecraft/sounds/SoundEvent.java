// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
