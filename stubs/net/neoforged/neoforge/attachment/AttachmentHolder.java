// Stand-in for the host, NeoForge 21.1: not its code.
package net.neoforged.neoforge.attachment;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.JavaOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

/** The data attached to an entity, saved under each type's id as {@link JavaOps} data. */
@SuppressWarnings("unchecked")
public abstract class AttachmentHolder {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    /** The data, attaching the type's default first when there is none. */
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public <T> Optional<T> getExistingData(AttachmentType<T> type) {
        return Optional.ofNullable((T) attachments.get(type));
    }

    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }

    public <T> T removeData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.remove(type.get());
    }

    /** Each attachment whose type has a codec and whose predicate allows it. */
    public Map<String, Object> serializeAttachments() {
        return serialize(type -> true);
    }

    /** Reads saved attachments; one that fails to read is logged and left at its default. */
    public void deserializeAttachments(Map<String, Object> saved) {
        saved.forEach((id, data) -> {
            AttachmentType<Object> type = (AttachmentType<Object>) ResourceLocation.read(id).result()
                    .map(NeoForgeRegistries.ATTACHMENT_TYPES::get).orElse(null);
            if (type == null || type.codec == null) {
                LOGGER.error("Unknown attachment type {}", id);
                return;
            }
            type.codec.parse(JavaOps.INSTANCE, data)
                    .resultOrPartial(error -> LOGGER.error("Failed to load attachment {}: {}", id, error))
                    .ifPresent(value -> attachments.put(type, value));
        });
    }

    /** Copies the attachments of the types marked copyOnDeath, through their codecs. */
    protected void copyAttachmentsOnDeath(AttachmentHolder from) {
        deserializeAttachments(from.serialize(type -> type.copyOnDeath));
    }

    private Map<String, Object> serialize(Predicate<AttachmentType<?>> which) {
        Map<String, Object> saved = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            AttachmentType<Object> t = (AttachmentType<Object>) type;
            if (which.test(t) && t.codec != null && t.shouldSerialize.test(value)) {
                t.codec.encodeStart(JavaOps.INSTANCE, value)
                        .resultOrPartial(error -> LOGGER.error("Failed to save attachment {}: {}", value, error))
                        .ifPresent(data -> saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(t).toString(), data));
            }
        });
        return saved;
    }
}
