package net.solnomex.silverlib.feature.breakage;

import net.minecraft.world.item.ItemStack;

/** Read-only queries about broken items. */
public final class BrokenItems {

    private BrokenItems() {}

    /**
     * A kept-broken item is one carrying the {@code kept_broken} marker with its damage capped at max.
     * Intact items, plain damaged items, and non-damageable items return false.
     */
    public static boolean isBroken(ItemStack stack) {
        // All three conditions must hold. A marker on a repaired or non-damageable item does not
        // count, and ">=" also accepts damage above max.
        return stack.has(BreakageComponents.KEPT_BROKEN.get())
                && stack.isDamageableItem()
                && stack.getDamageValue() >= stack.getMaxDamage();
    }
}
