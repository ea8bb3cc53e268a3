// Stand-in for the host, NeoForge 21.1: not its code.
package net.neoforged.neoforge.common.damagesource;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

/** One hit: the incoming damage and what each kind of reduction took off it. */
public class DamageContainer {
    private final DamageSource source;
    private final float originalDamage;
    private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.originalDamage = originalDamage;
    }

    public DamageSource getSource() {
        return source;
    }

    public void setReduction(Reduction type, float amount) {
        reductions.put(type, amount);
    }

    public float getReduction(Reduction type) {
        return reductions.getOrDefault(type, 0.0F);
    }

    /**
     * Computed here as original damage minus all reductions, floored at zero; NeoForge stores a
     * running value instead.
     */
    public float getNewDamage() {
        float reduced = originalDamage;
        for (float reduction : reductions.values()) {
            reduced -= reduction;
        }
        return Math.max(0.0F, reduced);
    }

    public enum Reduction {
        ARMOR,
        ENCHANTMENTS,
        MOB_EFFECTS,
        INNATE_RESISTANCE
    }
}
