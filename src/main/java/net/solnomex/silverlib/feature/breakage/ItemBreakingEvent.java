package net.solnomex.silverlib.feature.breakage;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Asks whether an item should be kept broken instead of being destroyed.
 *
 * <p>Fired by {@link BreakageHooks#keepBrokenInsteadOfDestroyingIfRequested} when an item's
 * durability runs out. Listeners call {@link #keepBroken()} to cap the item at maximum damage
 * (carrying the {@code kept_broken} marker) instead of destroying it.
 */
public class ItemBreakingEvent extends Event {

    /**
     * This is the live stack passed by BreakageHooks, the same object that gets marked if a
     * listener keeps it broken.
     */
    private final ItemStack stack;
    private final ServerLevel level;
    /**
     * Null when the item broke without a holder, so listeners must handle null.
     */
    @Nullable
    private final LivingEntity entity;
    /**
     * Starts false. Only keepBroken sets it and nothing clears it, so once requested it stays
     * requested.
     */
    private boolean keptBroken;

    public ItemBreakingEvent(ItemStack stack, ServerLevel level, @Nullable LivingEntity entity) {
        this.stack = stack;
        this.level = level;
        this.entity = entity;
    }

    /** The item about to break. */
    public ItemStack getStack() {
        return stack;
    }

    /** The server level the item broke in. */
    public ServerLevel getLevel() {
        return level;
    }

    /** The entity holding the item, or null if not held. */
    @Nullable
    public LivingEntity getEntity() {
        return entity;
    }

    /** Requests that the item be kept broken instead of destroyed. */
    public void keepBroken() {
        // Idempotent: calling it more than once has the same effect as calling it once.
        this.keptBroken = true;
    }

    /**
     * Read by BreakageHooks after every listener has run.
     */
    public boolean isKeptBroken() {
        return keptBroken;
    }
}
