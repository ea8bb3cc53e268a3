// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    @Nullable
    private final Entity entity;

    /** @param entity the entity responsible, or {@code null} for damage without one (fire, poison, falling) */
    public DamageSource(@Nullable Entity entity) {
        this.entity = entity;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }
}
