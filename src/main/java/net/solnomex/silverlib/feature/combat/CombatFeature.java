package net.solnomex.silverlib.feature.combat;

import net.neoforged.bus.api.IEventBus;

/**
 * Entry point for the per-player damage tracking feature, called from the mod entrypoint; registers the
 * combat attachment types.
 */
public final class CombatFeature {

    private CombatFeature() {}

    /**
     * Registers the feature's registry.
     *
     * @param modEventBus the mod's mod-specific event bus
     */
    public static void init(IEventBus modEventBus) {
        // This is the feature's only registration. Recording and reading happen through
        // CombatTracking.
        CombatAttachments.register(modEventBus);
    }
}
