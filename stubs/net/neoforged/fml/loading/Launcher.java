// Stand-in for NeoForge's loader and a Minecraft server console: starts the mod as NeoForge would, then runs one
// server from a world folder, driven by lines (see README). Tests start the mod through this same code.
package net.neoforged.fml.loading;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.newtl.kidnapransom.prison.PrisonManager;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.xmat5.holdfast.server.faction.FactionStateManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import xaero.pac.common.parties.party.api.IPartyAPI;
import xaero.pac.common.server.parties.party.api.IPartyManagerAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;

public class Launcher {
    public final IEventBus modBus = BusBuilder.builder().build();
    /** Each creative tab's contents, as built at start. */
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    public MinecraftServer server;
    /** The world folder the next server starts from. */
    public Path world;
    private final PrintStream out;

    /** Loads the mod in the classes beside this launcher, with the named outside mods. */
    public Launcher(Path world, Collection<String> outsideMods, PrintStream out) {
        this.world = world;
        this.out = out;
        outsideMods.forEach(ModList.get()::add);
        // The outside mods whose items exist from the start: their coins.
        Map<String, String> coinHolders = Map.of("lightmanscurrency", "io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI",
                "numismaticoverhaul", "tallestred.numismaticoverhaul.currency.CurrencyHelper");
        for (String mod : outsideMods) {
            try {
                if (coinHolders.containsKey(mod)) Class.forName(coinHolders.get(mod));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Class<?>> classes = modClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModList.get().add(mod.value());
            try {
                // Only a constructor taking exactly (IEventBus, ModContainer) is found, while
                // NeoForge also accepts other parameter sets, such as none or one with Dist.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.value()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct mod " + mod.value(), e);
            }
        }
        // This host is a client too, so subscribers for the client dist are registered.
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || sub.value().length > 0 && !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        // RegisterEvent goes out for these three registries only, while NeoForge posts one for
        // every registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterPayloadHandlersEvent());
        // Every tab is filled once, here at load, while in NeoForge this event fires each time a
        // tab's contents are rebuilt.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL)
            tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** Every class in the folder that holds the mod's metadata, as NeoForge scans a mod file. */
    private static List<Class<?>> modClasses() {
        try {
            Path root = Path.of(Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
            List<Class<?>> out = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                    out.add(Class.forName(name.substring(0, name.length() - 6), false, Launcher.class.getClassLoader()));
                }
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server: the SERVER config and the saved data from the world folder, then the commands. */
    public MinecraftServer startServer() {
        server = new MinecraftServer(world);
        server.console = c -> out.println("[Server] " + c.getString());
        server.chatListener = (p, c) -> out.println(p.getGameProfile().getName() + ": " + c.getString());
        server.start();
        return server;
    }

    public void stopServer() {
        server.stop();
        server = null;
    }

    public ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player " + name + " online");
        return p;
    }

    /** Runs one console line; false once the line is stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> {}
            case "stop" -> { return false; }
            case "join" -> join(w[1], w.length > 2 ? w[2] : "local");
            case "leave" -> server.getPlayerList().remove(player(w[1]));
            case "op" -> server.getPlayerList().op(player(w[1]).getGameProfile());
            case "give" -> {
                ServerPlayer p = player(w[1]);
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[2])), Integer.parseInt(w[3]));
                if (!p.getInventory().add(stack) || !stack.isEmpty()) p.drop(stack, false);
            }
            case "kill" -> {
                ServerPlayer victim = player(w[2]);
                // Only the event is posted: this line neither damages nor kills the victim, unlike
                // a death in Minecraft, where LivingEntity.die posts it.
                NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(player(w[1]))));
            }
            case "tick" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--) server.tickServer(); }
            case "hold" -> {
                Inventory inv = player(w[1]).getInventory();
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[2]));
                for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(item)) { inv.selected = i; break; }
            }
            case "gamemode" -> player(w[1]).getAbilities().instabuild = w[2].equals("creative");
            case "move" -> { BlockPos p = pos(w, 2); player(w[1]).setPos(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); }
            case "setblock" -> server.overworld().setBlock(pos(w, 1), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[4])).defaultBlockState(), Block.UPDATE_ALL);
            case "use" -> player(w[1]).gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(pos(w, 2), Direction.valueOf(w[5].toUpperCase(Locale.ROOT))));
            case "useitem" -> player(w[1]).gameMode.useItem(InteractionHand.MAIN_HAND);
            case "break" -> {
                List<ItemStack> drops = server.overworld().droppedItems;
                int before = drops.size();
                player(w[1]).gameMode.destroyBlock(pos(w, 2));
                drops.subList(before, drops.size()).forEach(s -> out.println("[Drop] " + s.getHoverName().getString() + " x" + s.getCount()));
            }
            case "screen" -> printScreen();
            case "click" -> { screen().click(screen().button(line.trim().split("\\s+", 2)[1])); printScreen(); }
            case "type" -> {
                screen().click(screen().children().stream().filter(EditBox.class::isInstance).toList().get(Integer.parseInt(w[1]) - 1));
                screen().type(line.trim().split("\\s+", 3)[2]);
                printScreen();
            }
            case "key" -> { screen().press(Map.of("enter", 257, "backspace", 259, "escape", 256).get(w[1])); printScreen(); }
            case "scroll" -> {
                int n = Integer.parseInt(w[1]);
                for (int i = Math.abs(n); i > 0; i--) screen().mouseScrolled(Minecraft.WIDTH / 2.0, Minecraft.HEIGHT / 2.0, 0, -Math.signum(n));
                printScreen();
            }
            case "render" -> Minecraft.getInstance().render(pos(w, 1)).texts().forEach(t -> out.println("[Render] " + t));
            case "nametag" -> out.println("[Nametag] " + Minecraft.getInstance().nameTag(player(w[1])).getString());
            case "team" -> server.getScoreboard().addPlayerToTeam(w[1], server.getScoreboard().addPlayerTeam(w[2]));
            case "hit" -> player(w[2]).setLastHurtByMob(player(w[1]));
            case "die" -> NeoForge.EVENT_BUS.post(new LivingDeathEvent(player(w[1]), new DamageSource(null)));
            case "capture" -> PrisonManager.get(server).imprison(player(w[2]).getUUID(), player(w[1]).getUUID());
            case "release" -> PrisonManager.get(server).release(player(w[1]).getUUID());
            case "ftbteam" -> {
                UUID team = UUID.randomUUID();
                for (int i = 1; i < w.length; i++) FTBTeamsAPI.api().getManager().join(player(w[i]).getUUID(), team);
            }
            case "party" -> {
                IPartyManagerAPI parties = OpenPACServerAPI.get(server).getPartyManager();
                IPartyAPI party = parties.getPartyByMember(player(w[1]).getUUID());
                if (party == null) party = parties.createPartyForOwner(player(w[1]).getUUID());
                for (int i = 2; i < w.length; i++) party.addMember(player(w[i]).getUUID());
            }
            case "faction" -> {
                FactionStateManager.get(server).createFaction(w[1]);
                for (int i = 2; i < w.length; i++) FactionStateManager.get(server).joinFaction(player(w[i]).getUUID(), w[1]);
            }
            default -> {
                if (w[0].startsWith("/")) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
                else if (w.length > 1 && w[1].startsWith("/"))
                    server.getCommands().performPrefixedCommand(player(w[0]).createCommandSourceStack(), line.trim().substring(w[0].length()).trim());
                else out.println("Unknown line: " + line);
            }
        }
        return true;
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    /** The client's open screen: its class, the texts it draws besides button labels, then its buttons with their tooltips. */
    private void printScreen() {
        Screen s = screen();
        out.println("[Screen] " + (s == null ? "none" : s.getClass().getSimpleName()));
        if (s == null) return;
        List<String> texts = new ArrayList<>(s.drawnTexts());
        s.buttons().forEach(b -> texts.remove(b.getMessage().getString()));
        texts.forEach(t -> out.println("[Screen] " + t));
        for (Button b : s.buttons())
            out.println("[Button] " + b.getMessage().getString() + (b.getTooltip() == null ? "" : " (" + b.getTooltip().message.getString() + ")"));
    }

    /** An offline-mode player: the id comes from the name, the skin textures property names them. */
    public ServerPlayer join(String name, String ip) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        String textures = "{\"profileName\":\"" + name + "\"}";
        // Mojang's textures value also carries the profile id and skin URLs and comes signed,
        // while this one holds only the name and has no signature.
        profile.getProperties().put("textures", new Property("textures",
                Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
        ServerPlayer p = new ServerPlayer(server, server.overworld(), profile, ip);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    /** java ... Launcher [--mods a,b] [--world DIR]: reads lines from standard input until stop or its end. */
    public static void main(String[] args) throws IOException {
        List<String> mods = new ArrayList<>();
        Path world = Path.of("run");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--mods")) mods.addAll(List.of(args[i + 1].split(",")));
            else if (args[i].equals("--world")) world = Path.of(args[i + 1]);
        }
        Launcher launcher = new Launcher(world, mods, System.out);
        launcher.startServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!launcher.run(line)) break;
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        launcher.stopServer();
    }
}
