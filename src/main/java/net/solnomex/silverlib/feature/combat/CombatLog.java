package net.solnomex.silverlib.feature.combat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.ResourceLocation;

/**
 * The damage log of a living entity, kept as an attachment on the damaged entity. It records the total
 * damage taken and each player contributor's damage, mitigation and applied effects, keyed by UUID.
 *
 * <p><b>Attribution.</b> Damage without any source entity is credited as indirect damage to the most
 * recent direct contributor if their last hit was within {@link #INDIRECT_ATTRIBUTION_TICKS}; otherwise
 * it stays unattributed.
 */
public final class CombatLog {

    /** How long after a player's direct hit sourceless damage is still credited to them as indirect damage. */
    public static final long INDIRECT_ATTRIBUTION_TICKS = 100L;

    /**
     * total_damage_taken and contributions are required fields. The tick fields default to 0, and
     * an absent last_direct_contributor decodes to null.
     */
    public static final Codec<CombatLog> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("total_damage_taken").forGetter(CombatLog::totalDamageTaken),
            Codec.LONG.optionalFieldOf("last_damage_tick", 0L).forGetter(CombatLog::lastDamageTick),
            UUIDUtil.STRING_CODEC.optionalFieldOf("last_direct_contributor")
                    .forGetter(log -> Optional.ofNullable(log.lastDirectContributor)),
            Codec.LONG.optionalFieldOf("last_direct_tick", 0L).forGetter(log -> log.lastDirectTick),
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, Contribution.CODEC).fieldOf("contributions")
                    .forGetter(log -> log.contributions)
    ).apply(i, (totalDamageTaken, lastDamageTick, lastDirectContributor, lastDirectTick, contributions) ->
            new CombatLog(totalDamageTaken, lastDamageTick, lastDirectContributor, lastDirectTick, contributions)));

    /**
     * Keyed by player UUID. Repeated records for one contributor merge into a single entry.
     */
    private final Map<UUID, Contribution> contributions;
    private float totalDamageTaken;
    private long lastDamageTick;
    /**
     * Null until the first direct hit. While it is null, sourceless damage stays unattributed.
     */
    private UUID lastDirectContributor;
    private long lastDirectTick;

    /** A fresh, empty log. */
    public CombatLog() {
        // Map.of() is immutable. The constructor copies it into a HashMap so merge can mutate it.
        this(0f, 0L, Optional.empty(), 0L, Map.of());
    }

    private CombatLog(float totalDamageTaken, long lastDamageTick, Optional<UUID> lastDirectContributor,
                      long lastDirectTick, Map<UUID, Contribution> contributions) {
        this.totalDamageTaken = totalDamageTaken;
        this.lastDamageTick = lastDamageTick;
        this.lastDirectContributor = lastDirectContributor.orElse(null);
        this.lastDirectTick = lastDirectTick;
        // Always a fresh mutable copy, so the map passed in (including a decoded one) is never
        // mutated.
        this.contributions = new HashMap<>(contributions);
    }

    /** Total damage taken so far. */
    public float totalDamageTaken() {
        return totalDamageTaken;
    }

    /**
     * Server game time of the most recent damage of any kind — attributed, indirect, or unattributed.
     */
    public long lastDamageTick() {
        return lastDamageTick;
    }

    /** Total damage dealt directly by all player contributors. */
    public float playerDamage() {
        float sum = 0f;
        for (Contribution c : contributions.values()) {
            sum += c.damageDealt();
        }
        return sum;
    }

    /** Total sourceless damage credited indirectly to player contributors. */
    public float playerIndirectDamage() {
        float sum = 0f;
        for (Contribution c : contributions.values()) {
            sum += c.indirectDamage();
        }
        return sum;
    }

    /**
     * Damage not dealt directly by any player contributor: {@code totalDamageTaken - playerDamage()},
     * clamped to zero.
     */
    public float nonPlayerDamage() {
        // Indirect damage is in the total but not in playerDamage, so it lands here. Example: 10
        // direct plus 4 sourceless credited indirectly gives total 14, playerDamage 10,
        // nonPlayerDamage 4.
        return Math.max(0f, totalDamageTaken - playerDamage());
    }

    /** Fraction of all damage from non-player sources, in {@code [0,1]}. */
    public float nonPlayerShare() {
        // A zero or negative total returns 0 instead of dividing by it.
        return totalDamageTaken <= 0f ? 0f : nonPlayerDamage() / totalDamageTaken;
    }

    /** Fraction of all damage credited to no player, neither directly nor indirectly. */
    public float unattributedShare() {
        if (totalDamageTaken <= 0f) return 0f;
        // Example: total 14, direct 10, indirect 4 leaves 0 unattributed. The clamp keeps the
        // result from going below zero.
        float unattributed = Math.max(0f, totalDamageTaken - playerDamage() - playerIndirectDamage());
        return unattributed / totalDamageTaken;
    }

    /** Damage a given contributor dealt directly. */
    public float damageDealtBy(UUID contributor) {
        Contribution c = contributions.get(contributor);
        return c == null ? 0f : c.damageDealt();
    }

    /** Sourceless damage credited to a given contributor as indirect damage. */
    public float indirectDamageBy(UUID contributor) {
        Contribution c = contributions.get(contributor);
        return c == null ? 0f : c.indirectDamage();
    }

    /** Damage mitigated on a given contributor's hits on the victim. */
    public float damageMitigatedBy(UUID contributor) {
        Contribution c = contributions.get(contributor);
        return c == null ? 0f : c.damageMitigated();
    }

    /** A given contributor's accumulated contribution, or none if they have not touched this log. */
    public Optional<Contribution> contribution(UUID contributor) {
        return Optional.ofNullable(contributions.get(contributor));
    }

    /** The contributor UUIDs present in this log. */
    public Set<UUID> contributors() {
        // An immutable snapshot; later records do not change it.
        return Set.copyOf(contributions.keySet());
    }

    /** The contributors whose last contribution is at or after the given tick. */
    public Set<UUID> contributorsSince(long encounterStartTick) {
        Set<UUID> recent = new HashSet<>();
        contributions.forEach((id, c) -> {
            // The bound is inclusive. A contributor who only applied effects also counts, because
            // effects stamp lastContributionTick.
            if (c.lastContributionTick() >= encounterStartTick) {
                recent.add(id);
            }
        });
        return recent;
    }

    /** Whether anything has been recorded; an empty log is not saved. */
    public boolean isEmpty() {
        // Both conditions must hold. A log with only effects recorded has a zero total but is not
        // empty, so it is saved.
        return totalDamageTaken <= 0f && contributions.isEmpty();
    }

    /**
     * Resets the log to its empty state.
     */
    void clear() {
        // Also forgets the last direct contributor, so sourceless damage after a clear is
        // unattributed.
        contributions.clear();
        totalDamageTaken = 0f;
        lastDamageTick = 0L;
        lastDirectContributor = null;
        lastDirectTick = 0L;
    }

    /**
     * Records a direct hit from a player: the dealt damage plus the mitigated portion.
     * Also stamps {@link #lastDirectTick}, the anchor for crediting later sourceless damage.
     */
    void recordDirectDamage(UUID contributor, float damage, float mitigated, long gameTime) {
        // Mitigated damage is not added to the total; it is kept only per contributor.
        totalDamageTaken += damage;
        lastDamageTick = gameTime;
        lastDirectContributor = contributor;
        // Every direct hit moves the anchor to this contributor, so only the most recent hitter
        // can receive indirect credit.
        lastDirectTick = gameTime;
        merge(contributor, new Contribution(damage, 0f, mitigated, Set.of(), gameTime));
    }

    /**
     * Damage without a source entity. Credited as indirect damage to the most recent direct
     * contributor only when their hit was within {@link #INDIRECT_ATTRIBUTION_TICKS}; otherwise
     * unattributed. Either way the damage is counted in the total.
     */
    void recordSourcelessDamage(float damage, long gameTime) {
        // The damage is counted in the total first, whether or not it gets attributed.
        recordNonPlayerDamage(damage, gameTime);
        // The window is inclusive. With a hit at tick 1000, sourceless damage at 1100 is credited
        // but at 1101 it is not. Indirect credit does not move lastDirectTick, so ongoing damage
        // stops being credited 100 ticks after the last direct hit.
        if (lastDirectContributor != null && gameTime - lastDirectTick <= INDIRECT_ATTRIBUTION_TICKS) {
            // Also moves the contributor's lastContributionTick, so they still count in
            // contributorsSince.
            merge(lastDirectContributor, new Contribution(0f, damage, 0f, Set.of(), gameTime));
        }
    }

    /** Damage from a source not attributable to any player; only counted in the total. */
    void recordNonPlayerDamage(float damage, long gameTime) {
        // Leaves the direct-hit anchor untouched.
        totalDamageTaken += damage;
        lastDamageTick = gameTime;
    }

    /**
     * An effect applied by a player.
     */
    void recordEffect(UUID contributor, ResourceLocation effectId, long gameTime) {
        // Adds nothing to damage totals. Applying the same effect id again collapses into the set.
        merge(contributor, new Contribution(0f, 0f, 0f, Set.of(effectId), gameTime));
    }

    private void merge(UUID contributor, Contribution addition) {
        // A contributor's first record is inserted as-is; later records are combined with it.
        contributions.merge(contributor, addition, Contribution::combinedWith);
    }

    /**
     * A single contributor's accumulated stats: damage dealt directly, sourceless damage credited to
     * them indirectly, damage mitigated on their hits, the effects they applied by id, and the tick of
     * their most recent contribution.
     */
    public record Contribution(float damageDealt, float indirectDamage, float damageMitigated,
                               Set<ResourceLocation> effectsApplied, long lastContributionTick) {

        /**
         * dealt, mitigated and tick are required; indirect and effects are optional. Effects are
         * saved as a list and read back as a set, so duplicates collapse.
         */
        static final Codec<Contribution> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("dealt").forGetter(Contribution::damageDealt),
                Codec.FLOAT.optionalFieldOf("indirect", 0f).forGetter(Contribution::indirectDamage),
                Codec.FLOAT.fieldOf("mitigated").forGetter(Contribution::damageMitigated),
                ResourceLocation.CODEC.listOf().xmap(Set::copyOf, List::copyOf)
                        .optionalFieldOf("effects", Set.of()).forGetter(Contribution::effectsApplied),
                Codec.LONG.fieldOf("tick").forGetter(Contribution::lastContributionTick)
        ).apply(i, Contribution::new));

        /**
         * Damage sums and the effect union do not depend on argument order, and the tick keeps the
         * later of the two.
         */
        Contribution combinedWith(Contribution other) {
            return new Contribution(
                    damageDealt + other.damageDealt,
                    indirectDamage + other.indirectDamage,
                    damageMitigated + other.damageMitigated,
                    union(effectsApplied, other.effectsApplied),
                    Math.max(lastContributionTick, other.lastContributionTick)
            );
        }

        private static Set<ResourceLocation> union(Set<ResourceLocation> a, Set<ResourceLocation> b) {
            // When one side adds nothing, the other set is returned without copying, so the result
            // may be one of the inputs.
            if (b.isEmpty()) return a;
            if (a.isEmpty()) return b;
            Set<ResourceLocation> merged = new HashSet<>(a);
            merged.addAll(b);
            // The merged set is returned immutable.
            return Set.copyOf(merged);
        }
    }
}
