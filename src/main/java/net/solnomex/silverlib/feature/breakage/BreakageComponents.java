package net.solnomex.silverlib.feature.breakage;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.solnomex.silverlib.SilverLib;

/**
 * The breakage feature's data component: the marker that flags an item as kept broken. It persists to
 * NBT and syncs to clients.
 */
final class BreakageComponents {

    /**
     * Registered under the mod id, so the component id is silver_lib:kept_broken. It carries Unit,
     * so its presence alone is the flag and there is no value to read.
     */
    private static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, SilverLib.MOD_ID);

    /** Marks an item as kept broken instead of destroyed. */
    static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> KEPT_BROKEN =
            DATA_COMPONENTS.registerComponentType(
                    "kept_broken",
                    builder -> builder
                            .persistent(Unit.CODEC)
                            .networkSynchronized(StreamCodec.unit(Unit.INSTANCE)));

    /**
     * Holds only static registry state and is never instantiated.
     */
    private BreakageComponents() {}

    /**
     * Registers the data component registry.
     *
     * @param modEventBus the mod's mod-specific event bus
     */
    static void register(IEventBus modEventBus) {
        // Must run during mod construction. KEPT_BROKEN.get() only resolves once this register has
        // been attached and the registry has fired.
        DATA_COMPONENTS.register(modEventBus);
    }
}
