/*
 * Registers the player attachment that holds the soulbound stash. It defaults to an empty list, is
 * saved with the codec that skips unreadable entries, is written only when non-empty, and is
 * copied to the respawned player. register must receive the mod event bus, or the attachment type
 * is never registered.
 */
package net.solnomex.silverlib.feature.soulbound;

import java.util.List;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.solnomex.silverlib.SilverLib;

final class SoulboundAttachments {

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, SilverLib.MOD_ID);

    static final Supplier<AttachmentType<List<StashedItem>>> SOULBOUND_STASH = ATTACHMENT_TYPES.register(
            "soulbound_stash",
            () -> AttachmentType.builder(List::<StashedItem>of)
                    .serialize(StashedItem.LIST_CODEC_SKIPPING_UNREADABLE_ITEMS, stash -> !stash.isEmpty())
                    // Carries the stash over to the respawned player.
                    .copyOnDeath()
                    .build());

    private SoulboundAttachments() {}

    static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
