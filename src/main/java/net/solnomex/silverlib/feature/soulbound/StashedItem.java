/*
 * Pairs a stashed stack with the inventory slot it came from, and CODEC stores the two under
 * "inventory_slot" and "stack". The list codec walks entries one at a time. On load, each entry is
 * parsed through decodeOrSkip, and failed or empty ones are dropped. On save, each entry is
 * encoded separately, and failures are logged and omitted, so one bad stack never loses the rest
 * of the stash.
 */
package net.solnomex.silverlib.feature.soulbound;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.ListBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

// A stack taken out of the given inventory slot.
record StashedItem(int inventorySlot, ItemStack stack) {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final Codec<StashedItem> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.INT.fieldOf("inventory_slot").forGetter(StashedItem::inventorySlot),
                    ItemStack.CODEC.fieldOf("stack").forGetter(StashedItem::stack))
                    .apply(instance, StashedItem::new));

    // Unreadable entries are logged and skipped instead of failing the whole list. Partially
    // loaded entries are kept unless their stack came out empty; entries that can't be saved
    // are logged and left out.
    static final Codec<List<StashedItem>> LIST_CODEC_SKIPPING_UNREADABLE_ITEMS = new Codec<>() {
        @Override
        public <T> DataResult<Pair<List<StashedItem>, T>> decode(DynamicOps<T> ops, T input) {
            // Only a non-list input fails the whole decode; the full input is returned as the
            // unconsumed remainder.
            return ops.getStream(input).map(elements -> Pair.of(
                    elements.flatMap(element -> decodeOrSkip(ops, element).stream()).toList(), input));
        }

        @Override
        public <T> DataResult<T> encode(List<StashedItem> stash, DynamicOps<T> ops, T prefix) {
            ListBuilder<T> encodedStash = ops.listBuilder();
            for (StashedItem stashedItem : stash) {
                DataResult<T> encoded = CODEC.encodeStart(ops, stashedItem);
                encoded.error().ifPresent(error -> LOGGER.warn(
                        "Dropping unsavable soulbound stash entry {}: {}", stashedItem.stack(), error.message()));
                // A failed entry adds nothing, so the saved list can be shorter than the stash.
                encoded.result().ifPresent(encodedStash::add);
            }
            return encodedStash.build(prefix);
        }
    };

    private static <T> Optional<StashedItem> decodeOrSkip(DynamicOps<T> ops, T element) {
        // resultOrPartial keeps a partial result and logs the error, while an entry with no result
        // at all becomes an empty Optional; the filter then drops entries whose stack came out
        // empty.
        return CODEC.parse(ops, element)
                .resultOrPartial(error -> LOGGER.warn("Soulbound stash entry did not fully load: {}", error))
                .filter(stashedItem -> !stashedItem.stack().isEmpty());
    }
}
