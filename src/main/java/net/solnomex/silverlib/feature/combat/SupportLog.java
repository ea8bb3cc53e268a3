/*
 * Per-entity record of support received, holding one merged Support per supporter UUID. The
 * package-private record methods build a single-contribution Support and merge it into the map, so
 * healing sums, effects collect into a set, and the latest tick is kept. Readers get copies or
 * freshly built sets rather than the live map. CODEC saves the map under "supporters", with UUIDs
 * written as strings.
 */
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

// Healing and applied effects received, keyed by the supporter's UUID.
public final class SupportLog {

    public static final Codec<SupportLog> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.unboundedMap(UUIDUtil.STRING_CODEC, Support.CODEC)
                            .fieldOf("supporters").forGetter(log -> log.supports))
                    .apply(instance, SupportLog::new));

    private final Map<UUID, Support> supports;

    public SupportLog() {
        this(Map.of());
    }

    private SupportLog(Map<UUID, Support> supports) {
        // The map is copied into a HashMap so merge can modify it even when the given map is
        // immutable, as Map.of is.
        this.supports = new HashMap<>(supports);
    }

    public Optional<Support> support(UUID supporterId) {
        return Optional.ofNullable(supports.get(supporterId));
    }

    public Set<UUID> supporters() {
        return Set.copyOf(supports.keySet());
    }

    // Supporters whose last support landed at or after the given tick.
    public Set<UUID> supportersSince(long earliestTick) {
        Set<UUID> recent = new HashSet<>();
        supports.forEach((supporterId, support) -> {
            // The bound is inclusive: with earliestTick 100, a supporter last seen at tick 100 is
            // included.
            if (support.lastSupportTick() >= earliestTick) {
                recent.add(supporterId);
            }
        });
        return recent;
    }

    public boolean isEmpty() {
        return supports.isEmpty();
    }

    void recordHealing(UUID supporterId, float healing, long gameTick) {
        merge(supporterId, new Support(healing, Set.of(), gameTick));
    }

    void recordEffect(UUID supporterId, ResourceLocation effectId, long gameTick) {
        merge(supporterId, new Support(0.0F, Set.of(effectId), gameTick));
    }

    private void merge(UUID supporterId, Support addition) {
        // A first contribution is stored as is; later ones are folded in with
        // existing.combinedWith(addition).
        supports.merge(supporterId, addition, Support::combinedWith);
    }

    // Healing accumulates; applied effects are deduplicated.
    public record Support(float healingReceived, Set<ResourceLocation> effectsApplied, long lastSupportTick) {

        /**
         * The effects field is optional and defaults to none; effects are saved as a list and read
         * back into a set, which collapses duplicates.
         */
        static final Codec<Support> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.FLOAT.fieldOf("healing").forGetter(Support::healingReceived),
                        ResourceLocation.CODEC.listOf().xmap(Set::copyOf, List::copyOf)
                                .optionalFieldOf("effects", Set.of()).forGetter(Support::effectsApplied),
                        Codec.LONG.fieldOf("tick").forGetter(Support::lastSupportTick))
                        .apply(instance, Support::new));

        // Healing sums, effects are united, and the later tick is kept.
        Support combinedWith(Support later) {
            // Example: 4 healing at tick 100 combined with 3 at tick 90 gives 7 at tick 100, so an
            // out-of-order tick never moves the time back.
            return new Support(
                    healingReceived + later.healingReceived,
                    union(effectsApplied, later.effectsApplied),
                    Math.max(lastSupportTick, later.lastSupportTick));
        }

        private static Set<ResourceLocation> union(Set<ResourceLocation> existing, Set<ResourceLocation> added) {
            // When one side is empty, the other set is returned without copying.
            if (added.isEmpty()) {
                return existing;
            }
            if (existing.isEmpty()) {
                return added;
            }
            Set<ResourceLocation> merged = new HashSet<>(existing);
            merged.addAll(added);
            return Set.copyOf(merged);
        }
    }
}
