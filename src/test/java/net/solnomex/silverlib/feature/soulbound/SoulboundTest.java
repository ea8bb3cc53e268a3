/*
 * Tests soulbound items end to end: a listener keeps diamond swords, Host.dieAndRespawn stashes
 * them before death drops, and the respawn listener puts them back. It also covers keepInventory,
 * the vanishing-curse config option, full inventories, and saving and loading of the mod's
 * attachments. Drops are read from the level's entity list, which each test starts fresh.
 */
package net.solnomex.silverlib.feature.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.JavaOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.solnomex.silverlib.example.Host;
import net.solnomex.silverlib.feature.breakage.BrokenItems;
import net.solnomex.silverlib.feature.combat.CombatAttachments;
import net.solnomex.silverlib.feature.combat.CombatLog;
import net.solnomex.silverlib.feature.combat.CombatTracking;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoulboundTest {

    /**
     * Collects every stack the listener is asked about, so a test can see which stacks fired the
     * event.
     */
    static final List<ItemStack> CHECKED = new ArrayList<>();

    @TempDir
    Path world;
    ServerLevel level;
    ServerPlayer alex;
    ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);

    // Keeps swords.
    @BeforeAll
    static void listen() {
        NeoForge.EVENT_BUS.addListener(SoulboundCheckEvent.class, event -> {
            CHECKED.add(event.getStack());
            if (event.getStack().getItem() == Items.DIAMOND_SWORD) {
                event.keep();
                // keep is called twice, which has the same effect as once.
                event.keep();
            }
        });
    }

    @BeforeEach
    void startLevel() {
        level = Host.startLevel(world);
        alex = new ServerPlayer(level, "Alex");
        level.getServer().getPlayerList().placeNewPlayer(alex);
        CHECKED.clear();
    }

    @Test
    void listenersDecideWhichNonEmptyStacksAreSoulbound() {
        assertTrue(SoulboundItems.isSoulbound(alex, sword));
        assertFalse(SoulboundItems.isSoulbound(alex, new ItemStack(Items.DIAMOND)));
        assertFalse(SoulboundItems.isSoulbound(alex, ItemStack.EMPTY));
        // Only two events fired: the empty stack is answered without asking listeners.
        assertEquals(2, CHECKED.size());
    }

    @Test
    void soulboundItemsComeBackToTheirSlotsAfterDeathAndTheRestDrops() {
        alex.getInventory().setItem(7, sword);
        alex.getInventory().setItem(40, new ItemStack(Items.DIAMOND_SWORD));
        alex.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        Inventory respawned = Host.dieAndRespawn(alex).getInventory();

        // The returned stacks are compared with matches, not identity.
        assertTrue(ItemStack.matches(sword, respawned.getItem(7)));
        assertTrue(ItemStack.matches(sword, respawned.getItem(40)));
        assertTrue(respawned.getItem(0).isEmpty());
        // Only the diamonds drop; both swords came back to their slots.
        assertEquals(List.of("3 diamond"), drops());
    }

    @Test
    void underKeepInventoryNothingIsStashedAndTheInventoryIsKept() {
        level.getGameRules().getRule(GameRules.RULE_KEEPINVENTORY).set(true, level.getServer());
        alex.getInventory().setItem(7, sword);
        ServerPlayer respawned = Host.dieAndRespawn(alex);

        // With keepInventory on, nothing is stashed: the same object stays in slot 7 and no stash
        // attachment exists.
        assertSame(sword, respawned.getInventory().getItem(7));
        assertTrue(alex.getExistingData(SoulboundAttachments.SOULBOUND_STASH.get()).isEmpty());
    }

    @Test
    void aVanishingCursedItemIsKeptOnlyWhenTheConfigSaysSo() throws IOException {
        sword.set(EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP, Unit.INSTANCE);
        alex.getInventory().setItem(7, sword);
        // By default the cursed sword neither comes back nor drops.
        assertTrue(Host.dieAndRespawn(alex).getInventory().getItem(7).isEmpty());
        assertEquals(List.of(), drops());

        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/silver_lib-server.toml"), "[soulbound]\nkeepVanishingCursedItems = true\n");
        // Starting again on the same world folder reads the new config, and with the option on the
        // cursed sword comes back.
        startLevel();
        alex.getInventory().setItem(7, sword);
        assertTrue(ItemStack.matches(sword, Host.dieAndRespawn(alex).getInventory().getItem(7)));
    }

    @Test
    void aStashedItemWhoseSlotIsTakenGoesToAFreeSlotOrDropsAtTheFeet() {
        alex.setPos(1.0, 2.0, 3.0);
        // Slot 7 will be taken, and the inventory has no slot 99.
        alex.setData(SoulboundAttachments.SOULBOUND_STASH, List.of(new StashedItem(7, sword), new StashedItem(99, sword.copyWithCount(1))));
        alex.getInventory().setItem(7, new ItemStack(Items.DIAMOND));
        // Fills slots 1 to 35 except 7, leaving slot 0 as the only free one among them.
        for (int slot = 1; slot < 36; ++slot) {
            if (slot != 7) {
                alex.getInventory().setItem(slot, new ItemStack(Items.DIAMOND, 64));
            }
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(alex));

        // One sword fits in slot 0 and the other, with no free slot, drops at Alex's block
        // position; the stash is then emptied.
        assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND_SWORD), alex.getInventory().getItem(0)));
        assertEquals(List.of("1 diamond_sword"), drops());
        assertEquals(alex.blockPosition(), level.getAllEntities().iterator().next().blockPosition());
        assertTrue(alex.getData(SoulboundAttachments.SOULBOUND_STASH).isEmpty());
    }

    @Test
    void aRespawnWithAnEmptyStashChangesNothing() {
        alex.getInventory().setItem(7, sword);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(alex));

        // An empty stash leaves the same object in slot 7 and drops nothing.
        assertSame(sword, alex.getInventory().getItem(7));
        assertEquals(List.of(), drops());
    }

    @Test
    void theModsAttachmentsAreSavedAndLoaded() {
        ResourceLocation regeneration = ResourceLocation.withDefaultNamespace("regeneration");
        ServerPlayer steve = new ServerPlayer(level, "Steve");
        // Alex's log gets 2 dealt by Steve with 1 mitigated.
        CombatTracking.recordDamageOutsideVanillaHurt(alex, steve, 2.0F, 1.0F);
        CombatTracking.recordHealing(steve, alex, 3.0F);
        CombatTracking.recordEffect(alex, steve, regeneration);
        CombatTracking.setSummonOwner(alex, steve);
        sword.setDamageValue(7);
        alex.setData(SoulboundAttachments.SOULBOUND_STASH, List.of(new StashedItem(4, sword)));

        // Round-trips the attachments through their saved form onto a new player.
        ServerPlayer loaded = load(alex.serializeAttachments());
        CombatLog log = CombatTracking.logOf(loaded);
        assertEquals(2.0F, log.damageDealtBy(steve.getUUID()));
        assertEquals(1.0F, log.damageMitigatedBy(steve.getUUID()));
        assertEquals(3.0F, CombatTracking.supportOf(loaded).support(steve.getUUID()).orElseThrow().healingReceived());
        assertEquals(Set.of(regeneration), CombatTracking.supportOf(loaded).support(steve.getUUID()).orElseThrow().effectsApplied());
        assertEquals(steve.getUUID(), loaded.getData(CombatAttachments.SUMMON_OWNER.get()));
        StashedItem stashed = loaded.getData(SoulboundAttachments.SOULBOUND_STASH).get(0);
        assertEquals(4, stashed.inventorySlot());
        assertTrue(ItemStack.matches(sword, stashed.stack()));
    }

    @Test
    void emptyDataIsNotSavedAndUnreadableDataIsSkipped() {
        // getData creates default values; these and the NIL UUID owner all count as empty and are
        // not saved.
        alex.getData(CombatAttachments.COMBAT_LOG.get());
        alex.getData(CombatAttachments.COMBAT_SUPPORT.get());
        alex.setData(CombatAttachments.SUMMON_OWNER.get(), Util.NIL_UUID);
        alex.getData(SoulboundAttachments.SOULBOUND_STASH);
        assertEquals(Map.of(), alex.serializeAttachments());

        // The entry with an unknown item is skipped, and the other loads with its count of 3.
        ServerPlayer loaded = load(Map.of("silver_lib:soulbound_stash", List.of(
                Map.of("inventory_slot", 1, "stack", Map.of("id", "minecraft:no_such_item")),
                Map.of("inventory_slot", 2, "stack", Map.of("id", "minecraft:diamond", "count", 3)))));
        List<StashedItem> stash = loaded.getData(SoulboundAttachments.SOULBOUND_STASH);
        assertEquals(1, stash.size());
        assertEquals("3 diamond", stash.get(0).stack().toString());
        // A stash that is not a list loads as no attachment at all.
        assertTrue(load(Map.of("silver_lib:soulbound_stash", "not a list")).getExistingData(SoulboundAttachments.SOULBOUND_STASH.get()).isEmpty());
    }

    @Test
    void aKeptBrokenItemStaysBrokenThroughSaveAndLoad() {
        // A sword saved at full damage with the marker loads as broken.
        ItemStack broken = parse(Map.of("id", "minecraft:diamond_sword", "damage", 1561,
                "components", Map.of("silver_lib:kept_broken", Map.of())));
        assertTrue(BrokenItems.isBroken(broken));
        // Encoding and parsing it again keeps it broken, so the marker survives a save.
        assertTrue(BrokenItems.isBroken(parse(ItemStack.CODEC.encodeStart(JavaOps.INSTANCE, broken).result().orElseThrow())));
    }

    private ServerPlayer load(Map<String, Object> saved) {
        // Loads onto a new player, so nothing carries over from alex.
        ServerPlayer loaded = new ServerPlayer(level, "Alex");
        loaded.deserializeAttachments(saved);
        return loaded;
    }

    private static ItemStack parse(Object saved) {
        // orElseThrow fails the test on any parse error.
        return ItemStack.CODEC.parse(JavaOps.INSTANCE, saved).result().orElseThrow();
    }

    private List<String> drops() {
        // Casts each level entity to ItemEntity and lists its stack text, such as "3 diamond".
        List<String> drops = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            drops.add(((ItemEntity) entity).getItem().toString());
        }
        return drops;
    }
}
