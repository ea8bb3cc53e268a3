package net.solnomex.silverlib.feature.breakage;

import net.neoforged.bus.api.IEventBus;

/**
 * Entry point for the breakage feature, called from the mod entrypoint. Registers the feature's data
 * component.
 */
public final class BreakageFeature {

    /**
     * Static entry point only; never instantiated.
     */
    private BreakageFeature() {}

    /**
     * Registers the feature's registries.
     *
     * @param modEventBus the mod's mod-specific event bus
     */
    public static void init(IEventBus modEventBus) {
        // This is the feature's only registration. The hooks and events are plain static calls and
        // bus posts.
        BreakageComponents.register(modEventBus);
    }
}
