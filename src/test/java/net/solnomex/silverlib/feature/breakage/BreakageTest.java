/*
 * Exercises keeping items broken through Host.hurtAndBreak and Host.setDamageValue, which call the
 * breakage hooks. One listener, registered once, keeps items broken while a static flag is on, and
 * another records each ItemKeptBrokenEvent. The test level logs each break sound's position
 * instead of playing it. The tests cover a worn-out item, blocked damage, dispenser ejection,
 * repair, and cases where nothing is kept.
 */
package net.solnomex.silverlib.feature.breakage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.solnomex.silverlib.example.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BreakageTest {

    /**
     * The listeners stay on the global bus, so this flag, set before each test and cleared after,
     * decides whether they act.
     */
    static boolean keepBroken;
    static final List<ItemKeptBrokenEvent> KEPT = new ArrayList<>();

    @TempDir
    Path world;
    ServerLevel level;
    final List<BlockPos> sounds = new ArrayList<>();
    ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);

    @BeforeAll
    static void listen() {
        NeoForge.EVENT_BUS.addListener(ItemBreakingEvent.class, event -> {
            if (keepBroken) {
                event.keepBroken();
            }
        });
        NeoForge.EVENT_BUS.addListener(ItemKeptBrokenEvent.class, KEPT::add);
    }

    @BeforeEach
    void startLevel() {
        // Wraps the started server in a level whose playSound asserts the break sound and records
        // where it played.
        level = new ServerLevel(Host.startLevel(world).getServer()) {
            @Override
            public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
                assertSame(SoundEvents.ITEM_BREAK, sound);
                sounds.add(pos);
            }
        };
        keepBroken = true;
        KEPT.clear();
    }

    @AfterEach
    void stopKeeping() {
        keepBroken = false;
    }

    @Test
    void anItemWhoseDurabilityRunsOutIsKeptBrokenWhenAListenerAsks() {
        ServerPlayer holder = new ServerPlayer(level, "Alex");
        holder.setPos(3.5, 64.0, -2.5);
        // 2000 points exceeds the sword's durability, yet damage stops at the maximum, and the
        // sound plays at the holder's block: (3.5, 64, -2.5) floors to (3, 64, -3).
        Host.hurtAndBreak(sword, 2000, level, holder);

        assertEquals(1, sword.getCount());
        assertEquals(sword.getMaxDamage(), sword.getDamageValue());
        assertTrue(BrokenItems.isBroken(sword));
        assertEquals(List.of(new BlockPos(3, 64, -3)), sounds);
        assertSame(sword, KEPT.get(0).getStack());
    }

    @Test
    void aBrokenItemTakesNoDamageIsEjectedByDispensersAndIsMendedByARepair() {
        Host.hurtAndBreak(sword, 2000, level, null);
        // Zero and positive damage to a broken item are both blocked, so no second kept event is
        // recorded.
        Host.hurtAndBreak(sword, 0, level, null);
        Host.hurtAndBreak(sword, 5, level, null);
        assertTrue(BrokenItems.isBroken(sword));
        assertEquals(1, KEPT.size());
        // A broken stack gets a default behaviour that ejects it, whatever behaviour was passed
        // in.
        assertInstanceOf(DefaultDispenseItemBehavior.class, BreakageHooks.ejectBrokenItemsInsteadOf(sword, null));

        // Setting damage back to the maximum is no repair, so the marker stays.
        Host.setDamageValue(sword, sword.getMaxDamage());
        assertTrue(BrokenItems.isBroken(sword));
        // Negative damage is a repair: it passes the block, lowers damage to max minus one and
        // clears the marker.
        Host.hurtAndBreak(sword, -1, level, null);
        assertFalse(sword.has(BreakageComponents.KEPT_BROKEN.get()));
        assertEquals(sword.getMaxDamage() - 1, sword.getDamageValue());
    }

    @Test
    void withoutAListenerOrWithoutAStackNothingIsKeptAndWithoutAHolderNoSoundPlays() {
        Host.hurtAndBreak(sword, 2000, level, null);
        assertTrue(sounds.isEmpty());

        keepBroken = false;
        ItemStack other = new ItemStack(Items.DIAMOND_SWORD);
        other.setDamageValue(other.getMaxDamage());
        // With the flag off, an item at full damage is not kept broken, and the next hit destroys
        // it.
        assertFalse(BreakageHooks.keepBrokenInsteadOfDestroyingIfRequested(other, level, null));
        assertFalse(other.has(BreakageComponents.KEPT_BROKEN.get()));
        Host.hurtAndBreak(other, 1, level, null);
        assertTrue(other.isEmpty());

        keepBroken = true;
        // An empty stack is not kept and fires no event; the one kept event is the first sword's.
        assertFalse(BreakageHooks.keepBrokenInsteadOfDestroyingIfRequested(ItemStack.EMPTY, level, null));
        assertEquals(1, KEPT.size());
    }

    @Test
    void onlyAMarkedItemAtMaxDamageIsBrokenAndOtherStacksKeepTheirDispenseBehavior() {
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        diamond.set(BreakageComponents.KEPT_BROKEN.get(), Unit.INSTANCE);
        sword.set(BreakageComponents.KEPT_BROKEN.get(), Unit.INSTANCE);
        // The marker alone is not enough: the diamond takes no damage and the sword is one point
        // short of its maximum.
        sword.setDamageValue(sword.getMaxDamage() - 1);

        assertFalse(BrokenItems.isBroken(diamond));
        assertFalse(BrokenItems.isBroken(sword));
        DispenseItemBehavior own = new DispenseItemBehavior() {};
        assertSame(own, BreakageHooks.ejectBrokenItemsInsteadOf(sword, own));
    }
}
