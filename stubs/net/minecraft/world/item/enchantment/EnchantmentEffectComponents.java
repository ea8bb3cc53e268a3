// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;

/** Effects that an enchantment gives; Curse of Vanishing gives {@link #PREVENT_EQUIPMENT_DROP}. */
public final class EnchantmentEffectComponents {
    public static final DataComponentType<Unit> PREVENT_EQUIPMENT_DROP = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.withDefaultNamespace("prevent_equipment_drop"), DataComponentType.<Unit>builder().persistent(Unit.CODEC).build());

    private EnchantmentEffectComponents() {}
}
