// Stand-in for Minecraft's PlayerList: the players online, the operators, each player's inventory for the run, and chat to everyone.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    /** The inventories of players who left, given back when they join again. */
    private final Map<UUID, Inventory> inventories = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player joins: they are listed and cached, the local client binds to them if it is free, and the login is posted. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        Inventory kept = inventories.remove(player.getUUID());
        if (kept != null) player.getInventory().replaceWith(kept);
        server.getProfileCache().add(player.getGameProfile());
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            mc.player = player;
            player.serverLevel().sendAllTo(mc);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        inventories.put(player.getUUID(), player.getInventory());
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == player) mc.logout();
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }

    /** Every online player, and the console, gets the line. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.console.accept(message);
        for (ServerPlayer p : new ArrayList<>(players)) p.sendSystemMessage(message);
    }
}
