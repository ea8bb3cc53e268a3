/*
 * Server-side listeners that turn damage, healing and effect events into combat-tracking records.
 * Incoming damage is clamped to what the victim can lose and passed on with the defensive
 * reductions applied to it. A hit on a victim at full health with no absorption first clears its
 * existing combat log, and so does a heal that would reach max health. Added effects are recorded
 * only when their category suits the target and they improve on any instance already present. Each
 * listener returns early on a client-side level.
 */
package net.solnomex.silverlib.feature.combat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.solnomex.silverlib.SilverLib;

@EventBusSubscriber(modid = SilverLib.MOD_ID)
public final class CombatTrackingEvents {

    private CombatTrackingEvents() {}

    // LOWEST priority so the damage read here is the amount after other listeners have run.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void recordIncomingDamage(LivingDamageEvent.Pre event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel)) {
            return;
        }

        // Clamped to health + absorption so overkill damage is not counted.
        float absorbableHealth = victim.getHealth() + victim.getAbsorptionAmount();
        // Example: against 10 damage, a victim with 4 health and 2 absorption has 6 recorded.
        float dealt = Math.min(event.getNewDamage(), absorbableHealth);
        // Math.min passes a NaN damage through, so this check rejects NaN and infinities as well
        // as hits that were fully blocked.
        if (!Float.isFinite(dealt) || dealt <= 0.0F) {
            return;
        }

        // This runs before recordDamage, so a cleared log starts with this hit rather than losing
        // it; the health checked is the value before the damage lands.
        endStaleEngagementIfWhole(victim);

        CombatTracking.recordDamage(victim, event.getSource().getEntity(), dealt, defensiveReduction(event.getContainer()));
    }

    // A victim hit at full health with no absorption starts a fresh engagement.
    private static void endStaleEngagementIfWhole(LivingEntity victim) {
        if (victim.getHealth() < victim.getMaxHealth() || victim.getAbsorptionAmount() > 0.0F) {
            return;
        }
        victim.getExistingData(CombatAttachments.COMBAT_LOG.get())
                .ifPresent(CombatLog::clear);
    }

    /**
     * Absorption is not one of the summed reductions; for example, 3 from armor plus 1.5 from
     * enchantments gives 4.5.
     */
    private static float defensiveReduction(DamageContainer container) {
        return container.getReduction(DamageContainer.Reduction.ARMOR)
                + container.getReduction(DamageContainer.Reduction.ENCHANTMENTS)
                + container.getReduction(DamageContainer.Reduction.MOB_EFFECTS)
                + container.getReduction(DamageContainer.Reduction.INNATE_RESISTANCE);
    }

    // A heal that would bring a living entity to full health ends its engagement.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void endEngagementWhenHealedToFull(LivingHealEvent event) {
        LivingEntity healed = event.getEntity();
        if (!(healed.level() instanceof ServerLevel)) {
            return;
        }
        if (healed.getHealth() <= 0.0F) {
            return;
        }
        float amount = event.getAmount();
        // Without this check, health + NaN < max would be false, and a NaN heal would clear the
        // log.
        if (Float.isNaN(amount)) {
            return;
        }
        // Example: an entity at 15 of 20 health healed by 5 reaches 20, which is not below max, so
        // the log is cleared; overhealing counts too.
        if (healed.getHealth() + amount < healed.getMaxHealth()) {
            return;
        }

        healed.getExistingData(CombatAttachments.COMBAT_LOG.get())
                .ifPresent(CombatLog::clear);
    }

    // Re-applying an effect only counts when it improves on the effect already present.
    @SubscribeEvent
    public static void recordAppliedEffect(MobEffectEvent.Added event) {
        LivingEntity target = event.getEntity();
        if (!(target.level() instanceof ServerLevel)) {
            return;
        }

        MobEffectInstance applied = event.getEffectInstance();
        if (!countsFor(target, applied)) {
            return;
        }
        if (!improvesOnExistingEffect(event.getOldEffectInstance(), applied)) {
            return;
        }

        ResourceLocation effectId = BuiltInRegistries.MOB_EFFECT.getKey(applied.getEffect().value());
        CombatTracking.recordEffect(target, event.getEffectSource(), effectId);
    }

    // Beneficial effects count on players; harmful effects count on everything else.
    private static boolean countsFor(LivingEntity target, MobEffectInstance applied) {
        boolean beneficial = applied.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL;
        // Neutral effects are not beneficial, so they count only on non-players.
        return target instanceof Player ? beneficial : !beneficial;
    }

    // A higher amplifier wins; at equal amplifier, a longer or infinite duration wins.
    private static boolean improvesOnExistingEffect(MobEffectInstance existing, MobEffectInstance applied) {
        if (existing == null) {
            return true;
        }
        // Example: an existing amplifier 1 is not improved by amplifier 0, however long the new
        // duration is.
        if (applied.getAmplifier() != existing.getAmplifier()) {
            return applied.getAmplifier() > existing.getAmplifier();
        }
        if (existing.isInfiniteDuration()) {
            return false;
        }
        // Example: a new 200 ticks over an existing 200 does not count, but 201 does.
        return applied.isInfiniteDuration() || applied.getDuration() > existing.getDuration();
    }
}
