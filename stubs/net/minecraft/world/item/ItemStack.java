// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, 0, Map.of());

    /** The components whose type has a codec are saved under the type's id. */
    private static final Codec<Map<DataComponentType<?>, Object>> COMPONENTS_CODEC =
            Codec.dispatchedMap(BuiltInRegistries.DATA_COMPONENT_TYPE.byNameCodec(), DataComponentType::codec);

    /** The item's id, count, damage and persistent components; an unknown item is an error. */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            Codec.INT.optionalFieldOf("damage", 0).forGetter(ItemStack::getDamageValue),
            COMPONENTS_CODEC.optionalFieldOf("components", Map.of()).forGetter(ItemStack::persistentComponents)
    ).apply(i, ItemStack::new));

    @Nullable
    private final Item item;
    private int count;
    /**
     * Held apart from the components and saved as its own damage field, where the game keeps
     * damage as a component under the components field.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0, Map.of());
    }

    private ItemStack(@Nullable Item item, int count, int damage, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.damage = damage;
        this.components = new LinkedHashMap<>(components);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 0 : item.maxStackSize;
    }

    /**
     * Copies even an empty stack, where the game returns EMPTY for one.
     */
    public ItemStack copyWithCount(int count) {
        return new ItemStack(item, count, damage, components);
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }

    /** Clamped to [0, max damage]. */
    public void setDamageValue(int damage) {
        this.damage = Math.max(0, Math.min(damage, getMaxDamage()));
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    private Map<DataComponentType<?>, Object> persistentComponents() {
        Map<DataComponentType<?>, Object> persistent = new LinkedHashMap<>(components);
        persistent.keySet().removeIf(type -> type.codec() == null);
        return persistent;
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.item == second.item && first.damage == second.damage && first.components.equals(second.components);
    }

    /** Same item, count, damage and components. */
    public static boolean matches(ItemStack first, ItemStack second) {
        return first.count == second.count && isSameItemSameComponents(first, second);
    }

    @Override
    public String toString() {
        return count + " " + (item == null ? "air" : item);
    }
}
