package net.solnomex.silverlib.feature.soulbound;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Decides whether an item should survive its owner's death.
 */
public final class SoulboundItems {

    private SoulboundItems() {}

    /**
     * Whether {@code stack} is kept through {@code player}'s death, as decided by the listeners of
     * {@link SoulboundCheckEvent}. Empty stacks never are.
     */
    public static boolean isSoulbound(Player player, ItemStack stack) {
        // Empty stacks short-circuit before posting, so listeners never see them. Each call posts
        // one fresh event.
        return !stack.isEmpty() && NeoForge.EVENT_BUS.post(new SoulboundCheckEvent(player, stack)).isKept();
    }
}
