// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The stand-in has no enchantments: a stack carries an enchantment's effect components itself, and
 * nothing applies effects by location.
 */
public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        return stack.has(effect);
    }

    public static void stopLocationBasedEffects(ItemStack stack, LivingEntity entity, EquipmentSlot slot) {
    }
}
