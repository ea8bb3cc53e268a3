package net.solnomex.silverlib.example;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.solnomex.silverlib.feature.breakage.BreakageHooks;
import net.solnomex.silverlib.feature.soulbound.SoulboundHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The host's part, for the example and the tests. The stand-in weaves no mixins, so the steps of the
 * host that the mod's mixins change call each hook where its mixin injects.
 */
public final class Host {

    private static boolean modLoaded;

    private Host() {}

    /**
     * Loads the mod, once, as the game does at start, then starts a server on the world in
     * {@code worldFolder}, which loads the SERVER config from its serverconfig folder.
     */
    public static synchronized ServerLevel startLevel(Path worldFolder) {
        if (!modLoaded) {
            ModLoader.loadMods();
            modLoaded = true;
        }
        return new ServerLevel(new MinecraftServer(worldFolder));
    }

    /** {@code ItemStack.hurtAndBreak}, with the hooks at its head and before its shrink. */
    public static void hurtAndBreak(ItemStack stack, int damage, ServerLevel level, @Nullable LivingEntity entity) {
        if (BreakageHooks.blocksNonRepairingDamageToBrokenItem(stack, damage) || !stack.isDamageableItem()) {
            return;
        }
        setDamageValue(stack, stack.getDamageValue() + damage);
        if (stack.getDamageValue() >= stack.getMaxDamage()
                && !BreakageHooks.keepBrokenInsteadOfDestroyingIfRequested(stack, level, entity)) {
            stack.shrink(1);
        }
    }

    /** {@code ItemStack.setDamageValue}, with the hook at its tail. */
    public static void setDamageValue(ItemStack stack, int damage) {
        stack.setDamageValue(damage);
        BreakageHooks.clearMarkerIfRepaired(stack);
    }

    /** A player's death, {@code Player.dropEquipment} with the hook at its head, then the respawn. */
    public static ServerPlayer dieAndRespawn(ServerPlayer player) {
        SoulboundHooks.stashSoulboundItemsBeforeDeathDrops(player);
        player.dropEquipment();
        return player.serverLevel().getServer().getPlayerList().respawn(player);
    }
}
