/*
 * On a server-side respawn, reads the soulbound stash, removes it from the player and hands the
 * stacks back. Each stack goes into its recorded slot when that index is inside the inventory and
 * the slot is empty. The rest are collected and added only after every recorded slot has been
 * filled, so they cannot take a slot another stashed stack still needs. Stacks that do not fit
 * drop at the player's feet.
 */
package net.solnomex.silverlib.feature.soulbound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.solnomex.silverlib.SilverLib;

@EventBusSubscriber(modid = SilverLib.MOD_ID)
final class SoulboundEvents {

    private SoulboundEvents() {}

    // Stashed items return to their original slots when those are still empty.
    @SubscribeEvent
    static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        List<StashedItem> stash = player.getData(SoulboundAttachments.SOULBOUND_STASH);
        if (stash.isEmpty()) {
            return;
        }

        // Cleared before the items are handed back.
        player.removeData(SoulboundAttachments.SOULBOUND_STASH);

        Inventory inventory = player.getInventory();
        List<ItemStack> displacedStacks = new ArrayList<>();
        for (StashedItem stashedItem : stash) {
            // A slot index outside the inventory counts as taken, so its stack goes the displaced
            // route.
            if (isEmptySlot(inventory, stashedItem.inventorySlot())) {
                inventory.setItem(stashedItem.inventorySlot(), stashedItem.stack());
            } else {
                displacedStacks.add(stashedItem.stack());
            }
        }
        displacedStacks.forEach(stack -> addToInventoryOrDropAtFeet(player, stack));
    }

    private static boolean isEmptySlot(Inventory inventory, int inventorySlot) {
        return inventorySlot >= 0
                && inventorySlot < inventory.getContainerSize()
                && inventory.getItem(inventorySlot).isEmpty();
    }

    // Items whose slot is taken go into any free slot; whatever is left drops at the player's feet.
    private static void addToInventoryOrDropAtFeet(ServerPlayer player, ItemStack stack) {
        Inventory inventory = player.getInventory();
        // Inventory.add shrinks the stack by what it inserts, leaving any remainder for the drop
        // below; with no free slot the add is skipped and the whole stack is dropped.
        if (inventory.getFreeSlot() >= 0) {
            inventory.add(stack);
        }
        if (!stack.isEmpty()) {
            player.drop(stack, false, false);
        }
    }
}
