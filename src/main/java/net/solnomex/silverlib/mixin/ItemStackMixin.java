package net.solnomex.silverlib.mixin;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.solnomex.silverlib.feature.breakage.BreakageHooks;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets an item be kept broken: durability damage to a broken item is blocked, an item whose
 * durability runs out may be kept broken instead of destroyed, and a repair clears the marker.
 */
@Mixin(ItemStack.class)
abstract class ItemStackMixin {

    private static final String HURT_AND_BREAK =
            "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;Ljava/util/function/Consumer;)V";

    @Inject(method = HURT_AND_BREAK, at = @At("HEAD"), cancellable = true)
    private void silverLib$blockDamageToBrokenItem(int damage, ServerLevel level, @Nullable LivingEntity entity,
                                                   Consumer<Item> onBreak, CallbackInfo ci) {
        if (BreakageHooks.blocksNonRepairingDamageToBrokenItem((ItemStack) (Object) this, damage)) ci.cancel();
    }

    // Before the stack is shrunk to nothing, once its durability has run out.
    @Inject(method = HURT_AND_BREAK, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V"),
            cancellable = true)
    private void silverLib$keepBrokenInsteadOfDestroying(int damage, ServerLevel level, @Nullable LivingEntity entity,
                                                         Consumer<Item> onBreak, CallbackInfo ci) {
        if (BreakageHooks.keepBrokenInsteadOfDestroyingIfRequested((ItemStack) (Object) this, level, entity)) ci.cancel();
    }

    @Inject(method = "setDamageValue(I)V", at = @At("TAIL"))
    private void silverLib$clearMarkerIfRepaired(int damage, CallbackInfo ci) {
        BreakageHooks.clearMarkerIfRepaired((ItemStack) (Object) this);
    }
}
