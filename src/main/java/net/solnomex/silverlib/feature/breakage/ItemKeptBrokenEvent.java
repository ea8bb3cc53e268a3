package net.solnomex.silverlib.feature.breakage;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Informational event fired after an item has been kept broken (capped at max damage with the
 * {@code kept_broken} marker).
 *
 * <p>The {@link #getStack()} reference is the same ItemStack object that was kept broken. Listeners
 * react to the item having broken but cannot prevent it; see {@link ItemBreakingEvent}.
 */
public class ItemKeptBrokenEvent extends Event {

    /**
     * The same stack object that now carries the marker and max damage.
     */
    private final ItemStack stack;
    private final ServerLevel level;
    /**
     * When null, no break sound was played and no enchantment effects were stopped.
     */
    @Nullable
    private final LivingEntity entity;

    /**
     * This event has no result field, so nothing a listener sets is read back.
     */
    public ItemKeptBrokenEvent(ItemStack stack, ServerLevel level, @Nullable LivingEntity entity) {
        this.stack = stack;
        this.level = level;
        this.entity = entity;
    }

    public ItemStack getStack() { return stack; }
    public ServerLevel getLevel() { return level; }
    @Nullable public LivingEntity getEntity() { return entity; }
}
