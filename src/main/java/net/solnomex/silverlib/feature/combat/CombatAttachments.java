package net.solnomex.silverlib.feature.combat;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.core.UUIDUtil;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.solnomex.silverlib.SilverLib;

/**
 * Data attachment types for combat participation. A {@link CombatLog} is kept on the damaged living
 * entity, while a {@link SupportLog} is kept on the supported player.
 */
public final class CombatAttachments {

    /**
     * Registered under the mod id, for example silver_lib:combat_log. The serialize predicates
     * skip saving empty logs and an owner still at the nil UUID, so untracked entities save no
     * extra data. The nil UUID is the "no summoner" sentinel. Only the support log is copied on
     * death; the combat log is not.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, SilverLib.MOD_ID);

    /**
     * The per-player damage log, kept on a living entity and persisted while not empty: damage, mitigation
     * and effects by contributor.
     */
    public static final Supplier<AttachmentType<CombatLog>> COMBAT_LOG = ATTACHMENT_TYPES.register(
            "combat_log",
            () -> AttachmentType.builder(CombatLog::new)
                    .serialize(CombatLog.CODEC, log -> !log.isEmpty())
                    .build()
    );

    /**
     * The per-player healing and effect log, kept on the supported player and persisted while not empty.
     * Copied on death.
     */
    public static final Supplier<AttachmentType<SupportLog>> COMBAT_SUPPORT = ATTACHMENT_TYPES.register(
            "combat_support",
            () -> AttachmentType.builder(SupportLog::new)
                    .serialize(SupportLog.CODEC, log -> !log.isEmpty())
                    .copyOnDeath()
                    .build()
    );

    /**
     * The player who summoned a summon, kept on the summon and persisted when set, so damage the summon
     * deals can be attributed to its owner.
     */
    public static final Supplier<AttachmentType<UUID>> SUMMON_OWNER = ATTACHMENT_TYPES.register(
            "summon_owner",
            () -> AttachmentType.builder(() -> Util.NIL_UUID)
                    .serialize(UUIDUtil.STRING_CODEC, ownerId -> !Util.NIL_UUID.equals(ownerId))
                    .build()
    );

    private CombatAttachments() {}

    /**
     * Registers the combat attachment types on the mod event bus.
     *
     * @param modEventBus the mod-specific event bus to register the deferred register to
     */
    static void register(IEventBus modEventBus) {
        // Must run during mod construction. The attachment suppliers only resolve after this
        // register has been attached.
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
