package net.solnomex.silverlib.feature.soulbound;

import net.neoforged.bus.api.IEventBus;

/**
 * Entry point for soulbound items: items reported as soulbound by a {@link SoulboundCheckEvent}
 * listener are stashed before death drops and returned to their inventory slots on respawn.
 */
public final class SoulboundFeature {

    private SoulboundFeature() {}

    public static void init(IEventBus modEventBus) {
        SoulboundAttachments.register(modEventBus);
    }
}
