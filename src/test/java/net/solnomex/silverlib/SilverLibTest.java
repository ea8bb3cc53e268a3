/*
 * Checks that starting a level loads the mod with its registrations, event listeners and server
 * config, and that each mixin the mixin config names is a loadable class. The first test runs the
 * chain on a fresh world folder: registries, then the game-bus listeners for damage and respawn,
 * then the config file written on server start.
 */
package net.solnomex.silverlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.solnomex.silverlib.example.Host;
import net.solnomex.silverlib.feature.combat.CombatAttachments;
import net.solnomex.silverlib.feature.combat.CombatTracking;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SilverLibTest {

    @TempDir
    Path world;

    @Test
    void theLoadedModHasItsTypesItsGameBusListenersAndItsServerConfig() throws IOException {
        ServerLevel level = Host.startLevel(world);
        // All four attachment types must be registered under the mod's namespace.
        for (String name : List.of("combat_log", "combat_support", "summon_owner", "soulbound_stash")) {
            assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(id(name)));
        }
        // The holder in CombatAttachments must resolve to the very object held in the registry.
        assertSame(CombatAttachments.COMBAT_LOG.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("combat_log")));
        assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("kept_broken")));

        LivingEntity zombie = new LivingEntity(level, 20.0F) {};
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(zombie, new DamageContainer(new DamageSource(null), 2.0F)));
        assertEquals(2.0F, CombatTracking.logOf(zombie).totalDamageTaken());
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        // A stash saved as plain maps, with no count, loads as one diamond for slot 3, and the
        // respawn listener then puts it back.
        alex.deserializeAttachments(Map.of("silver_lib:soulbound_stash",
                List.of(Map.of("inventory_slot", 3, "stack", Map.of("id", "minecraft:diamond")))));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(alex));
        assertEquals("1 diamond", alex.getInventory().getItem(3).toString());

        // Starting the server writes the default SERVER config into the world's serverconfig
        // folder, with the option off and its comment.
        String config = Files.readString(world.resolve("serverconfig/silver_lib-server.toml"));
        assertTrue(config.contains("keepVanishingCursedItems = false"), config);
        assertTrue(config.contains("#If true, a soulbound item that also carries Curse of Vanishing"), config);
    }

    @Test
    void theMixinsThatTheMixinConfigNamesExist() throws Exception {
        try (InputStream json = getClass().getResourceAsStream("/silver_lib.mixins.json")) {
            // Each quoted name ending in Mixin is loaded from the mixin package; Class.forName
            // throws for a name with no class, failing the test.
            Matcher mixin = Pattern.compile("\"(\\w+Mixin)\"").matcher(new String(json.readAllBytes(), StandardCharsets.UTF_8));
            int count = 0;
            for (; mixin.find(); ++count) {
                Class.forName("net.solnomex.silverlib.mixin." + mixin.group(1));
            }
            // Three names are expected, one per mixin class.
            assertEquals(3, count);
        }
    }

    /**
     * Builds an id in the mod's namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(SilverLib.MOD_ID, path);
    }
}
