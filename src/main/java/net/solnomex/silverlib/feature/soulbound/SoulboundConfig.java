package net.solnomex.silverlib.feature.soulbound;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class SoulboundConfig {

    /**
     * KEEP_VANISHING_CURSED_ITEMS only follows the config file once this spec is registered for
     * the mod.
     */
    public static final ModConfigSpec SPEC;

    // True: a soulbound item with Curse of Vanishing is kept like any other soulbound item.
    // False (default): the curse wins, the item is left in the inventory and vanilla destroys
    // it on death.
    static final ModConfigSpec.BooleanValue KEEP_VANISHING_CURSED_ITEMS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Places the option in the file as soulbound.keepVanishingCursedItems.
        builder.push("soulbound");

        // Attaches to the next define call; the text mirrors the field comment above.
        builder.comment(
                "If true, a soulbound item that also carries Curse of Vanishing is kept through death like any",
                "other soulbound item. If false, the curse wins: the item is left in the inventory and vanilla",
                "destroys it on death.");

        KEEP_VANISHING_CURSED_ITEMS = builder.define("keepVanishingCursedItems", false);

        builder.pop();

        SPEC = builder.build();
    }

    private SoulboundConfig() {}
}
