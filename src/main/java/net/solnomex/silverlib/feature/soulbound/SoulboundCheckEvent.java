package net.solnomex.silverlib.feature.soulbound;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Asks whether an item should be kept through its owner's death.
 *
 * <p>Fired by {@link SoulboundItems#isSoulbound} for a non-empty stack, as for each stack of a dying
 * player's inventory. Listeners call {@link #keep()} to have the item stashed before death drops and
 * returned on respawn.
 */
public class SoulboundCheckEvent extends Event {

    private final Player player;
    /**
     * This is the live stack in the player's inventory, the same object that gets stashed if a
     * listener keeps it.
     */
    private final ItemStack stack;
    /**
     * Starts false. Only keep sets it and nothing clears it, so once requested it stays requested.
     */
    private boolean kept;

    public SoulboundCheckEvent(Player player, ItemStack stack) {
        this.player = player;
        this.stack = stack;
    }

    /** The player who owns the item. */
    public Player getPlayer() {
        return player;
    }

    /** The item being checked. */
    public ItemStack getStack() {
        return stack;
    }

    /** Requests that the item be kept through death. */
    public void keep() {
        // Idempotent: calling it more than once has the same effect as calling it once.
        this.kept = true;
    }

    /**
     * Read by SoulboundItems after every listener has run.
     */
    public boolean isKept() {
        return kept;
    }
}
