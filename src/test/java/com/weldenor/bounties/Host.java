package com.weldenor.bounties;

import com.weldenor.bounties.data.BountyData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Launcher;

/**
 * Test host: the mod is started once per test class (each class runs in its own JVM) through the stand-in
 * launcher, as NeoForge would; each test gets a server on a fresh world folder.
 */
public final class Host {
    private static Launcher launcher;
    public static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    private Host() {}

    /** Loads the mod (once) with the named outside mods, and starts a server on a new world. */
    public static Launcher start(String... outsideMods) {
        try {
            if (launcher == null) launcher = new Launcher(null, List.of(outsideMods), new PrintStream(OUT, true));
            launcher.world = Files.createTempDirectory("world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        launcher.startServer();
        return launcher;
    }

    public static void stop() {
        if (launcher != null && launcher.server != null) launcher.stopServer();
    }

    /** Stops the server and starts it again on the same world. */
    public static MinecraftServer restart() {
        launcher.stopServer();
        return launcher.startServer();
    }

    public static MinecraftServer server() { return launcher.server; }

    public static void run(String... lines) {
        for (String l : lines) launcher.run(l);
    }

    public static ServerPlayer join(String name) { return join(name, "local"); }

    public static ServerPlayer join(String name, String ip) { return launcher.join(name, ip); }

    public static ServerPlayer player(String name) { return launcher.player(name); }

    public static BountyData data() { return BountyData.get(server()); }

    /** Every chat line the player received, one per line. */
    public static String chat(ServerPlayer p) {
        return p.messages.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    public static String last(ServerPlayer p) {
        return p.messages.isEmpty() ? "" : p.messages.get(p.messages.size() - 1).getString();
    }

    /** Alice (the client) puts 100 on Bob, prints his poster and holds it; returns the held poster. */
    public static net.minecraft.world.item.ItemStack holdBobsPoster() {
        ServerPlayer alice = join("Alice");
        join("Bob", "10.0.0.2");
        run("give Alice minecraft:emerald 64", "give Alice minecraft:emerald_block 10", "give Alice minecraft:paper 1",
                "Alice /bounty place Bob 100", "Alice /bounty poster Bob");
        for (int i = 0; i < 36; i++) if (alice.getInventory().getItem(i).is(Bounties.WANTED_POSTER.get())) alice.getInventory().selected = i;
        return alice.getMainHandItem();
    }

    public static int emeralds(ServerPlayer p) { return p.getInventory().countItem(Items.EMERALD); }
}
