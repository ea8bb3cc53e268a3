// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    protected Player(Level level) {
        super(level, 20.0F);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Puts the stack into the level at the player's feet. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity dropped = new ItemEntity(level(), blockPosition().x(), blockPosition().y(), blockPosition().z(), stack);
        level().addFreshEntity(dropped);
        return dropped;
    }

    /**
     * The death drops: unless keepInventory, stacks that prevent equipment drops are destroyed and
     * every other stack is dropped.
     */
    public void dropEquipment() {
        if (level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }
        for (int slot = 0; slot < inventory.getContainerSize(); ++slot) {
            ItemStack stack = inventory.getItem(slot);
            if (!EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP)) {
                drop(stack, true, false);
            }
            inventory.setItem(slot, ItemStack.EMPTY);
        }
    }

    /** The stand-in's player always holds hotbar slot 0. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(switch (slot) {
            case MAINHAND -> 0;
            case OFFHAND -> 40;
            default -> 34 + slot.ordinal();
        });
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
