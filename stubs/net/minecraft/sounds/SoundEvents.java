// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ITEM_BREAK = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.item.break"));

    private SoundEvents() {}
}
