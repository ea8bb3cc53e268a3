/*
 * Runs one scripted session through the library's three features and prints what each recorded. A
 * player hits a mob and a sourceless burn follows, then the combat log is read back. Listeners
 * then keep diamond swords broken and soulbound, the sword is worn out and hit again, and finally
 * the player dies and respawns. Every stage reuses the same level and player, so the steps must
 * run in this order.
 */
package net.solnomex.silverlib.example;

import java.nio.file.Files;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.solnomex.silverlib.feature.breakage.BrokenItems;
import net.solnomex.silverlib.feature.breakage.ItemBreakingEvent;
import net.solnomex.silverlib.feature.combat.CombatLog;
import net.solnomex.silverlib.feature.combat.CombatTracking;
import net.solnomex.silverlib.feature.soulbound.SoulboundCheckEvent;

/** Loads the mod into the stand-in host and plays a short session of each feature. */
public final class Example {

    private Example() {}

    public static void main(String[] args) throws Exception {
        ServerLevel level = Host.startLevel(Files.createTempDirectory("silver_lib-world"));
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        // The player must be on the server's player list; CombatTrackingTest shows that a player
        // removed from it is no longer credited.
        level.getServer().getPlayerList().placeNewPlayer(alex);
        LivingEntity zombie = new LivingEntity(level, 20.0F) {};

        // Alex hits the zombie through 2 points of armour; a tick later it burns, which has no source.
        DamageContainer hit = new DamageContainer(new DamageSource(alex), 8.0F);
        hit.setReduction(DamageContainer.Reduction.ARMOR, 2.0F);
        // Posting the pre-damage event only feeds the combat log and does not lower health, which
        // is why setHealth follows.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(zombie, hit));
        zombie.setHealth(zombie.getHealth() - hit.getNewDamage());
        // One tick passes before the burn, well inside the 100-tick window in which sourceless
        // damage is credited to the last player who hit.
        level.tickTime();
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(zombie, new DamageContainer(new DamageSource(null), 3.0F)));
        CombatLog log = CombatTracking.logOf(zombie);
        System.out.printf("combat: the zombie took %.1f; Alex dealt %.1f (%.1f mitigated) and is credited %.1f of the burning%n",
                log.totalDamageTaken(), log.damageDealtBy(alex.getUUID()), log.damageMitigatedBy(alex.getUUID()),
                log.indirectDamageBy(alex.getUUID()));

        // Listeners keep swords broken, and soulbound.
        NeoForge.EVENT_BUS.addListener(ItemBreakingEvent.class, ItemBreakingEvent::keepBroken);
        NeoForge.EVENT_BUS.addListener(SoulboundCheckEvent.class, event -> {
            if (event.getStack().getItem() == Items.DIAMOND_SWORD) {
                event.keep();
            }
        });

        // Alex's sword runs out of durability in his hand, then takes another hit.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        alex.getInventory().setItem(0, sword);
        // Damage equal to the maximum runs the sword out and fires ItemBreakingEvent, and
        // keepBroken leaves it marked at full damage instead of shrinking it away.
        Host.hurtAndBreak(sword, sword.getMaxDamage(), level, alex);
        // This extra point is blocked because the sword is already broken, so its damage stays at
        // the maximum.
        Host.hurtAndBreak(sword, 1, level, alex);
        System.out.printf("breakage: Alex holds %s at %d of %d damage, broken: %b%n",
                sword, sword.getDamageValue(), sword.getMaxDamage(), BrokenItems.isBroken(sword));

        // Alex dies with the sword and 5 diamonds, and respawns.
        alex.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 5));
        // During death the sword is stashed as soulbound and the diamonds drop, so the respawned
        // player holds the sword in slot 0 and slot 9 is empty.
        ServerPlayer respawned = Host.dieAndRespawn(alex);
        System.out.printf("soulbound: after respawning Alex holds %s in slot 0 and %s in slot 9%n",
                respawned.getInventory().getItem(0), respawned.getInventory().getItem(9));
        // The cast relies on every entity the level lists being a dropped item.
        for (Entity dropped : level.getAllEntities()) {
            System.out.println("soulbound: dropped on death: " + ((ItemEntity) dropped).getItem());
        }
    }
}
