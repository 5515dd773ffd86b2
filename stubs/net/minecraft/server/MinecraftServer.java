// Stand-in for Minecraft's MinecraftServer: one world folder, its overworld, players, commands and the tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Holds a single level, the overworld, where Minecraft also runs the Nether and the End, and its
 * tick posts only ServerTickEvent.Post, without the ServerTickEvent.Pre that NeoForge fires before
 * it.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache;
    private final Scoreboard scoreboard = new Scoreboard();
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    /** Where console output goes. */
    public Consumer<Component> console = c -> {};
    /** Told of every chat line a player receives. */
    public BiConsumer<ServerPlayer, Component> chatListener = (p, c) -> {};

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.profileCache = new GameProfileCache(worldDir.resolve("usercache.json"));
        this.overworld = new ServerLevel(this, worldDir);
    }

    /** Loads the server configs and the world, then builds the commands. */
    public void start() {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
        overworld.load();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public void tickServer() {
        overworld.tickBlockEntities();
        for (ServerPlayer p : playerList.getPlayers()) p.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Players leave, the world and the configs are saved. */
    public void stop() {
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) playerList.remove(p);
        overworld.save();
        profileCache.save();
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
    }

    public Path getWorldPath() { return worldDir; }

    public PlayerList getPlayerList() { return playerList; }

    public GameProfileCache getProfileCache() { return profileCache; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4, console); }
}
