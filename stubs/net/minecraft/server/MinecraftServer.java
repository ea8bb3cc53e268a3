// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.neoforged.fml.ModLoader;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();

    /** Starts a server on the world in {@code worldFolder}, loading the mods' SERVER configs from its serverconfig folder. */
    public MinecraftServer(Path worldFolder) {
        ModLoader.loadServerConfigs(worldFolder.resolve("serverconfig"));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
