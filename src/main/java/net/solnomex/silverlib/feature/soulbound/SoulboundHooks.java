package net.solnomex.silverlib.feature.soulbound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class SoulboundHooks {

    private SoulboundHooks() {}

    /**
     * Moves soulbound stacks out of the inventory into the stash, remembering their slots, so
     * death drops never see them. Existing stash entries are kept.
     *
     * <p>Skipped under {@code keepInventory}, where vanilla keeps every stack already.
     */
    public static void stashSoulboundItemsBeforeDeathDrops(Player player) {
        // Nothing is stashed under keepInventory, so the respawn handler finds an empty stash.
        if (player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }

        Inventory inventory = player.getInventory();
        // Starts from the current stash, so entries not yet returned survive and new ones are
        // appended.
        List<StashedItem> stash = new ArrayList<>(player.getData(SoulboundAttachments.SOULBOUND_STASH));
        for (int inventorySlot = 0; inventorySlot < inventory.getContainerSize(); ++inventorySlot) {
            ItemStack stack = inventory.getItem(inventorySlot);
            // Vanishing-cursed items are left for vanilla unless the config keeps them.
            if (SoulboundItems.isSoulbound(player, stack) && !vanishesOnDeath(stack)) {
                stash.add(new StashedItem(inventorySlot, stack));
                // Emptying the slot is what hides the stack from death drops; the stash holds the
                // same stack object.
                inventory.setItem(inventorySlot, ItemStack.EMPTY);
            }
        }

        // No data is written when nothing is stashed.
        if (!stash.isEmpty()) {
            player.setData(SoulboundAttachments.SOULBOUND_STASH, List.copyOf(stash));
        }
    }

    // Unless the config keeps them, items that prevent equipment drops stay in the inventory
    // and vanilla destroys them on death.
    private static boolean vanishesOnDeath(ItemStack stack) {
        // Tests the PREVENT_EQUIPMENT_DROP effect component, so any enchantment carrying it
        // counts, not only Curse of Vanishing.
        return !SoulboundConfig.KEEP_VANISHING_CURSED_ITEMS.get()
                && EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP);
    }
}
