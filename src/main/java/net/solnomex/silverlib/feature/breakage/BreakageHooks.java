package net.solnomex.silverlib.feature.breakage;

import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Hooks that let an item be kept broken (damage capped at max) instead of destroyed when its durability
 * runs out. Keeping an item broken is decided by {@link ItemBreakingEvent} listeners.
 */
@ApiStatus.Internal
public final class BreakageHooks {

    /** Volume of the break sound. */
    private static final float BREAK_SOUND_VOLUME = 0.8f;

    /** Pitch is randomized in {@code [MIN, MIN + RANGE)}. */
    private static final float BREAK_SOUND_MIN_PITCH = 0.8f;
    /**
     * Pitch = 0.8 + nextFloat() * 0.4, with nextFloat() in [0, 1), so pitch falls in [0.8, 1.2).
     */
    private static final float BREAK_SOUND_PITCH_RANGE = 0.4f;

    /**
     * Vanilla's default dispense behavior, which ejects the item: what the dispenser uses instead for an
     * item that is {@linkplain BrokenItems#isBroken broken}. Shared because it holds no state.
     */
    private static final DispenseItemBehavior EJECT_BEHAVIOR = new DefaultDispenseItemBehavior();

    private BreakageHooks() {}

    /**
     * Whether a durability-damage call should be blocked because the item is kept broken. A negative
     * amount is a repair and passes; intact items pass regardless.
     */
    public static boolean blocksNonRepairingDamageToBrokenItem(ItemStack stack, int damage) {
        // Zero damage counts as non-repairing and is blocked too. A stack with the marker but
        // below max damage is not broken, so it passes.
        return damage >= 0 && BrokenItems.isBroken(stack);
    }

    /**
     * Posts an {@link ItemBreakingEvent} for an item whose durability ran out. If a listener called
     * {@link ItemBreakingEvent#keepBroken()} and the stack is not empty, the item is marked kept broken,
     * capped at max damage, the break sound plays and an {@link ItemKeptBrokenEvent} is posted.
     *
     * @param stack the item whose durability ran out
     * @param level the server level to play the break sound in
     * @param entity the entity holding the item, or {@code null} if not held
     * @return {@code true} if the item was kept broken, {@code false} to let it break normally
     */
    public static boolean keepBrokenInsteadOfDestroyingIfRequested(ItemStack stack, ServerLevel level, @Nullable LivingEntity entity) {
        // The flag is read once, after all listeners have run. Any listener that called keepBroken
        // wins, because the event offers no way to reset it.
        boolean shouldKeepBroken = NeoForge.EVENT_BUS.post(new ItemBreakingEvent(stack, level, entity)).isKeptBroken();

        if (!shouldKeepBroken) {
            return false;
        }

        // On an empty stack there is nothing to mark. It returns false so normal breaking goes
        // ahead, and no ItemKeptBrokenEvent is posted.
        if (!stack.isEmpty()) {
            if (entity != null) {
                // Runs before the stack is marked, so the broken item stops applying
                // location-based enchantment effects in the slots that hold it.
                stopLocationBasedEffects(stack, entity);
            }
            // The marker and the capped damage are both required by BrokenItems.isBroken.
            // clearMarkerIfRepaired keeps the marker while damage is at max.
            stack.set(BreakageComponents.KEPT_BROKEN.get(), Unit.INSTANCE);
            stack.setDamageValue(stack.getMaxDamage());
            if (entity != null) {
                // Only with a holder, because the sound plays at the entity's position and uses
                // its sound source.
                playBreakSound(level, entity);
            }
            // Posted only after the stack is fully marked and capped, so listeners see the broken
            // state.
            NeoForge.EVENT_BUS.post(new ItemKeptBrokenEvent(stack, level, entity));
            return true;
        }

        return false;
    }

    /**
     * Clears the kept-broken marker once the item is repaired below max damage.
     */
    public static void clearMarkerIfRepaired(ItemStack stack) {
        // The marker stays while damage is at max. Repairing even one point removes it, and the
        // item becomes an ordinary damaged item again.
        if (stack.has(BreakageComponents.KEPT_BROKEN.get()) && stack.getDamageValue() < stack.getMaxDamage()) {
            stack.remove(BreakageComponents.KEPT_BROKEN.get());
        }
    }

    /**
     * Swaps a broken item's dispense behavior for the shared eject behavior, so a broken item is
     * ejected rather than used. Every other stack passes the given behavior through untouched.
     *
     * @param stack the item about to be dispensed
     * @param behavior the item's own dispense behavior
     * @return the eject behavior if the item is broken, otherwise {@code behavior}
     */
    public static DispenseItemBehavior ejectBrokenItemsInsteadOf(ItemStack stack, DispenseItemBehavior behavior) {
        return BrokenItems.isBroken(stack) ? EJECT_BEHAVIOR : behavior;
    }

    // Stops the item's location-based enchantment effects in every slot that holds this stack.
    private static void stopLocationBasedEffects(ItemStack stack, LivingEntity entity) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // This is a reference comparison: it matches only slots holding this exact stack
            // object, not an equal copy.
            if (entity.getItemBySlot(slot) == stack) {
                EnchantmentHelper.stopLocationBasedEffects(stack, entity, slot);
            }
        }
    }

    private static void playBreakSound(ServerLevel level, LivingEntity entity) {
        float pitch = BREAK_SOUND_MIN_PITCH + level.getRandom().nextFloat() * BREAK_SOUND_PITCH_RANGE;
        // A null player excludes nobody, so the holder hears the sound as well.
        level.playSound(
                null,
                entity.blockPosition(),
                SoundEvents.ITEM_BREAK,
                entity.getSoundSource(),
                BREAK_SOUND_VOLUME,
                pitch
        );
    }
}
