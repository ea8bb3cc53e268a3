// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    /**
     * Kept only as a block position; the game keeps exact double coordinates and derives the block
     * one.
     */
    private BlockPos position = new BlockPos(0, 0, 0);

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPos(double x, double y, double z) {
        this.position = BlockPos.containing(x, y, z);
    }

    public BlockPos blockPosition() {
        return position;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }
}
