// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

/** The stand-in has server levels only. */
public abstract class Level {
    private final GameRules gameRules = new GameRules();
    private final List<Entity> entities = new ArrayList<>();

    public boolean isClientSide() {
        return false;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public Iterable<Entity> getAllEntities() {
        return entities;
    }
}
