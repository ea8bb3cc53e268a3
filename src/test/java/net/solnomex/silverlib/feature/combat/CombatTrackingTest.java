/*
 * Drives combat tracking by posting the damage, heal and effect events the game would, then reads
 * the per-entity combat and support logs. Each test starts with two online players and a 20-health
 * zombie. hurt only posts LivingDamageEvent.Pre, so health changes only where a test sets it. The
 * tests pin down clamping and mitigation, sourceless credit, engagement resets, effect and healing
 * records, owner attribution, participants and direct recording.
 */
package net.solnomex.silverlib.feature.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.common.damagesource.DamageContainer.Reduction;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.solnomex.silverlib.example.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatTrackingTest {

    @TempDir
    Path world;
    ServerLevel level;
    ServerPlayer alex;
    ServerPlayer steve;
    LivingEntity zombie;

    @BeforeEach
    void startLevel() {
        level = Host.startLevel(world);
        alex = join("Alex");
        steve = join("Steve");
        zombie = new LivingEntity(level, 20.0F) {};
    }

    @Test
    void playerDamageIsClampedToHealthAndAbsorptionWithTheFourReductionsAsMitigation() {
        zombie.setHealth(5.0F);
        zombie.setAbsorptionAmount(2.0F);
        DamageContainer hit = new DamageContainer(new DamageSource(alex), 16.0F);
        for (Reduction reduction : Reduction.values()) {
            hit.setReduction(reduction, 1.0F);
        }
        // The 16-point hit loses 1 to each of the four reductions, leaving 12, which is clamped to
        // 5 health plus 2 absorption: 7 dealt and 4 mitigated.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(zombie, hit));
        // A hit from a non-player mob goes to the non-player total, not to any player.
        hurt(zombie, new LivingEntity(level, 20.0F) {}, 1.0F);

        assertEquals(7.0F, log().damageDealtBy(alex.getUUID()));
        assertEquals(4.0F, log().damageMitigatedBy(alex.getUUID()));
        assertEquals(1.0F, log().nonPlayerDamage());
    }

    @Test
    void sourcelessDamageIsCreditedToTheLastHitterFor100Ticks() {
        zombie.setHealth(10.0F);
        hurt(zombie, alex, 2.0F);
        // The first sourceless point lands exactly 100 ticks after Alex's hit and is credited; the
        // second, at 101 ticks, is not, so indirect damage is 1.
        tick(100);
        hurt(zombie, null, 1.0F);
        tick(1);
        hurt(zombie, null, 1.0F);

        assertEquals(1.0F, log().indirectDamageBy(alex.getUUID()));
    }

    @Test
    void aHitAtFullHealthWithoutAbsorptionStartsAFreshEngagement() {
        hurt(zombie, alex, 2.0F);
        zombie.setAbsorptionAmount(1.0F);
        // Absorption keeps the engagement going at full health, so Steve joins Alex.
        hurt(zombie, steve, 2.0F);
        zombie.setAbsorptionAmount(0.0F);
        // With absorption gone, Steve's hit at full health starts afresh, wiping Alex and leaving
        // 2 taken.
        hurt(zombie, steve, 2.0F);

        assertEquals(Set.of(steve.getUUID()), log().contributors());
        assertEquals(2.0F, log().totalDamageTaken());
    }

    @Test
    void onlyAHealReachingMaxHealthEndsTheEngagement() {
        zombie.setHealth(18.0F);
        hurt(zombie, alex, 2.0F);
        zombie.setHealth(16.0F);
        // 16 plus 3 is 19, short of the 20 maximum, so the engagement stays; 16 plus 5 reaches it
        // and empties the log.
        NeoForge.EVENT_BUS.post(new LivingHealEvent(zombie, 3.0F));
        assertEquals(2.0F, log().totalDamageTaken());
        NeoForge.EVENT_BUS.post(new LivingHealEvent(zombie, 5.0F));
        assertTrue(log().isEmpty());
    }

    @Test
    void effectsFromPlayersGoToTheSupportLogOfPlayersAndTheCombatLogOfOthers() {
        addEffect(steve, null, new MobEffectInstance(MobEffects.REGENERATION, 100, 0), alex);
        addEffect(zombie, null, poison(100, 0), alex);
        // The poison Alex puts on Steve shows in neither of Steve's logs: his support from Alex
        // lists only regeneration and his combat log stays empty.
        addEffect(steve, null, poison(100, 0), alex);
        // Steve's regeneration on the zombie does not make him a contributor.
        addEffect(zombie, null, new MobEffectInstance(MobEffects.REGENERATION, 100, 0), steve);

        assertEquals(Set.of(ResourceLocation.withDefaultNamespace("regeneration")),
                CombatTracking.supportOf(steve).support(alex.getUUID()).orElseThrow().effectsApplied());
        assertTrue(CombatTracking.logOf(steve).isEmpty());
        assertEquals(Set.of(alex.getUUID()), log().contributors());
    }

    @Test
    void aReappliedEffectCountsOnlyWhenStrongerLongerOrInfinite() {
        int infinite = MobEffectInstance.INFINITE_DURATION;
        // A lower amplifier does not count even when much longer; at the same amplifier only a
        // longer or newly infinite duration counts; a higher amplifier counts even when shorter.
        assertEffectCounts(false, poison(100, 1), poison(900, 0));
        assertEffectCounts(false, poison(100, 1), poison(100, 1));
        assertEffectCounts(true, poison(100, 1), poison(10, 2));
        assertEffectCounts(true, poison(100, 1), poison(101, 1));
        assertEffectCounts(true, poison(100, 1), poison(infinite, 1));
        assertEffectCounts(false, poison(infinite, 1), poison(infinite, 1));
    }

    @Test
    void healingFromAnotherRealPlayerIsRecorded() {
        CombatTracking.recordHealing(alex, steve, 4.0F);
        // Self-healing and healing by a fake player are not recorded.
        CombatTracking.recordHealing(steve, steve, 4.0F);
        CombatTracking.recordHealing(new FakePlayer(level, "Machine"), steve, 4.0F);

        assertEquals(Set.of(alex.getUUID()), CombatTracking.supportOf(steve).supporters());
        assertEquals(4.0F, CombatTracking.supportOf(steve).support(alex.getUUID()).orElseThrow().healingReceived());
    }

    @Test
    void summonsAndOwnedEntitiesActForTheirOnlineOwner() {
        LivingEntity wolf = new LivingEntity(level, 8.0F) {};
        CombatTracking.setSummonOwner(wolf, alex);
        hurt(zombie, wolf, 3.0F);
        assertEquals(3.0F, log().damageDealtBy(alex.getUUID()));
        // A traceable entity such as the arrow is credited to its owner.
        assertSame(steve, CombatTracking.attributedPlayer(new Arrow(steve)));

        level.getServer().getPlayerList().remove(alex);
        // Once Alex leaves the player list his wolf is credited to no one; fake players, directly
        // or as an arrow's owner, are not credited either.
        assertNull(CombatTracking.attributedPlayer(wolf));
        assertNull(CombatTracking.attributedPlayer(new FakePlayer(level, "Machine")));
        assertNull(CombatTracking.attributedPlayer(new Arrow(new FakePlayer(level, "Machine"))));
    }

    @Test
    void participantsAddTheOnlineSupportersOfContributorsOneHopDeep() {
        ServerPlayer notch = join("Notch");
        hurt(zombie, alex, 2.0F);
        CombatTracking.recordHealing(steve, alex, 1.0F);
        CombatTracking.recordHealing(notch, steve, 1.0F);
        // Steve healed contributor Alex, so he counts; Notch only healed Steve, two hops from the
        // fight, so he does not.
        assertEquals(Set.of(alex.getUUID(), steve.getUUID()), CombatTracking.participants(zombie, 10));

        level.getServer().getPlayerList().remove(alex);
        // Offline, Alex stays a contributor, but Steve, linked only through him, drops out.
        assertEquals(Set.of(alex.getUUID()), CombatTracking.participants(zombie, 10));
        tick(11);
        // Eleven ticks after the hit, the call with 10 returns nothing.
        assertEquals(Set.of(), CombatTracking.participants(zombie, 10));
    }

    @Test
    void damageOutsideVanillaHurtIsRecordedAndSelfDamageOrBadAmountsAreNot() {
        // A NaN mitigation still records the 3 dealt, with 0 mitigated.
        CombatTracking.recordDamageOutsideVanillaHurt(zombie, alex, 3.0F, Float.NaN);
        CombatTracking.recordDamageOutsideVanillaHurt(alex, alex, 3.0F, 0.0F);
        for (float amount : new float[] {Float.NaN, Float.POSITIVE_INFINITY, 0.0F, -1.0F}) {
            // Non-finite, zero and negative amounts are all rejected, leaving the totals at 3.
            CombatTracking.recordDamageOutsideVanillaHurt(zombie, alex, amount, 1.0F);
        }

        assertEquals(3.0F, log().damageDealtBy(alex.getUUID()));
        assertEquals(0.0F, log().damageMitigatedBy(alex.getUUID()));
        assertEquals(3.0F, log().totalDamageTaken());
        // Alex damaging himself recorded no player damage in his own log.
        assertEquals(0.0F, CombatTracking.logOf(alex).playerDamage());
    }

    private CombatLog log() {
        return CombatTracking.logOf(zombie);
    }

    private ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        level.getServer().getPlayerList().placeNewPlayer(player);
        return player;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; ++i) {
            level.tickTime();
        }
    }

    private static void hurt(LivingEntity victim, Entity attacker, float amount) {
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(victim, new DamageContainer(new DamageSource(attacker), amount)));
    }

    private static void addEffect(LivingEntity target, MobEffectInstance old, MobEffectInstance applied, Entity source) {
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(target, old, applied, source));
    }

    private static MobEffectInstance poison(int duration, int amplifier) {
        return new MobEffectInstance(MobEffects.POISON, duration, amplifier);
    }

    /**
     * A fresh target per call keeps earlier records out; the effect counted exactly when that
     * target's combat log is non-empty.
     */
    private void assertEffectCounts(boolean counts, MobEffectInstance old, MobEffectInstance applied) {
        LivingEntity target = new LivingEntity(level, 20.0F) {};
        addEffect(target, old, applied, alex);
        assertEquals(counts, !CombatTracking.logOf(target).isEmpty());
    }

    /**
     * An entity whose owner is fixed at construction, for attribution through TraceableEntity.
     */
    private static final class Arrow extends Entity implements TraceableEntity {
        private final Entity owner;

        Arrow(Entity owner) {
            super(owner.level());
            this.owner = owner;
        }

        @Override
        public Entity getOwner() {
            return owner;
        }
    }
}
