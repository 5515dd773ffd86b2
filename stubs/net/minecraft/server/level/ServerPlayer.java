// Stand-in for Minecraft's ServerPlayer: a player connected to the server, who receives chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final String ipAddress;
    /** Every chat line this player received, kept so a run can see it. */
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, String ipAddress) {
        super(level, profile);
        this.server = server;
        this.ipAddress = ipAddress;
        setPos(0.5, 64, 0.5);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public String getIpAddress() { return ipAddress; }

    /**
     * The message is stored and passed to the server's chatListener instead of going out as a
     * packet to a client.
     */
    public void sendSystemMessage(Component message) {
        messages.add(message);
        server.chatListener.accept(this, message);
    }

    public CommandSourceStack createCommandSourceStack() {
        // An operator gets permission level 2 here, while Minecraft gives operators the server's
        // op-permission-level, which is 4 by default.
        return new CommandSourceStack(server, this, server.getPlayerList().isOp(getGameProfile()) ? 2 : 0, null);
    }
}
