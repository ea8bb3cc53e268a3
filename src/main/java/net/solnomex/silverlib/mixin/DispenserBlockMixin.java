/*
 * Hooks the dispenser's choice of behaviour: after the vanilla method picks one for a stack, the
 * result may be replaced so that a broken item is only ejected.
 */
package net.solnomex.silverlib.mixin;

import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.solnomex.silverlib.feature.breakage.BreakageHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes a dispenser eject a broken item instead of using it. */
@Mixin(DispenserBlock.class)
abstract class DispenserBlockMixin {

    @Inject(method = "getDispenseMethod", at = @At("RETURN"), cancellable = true)
    private void silverLib$ejectBrokenItems(Level level, ItemStack stack, CallbackInfoReturnable<DispenseItemBehavior> cir) {
        // Any stack that is not broken keeps the returned behaviour, as BreakageTest checks with
        // its own behaviour object.
        cir.setReturnValue(BreakageHooks.ejectBrokenItemsInsteadOf(stack, cir.getReturnValue()));
    }
}
