// Stand-in for Minecraft's ClientPacketListener: the client's view of who is online (its tab list).
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The tab-list entry of a player online on the bound player's server, else null. */
    public PlayerInfo getPlayerInfo(UUID id) {
        ServerPlayer self = minecraft.player;
        if (self == null || id == null) return null;
        ServerPlayer other = self.server.getPlayerList().getPlayer(id);
        return other == null ? null : new PlayerInfo(other.getGameProfile(), minecraft.getSkinManager());
    }
}
