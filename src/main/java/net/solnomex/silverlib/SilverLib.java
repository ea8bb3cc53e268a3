/*
 * Mod entrypoint: NeoForge constructs it with the mod's event bus, which it passes to the combat,
 * breakage and soulbound feature initializers, then it registers the soulbound settings as a
 * server config.
 */
package net.solnomex.silverlib;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.solnomex.silverlib.feature.breakage.BreakageFeature;
import net.solnomex.silverlib.feature.combat.CombatFeature;
import net.solnomex.silverlib.feature.soulbound.SoulboundConfig;
import net.solnomex.silverlib.feature.soulbound.SoulboundFeature;

@Mod(SilverLib.MOD_ID)
public class SilverLib {
    /**
     * Also the namespace under which the breakage data component and the combat attachment types
     * are registered.
     */
    public static final String MOD_ID = "silver_lib";

    public SilverLib(IEventBus modEventBus, ModContainer modContainer) {
        CombatFeature.init(modEventBus);
        BreakageFeature.init(modEventBus);
        SoulboundFeature.init(modEventBus);
        modContainer.registerConfig(ModConfig.Type.SERVER, SoulboundConfig.SPEC);
    }
}
