/*
 * Runs the soulbound stash at the head of a player's death drops, so stacks that listeners keep
 * are out of the inventory first.
 */
package net.solnomex.silverlib.mixin;

import net.minecraft.world.entity.player.Player;
import net.solnomex.silverlib.feature.soulbound.SoulboundHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stashes soulbound items before the death drops see them. */
@Mixin(Player.class)
abstract class PlayerMixin {

    @Inject(method = "dropEquipment()V", at = @At("HEAD"))
    private void silverLib$stashSoulboundItems(CallbackInfo ci) {
        // The cast through Object hands over the Player this hook is applied to.
        SoulboundHooks.stashSoulboundItemsBeforeDeathDrops((Player) (Object) this);
    }
}
