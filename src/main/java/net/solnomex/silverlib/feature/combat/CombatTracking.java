package net.solnomex.silverlib.feature.combat;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayer;

/**
 * The SilverLib combat API: reads {@link CombatLog}s and {@link SupportLog}s, records damage, effects
 * and healing, and registers summons so their actions count as their owner's.
 *
 * <p>Readers use the attachment's existing data and fall back to a fresh empty log, so reading never
 * attaches anything to an entity; recording creates the attachment when needed.
 */
public final class CombatTracking {

    private CombatTracking() {}

    /**
     * A living entity's damage log.
     *
     * @param entity the living entity whose log to read
     * @return the entity's {@link CombatLog}, or an empty one if none has been recorded
     */
    public static CombatLog logOf(LivingEntity entity) {
        // getExistingData never creates the attachment. Changes to the fallback log are not stored
        // on the entity.
        return entity.getExistingData(CombatAttachments.COMBAT_LOG.get()).orElseGet(CombatLog::new);
    }

    /**
     * A player's healing and effect support log.
     *
     * @param player the player whose support log to read
     * @return the player's {@link SupportLog}, or an empty one if none has been recorded
     */
    public static SupportLog supportOf(Player player) {
        // Same as logOf: the fallback log is not attached to the player.
        return player.getExistingData(CombatAttachments.COMBAT_SUPPORT.get()).orElseGet(SupportLog::new);
    }

    /**
     * The players who contributed to the victim's log within the window, plus the supporters of those
     * contributors who are currently online, within the same window.
     *
     * @param victim the entity whose combat log to consult
     * @param windowTicks how far back a contribution still counts
     * @return the participating player UUIDs; empty on the client
     */
    public static Set<UUID> participants(LivingEntity victim, long windowTicks) {
        // Returns an immutable empty set on the client.
        if (!(victim.level() instanceof ServerLevel sl)) return Set.of();
        // Example: at game time 5000 with a 200-tick window, earliest is 4800, and a contribution
        // at tick 4800 still counts.
        long earliest = sl.getGameTime() - windowTicks;
        Set<UUID> damagers = logOf(victim).contributorsSince(earliest);
        // Returns an immutable empty set here; otherwise the result is a new mutable set.
        if (damagers.isEmpty()) return Set.of();
        Set<UUID> participants = new HashSet<>(damagers);
        PlayerList playerList = sl.getServer().getPlayerList();
        for (UUID damagerId : damagers) {
            // An offline damager stays in the result, but their supporters are not looked up.
            ServerPlayer damager = playerList.getPlayer(damagerId);
            if (damager != null) {
                // Only one hop: this adds supporters of damagers, not supporters of those
                // supporters.
                participants.addAll(supportOf(damager).supportersSince(earliest));
            }
        }
        return participants;
    }

    /**
     * Records damage that was dealt without going through vanilla hurting.
     *
     * @param victim the entity that was damaged
     * @param contributor the entity responsible for the damage, or {@code null} for sourceless damage
     * @param dealt the damage dealt
     * @param mitigated the damage mitigated; non-finite or negative values count as zero
     */
    public static void recordDamageOutsideVanillaHurt(LivingEntity victim, Entity contributor, float dealt, float mitigated) {
        recordDamage(victim, contributor, dealt, mitigated);
    }

    /**
     * Server-side damage recording. Damage attributable to a player other than the victim is recorded as
     * direct damage; sourceless damage may be credited indirectly; anything else counts as non-player
     * damage. Non-finite or non-positive damage is ignored.
     */
    static void recordDamage(LivingEntity victim, Entity contributor, float dealt, float mitigated) {
        if (!(victim.level() instanceof ServerLevel sl)) return;
        // NaN, infinite, zero and negative amounts are dropped, so the total never decreases.
        if (!Float.isFinite(dealt) || dealt <= 0f) {
            return;
        }
        float defensiveMitigation = Float.isFinite(mitigated) ? Math.max(0f, mitigated) : 0f;
        ServerPlayer attacker = attributedPlayer(contributor);
        // getData creates the log on first recorded damage.
        CombatLog log = victim.getData(CombatAttachments.COMBAT_LOG.get());
        long gameTime = sl.getGameTime();
        // When the attributed player is the victim, the damage falls through. With a non-null
        // contributor it is recorded as non-player damage.
        if (attacker != null && attacker != victim) {
            log.recordDirectDamage(attacker.getUUID(), dealt, defensiveMitigation, gameTime);
        } else if (contributor == null) {
            log.recordSourcelessDamage(dealt, gameTime);
        } else {
            log.recordNonPlayerDamage(dealt, gameTime);
        }
    }

    /**
     * Records a player-attributed effect application; this lands in a {@link SupportLog} when the target
     * is a player, otherwise in its {@link CombatLog}.
     *
     * @param target the entity the effect landed on
     * @param applier the entity responsible for applying the effect, which may not be a player
     * @param effectId registry id of the effect being tracked
     */
    public static void recordEffect(LivingEntity target, Entity applier, ResourceLocation effectId) {
        // Client calls and a null effect id are ignored.
        if (!(target.level() instanceof ServerLevel sl) || effectId == null) {
            return;
        }

        ServerPlayer attacker = attributedPlayer(applier);
        // Self-applied effects, and effects with no attributable player, are not recorded.
        if (attacker != null && attacker != target) {
            long gameTime = sl.getGameTime();
            // On a player target the effect goes to that player's support log. On any other entity
            // it goes to that entity's combat log.
            if (target instanceof Player supportedPlayer) {
                SupportLog support = supportedPlayer.getData(CombatAttachments.COMBAT_SUPPORT.get());
                support.recordEffect(attacker.getUUID(), effectId, gameTime);
            } else {
                CombatLog combatLog = target.getData(CombatAttachments.COMBAT_LOG.get());
                combatLog.recordEffect(attacker.getUUID(), effectId, gameTime);
            }
        }
    }

    /**
     * Records healing from one player to another.
     *
     * <p>The healer is resolved through {@link #attributedPlayer}. Self-healing, healing not attributable
     * to a player, and non-finite or non-positive amounts are ignored.
     *
     * @param healer the entity reported as responsible for the healing
     * @param healed the player who received the healing
     * @param amount the healing amount
     */
    public static void recordHealing(Entity healer, Player healed, float amount) {
        // Ignored on the client, and for NaN, infinite, zero or negative amounts.
        if (!(healed.level() instanceof ServerLevel sl) || !Float.isFinite(amount) || amount <= 0f) {
            return;
        }

        ServerPlayer supporter = attributedPlayer(healer);
        // Healing yourself is not recorded.
        if (supporter != null && supporter != healed) {
            SupportLog support = healed.getData(CombatAttachments.COMBAT_SUPPORT.get());
            support.recordHealing(supporter.getUUID(), amount, sl.getGameTime());
        }
    }

    /**
     * Registers a summon with its summoner so its actions are attributed to that player
     * (see {@link #attributedPlayer}).
     *
     * @param summon the summon entity
     * @param owner  the entity who summoned it
     */
    public static void setSummonOwner(Entity summon, Entity owner) {
        // Null arguments and client-side calls are ignored. Calling again overwrites the previous
        // owner.
        if (summon == null || owner == null || summon.level().isClientSide()) return;

        // Only the UUID is stored. It resolves to a player only while that player is online on
        // this server, so a non-player owner never resolves.
        summon.setData(CombatAttachments.SUMMON_OWNER.get(), owner.getUUID());
    }

    /**
     * Resolves an entity to the player its actions are attributable to, or {@code null} if there is none.
     * Fake players are never attributed. The entity itself counts if it is a player; otherwise its declared
     * owner if that is a player, and otherwise the online player registered as its summoner.
     *
     * @param actor the entity to resolve; may be {@code null}
     * @return the attributable server-side player, or {@code null}
     */
    public static ServerPlayer attributedPlayer(Entity actor) {
        // FakePlayer is a ServerPlayer, so this check has to come before the ServerPlayer check.
        if (actor == null || actor instanceof FakePlayer) {
            return null;
        }
        if (actor instanceof ServerPlayer direct) {
            return direct;
        }
        // A fake-player owner is rejected as well.
        return ownerOf(actor) instanceof ServerPlayer owner && !(owner instanceof FakePlayer) ? owner : null;
    }

    private static Entity ownerOf(Entity actor) {
        Entity declared = declaredOwnerOf(actor);
        // The declared owner wins only if it is a server player; otherwise the summon registration
        // is tried.
        return declared instanceof ServerPlayer ? declared : summonerOf(actor);
    }

    private static Entity declaredOwnerOf(Entity actor) {
        if (actor instanceof OwnableEntity ownable) {
            return ownable.getOwner();
        }
        if (actor instanceof TraceableEntity traceable) {
            return traceable.getOwner();
        }
        return null;
    }

    /** The online player who registered this entity as a summon via {@link #setSummonOwner}, or null if none. */
    private static ServerPlayer summonerOf(Entity summon) {
        if (!(summon.level() instanceof ServerLevel sl)) return null;
        // A missing attachment is treated like the nil UUID, meaning no summoner.
        UUID summonerId = summon.getExistingData(CombatAttachments.SUMMON_OWNER.get()).orElse(Util.NIL_UUID);
        // An offline summoner yields null, so the summon's actions are not attributed while its
        // summoner is offline.
        return Util.NIL_UUID.equals(summonerId) ? null : sl.getServer().getPlayerList().getPlayer(summonerId);
    }
}
