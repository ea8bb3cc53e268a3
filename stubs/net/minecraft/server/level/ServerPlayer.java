// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class ServerPlayer extends Player {
    private final String name;

    /** A player of a server that signs nobody in, so the UUID follows from the name. */
    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public String getScoreboardName() {
        return name;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Takes over what survives death: the inventory under keepInventory, and the attachments copied on death. */
    public void restoreFrom(ServerPlayer that) {
        if (level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            getInventory().replaceWith(that.getInventory());
        }
        copyAttachmentsOnDeath(that);
    }
}
