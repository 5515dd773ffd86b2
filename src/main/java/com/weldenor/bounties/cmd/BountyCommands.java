/*
 * Builds and registers the /bounty command tree with Brigadier: player subcommands place, list,
 * check, top, poster and collect, and an admin branch gated at permission level 2 for adjusting
 * bounties, cooldowns, the treasury and the currency item list. Each executor resolves its
 * arguments, hands the work to BountyService, BountyData or Wallet, and reports back with
 * translatable messages under the "warbornbounties." prefix. Every branch that takes a player
 * argument resolves it through one(). Currency edits rebuild the whole config list, then set and
 * save it in one step.
 */
package com.weldenor.bounties.cmd;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.weldenor.bounties.BountyService;
import com.weldenor.bounties.Config;
import com.weldenor.bounties.data.BountyData;
import com.weldenor.bounties.economy.Wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class BountyCommands {
    private BountyCommands() {
    }

    /**
     * Prepends the mod's key namespace, so tr("cmd.list_empty") looks up
     * "warbornbounties.cmd.list_empty", with args filling the translation's placeholders.
     */
    private static MutableComponent tr(String key, Object... args) {
        return Component.translatable("warbornbounties." + key, args);
    }

    /**
     * A single shared exception type; each failure calls create() to build a fresh
     * CommandSyntaxException carrying the one_player message.
     */
    private static final SimpleCommandExceptionType ONE_PLAYER = new SimpleCommandExceptionType(Component.translatable("warbornbounties.cmd.one_player"));

    /**
     * The three vanilla dimension ids get translated names. Any other id loses everything up to
     * its first colon, so "mymod:caves" shows as "caves", and an id without a colon is shown as it
     * is.
     */
    private static Component dimension(String id) {
        return switch (id) {
            case "minecraft:overworld" -> tr("dim.overworld");
            case "minecraft:the_nether" -> tr("dim.nether");
            case "minecraft:the_end" -> tr("dim.end");
            default -> Component.literal(id.contains(":") ? id.substring(id.indexOf(':') + 1) : id);
        };
    }

    /**
     * A game profile argument can match several players (a selector) or none at all, so anything
     * other than exactly one profile throws. Brigadier then shows the message to the sender
     * instead of running the command.
     */
    private static GameProfile one(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Collection<GameProfile> profiles = GameProfileArgument.getGameProfiles(ctx, "player");
        if (profiles.size() != 1) throw ONE_PLAYER.create();
        return profiles.iterator().next();
    }

    /**
     * Executors return 1 on success and 0 when nothing was done. list and top instead return how
     * many entries exist.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("bounty")
                .then(Commands.literal("place")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                        .executes(ctx -> {
                                            // Placing needs a player source; console or
                                            // command-block senders make getPlayerOrException
                                            // throw.
                                            ServerPlayer p = ctx.getSource().getPlayerOrException();
                                            GameProfile gp = one(ctx);
                                            // The plain form passes false as the last argument to
                                            // place, and the trailing "alive" literal below passes
                                            // true. place's boolean result becomes the command
                                            // result 1 or 0.
                                            return BountyService.place(p, gp.getId(), gp.getName(), LongArgumentType.getLong(ctx, "amount"), false) ? 1 : 0;
                                        })
                                        .then(Commands.literal("alive").executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().getPlayerOrException();
                                            GameProfile gp = one(ctx);
                                            return BountyService.place(p, gp.getId(), gp.getName(), LongArgumentType.getLong(ctx, "amount"), true) ? 1 : 0;
                                        })))))
                .then(Commands.literal("list").executes(ctx -> list(ctx.getSource())))
                .then(Commands.literal("check")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(ctx -> check(ctx.getSource(), one(ctx)))))
                .then(Commands.literal("top").executes(ctx -> top(ctx.getSource())))
                .then(Commands.literal("poster")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(ctx -> {
                                    // The result of printPoster is not inspected, so the command
                                    // reports 1 once a single player has been resolved.
                                    BountyService.printPoster(ctx.getSource().getPlayerOrException(), one(ctx).getId());
                                    return 1;
                                })))
                .then(Commands.literal("collect").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    // The owed amount is taken from the saved data before anything is paid. Zero
                    // or less counts as nothing owed, and the wallet is left untouched.
                    long owed = BountyData.get(p.server).takeOwed(p.getUUID());
                    if (owed <= 0) {
                        ctx.getSource().sendFailure(tr("cmd.nothing_owed"));
                        return 0;
                    }
                    Wallet.give(p, owed);
                    // Reuses the same translation key as the owed message, with the amount
                    // formatted by BountyService.money.
                    ctx.getSource().sendSuccess(() -> tr("login.owed", BountyService.money(owed)).withStyle(ChatFormatting.GREEN), false);
                    return 1;
                }))
                .then(Commands.literal("admin").requires(s -> s.hasPermission(2))
                        .then(Commands.literal("add")
                                .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                        .then(Commands.argument("amount", LongArgumentType.longArg(1)).executes(ctx -> {
                                    GameProfile gp = one(ctx);
                                    // adminAdd returns the target's new total, which is echoed
                                    // back. The true flag on sendSuccess also relays the feedback
                                    // to other operators.
                                    long total = BountyService.adminAdd(ctx.getSource().getServer(), gp.getId(), gp.getName(),
                                            LongArgumentType.getLong(ctx, "amount"));
                                    ctx.getSource().sendSuccess(() -> tr("cmd.added", gp.getName(), BountyService.money(total)), true);
                                    return 1;
                                }))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("player", GameProfileArgument.gameProfile()).executes(ctx -> {
                                    GameProfile gp = one(ctx);
                                    // remove and confiscate differ only in the boolean passed to
                                    // adminRemove: true here, false below. Both report the total
                                    // that adminRemove returns.
                                    long total = BountyService.adminRemove(ctx.getSource().getServer(), gp.getId(), true);
                                    ctx.getSource().sendSuccess(() -> tr("cmd.removed", gp.getName(), BountyService.money(total)), true);
                                    return 1;
                                })))
                        .then(Commands.literal("confiscate")
                                .then(Commands.argument("player", GameProfileArgument.gameProfile()).executes(ctx -> {
                                    GameProfile gp = one(ctx);
                                    long total = BountyService.adminRemove(ctx.getSource().getServer(), gp.getId(), false);
                                    ctx.getSource().sendSuccess(() -> tr("cmd.confiscated", gp.getName(), BountyService.money(total)), true);
                                    return 1;
                                })))
                        .then(Commands.literal("clearcooldown")
                                .then(Commands.argument("player", GameProfileArgument.gameProfile()).executes(ctx -> {
                                    GameProfile gp = one(ctx);
                                    BountyData data = BountyData.get(ctx.getSource().getServer());
                                    // Targets are keyed by the profile's UUID. If no entry exists,
                                    // nothing changes, but success is still reported.
                                    BountyData.Target t = data.targets.get(gp.getId());
                                    if (t != null) {
                                        t.cooldownUntil = 0;
                                        // Marking the data dirty is what gets the cleared cooldown
                                        // written out with the saved state.
                                        data.setDirty();
                                    }
                                    ctx.getSource().sendSuccess(() -> tr("cmd.cooldown_cleared", gp.getName()), true);
                                    return 1;
                                })))
                        .then(Commands.literal("treasury")
                                .executes(ctx -> {
                                    // Viewing the treasury is not relayed to other operators,
                                    // while setting it is.
                                    long v = BountyData.get(ctx.getSource().getServer()).treasury;
                                    ctx.getSource().sendSuccess(() -> tr("cmd.treasury", BountyService.money(v)), false);
                                    return 1;
                                })
                                .then(Commands.literal("set")
                                        .then(Commands.argument("amount", LongArgumentType.longArg(0)).executes(ctx -> {
                                            long v = LongArgumentType.getLong(ctx, "amount");
                                            BountyData data = BountyData.get(ctx.getSource().getServer());
                                            data.treasury = v;
                                            data.setDirty();
                                            ctx.getSource().sendSuccess(() -> tr("cmd.treasury", BountyService.money(v)), true);
                                            return 1;
                                        }))))
                        // Currency item list: show it, add or remove the held item, or reset to defaults.
                                .then(Commands.literal("currency")
                                        .executes(ctx -> currencyShow(ctx.getSource()))
                                        .then(Commands.literal("add")
                                                .then(Commands.argument("value", LongArgumentType.longArg(1))
                                                        .executes(ctx -> currencyAdd(ctx.getSource(),
                                                                LongArgumentType.getLong(ctx, "value")))))
                                        .then(Commands.literal("remove")
                                                .executes(ctx -> currencyRemove(ctx.getSource())))
                                        .then(Commands.literal("reset")
                                                .executes(ctx -> currencyReset(ctx.getSource()))))));
    }

    // --- currency item list management (uses the item held in the main hand) ---

    private static final List<String> DEFAULT_CURRENCY = List.of("minecraft:emerald=1", "minecraft:emerald_block=9");

    /**
     * Returns the registry key of the main-hand item as a string such as "minecraft:emerald". An
     * empty hand fails with the hold-an-item message.
     */
    private static String heldId(CommandSourceStack src) throws CommandSyntaxException {
        ItemStack held = src.getPlayerOrException().getMainHandItem();
        if (held.isEmpty()) throw new SimpleCommandExceptionType(tr("cmd.currency.hold")).create();
        return BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
    }

    /**
     * Splits at the last '=', so "minecraft:emerald=1" gives "minecraft:emerald". An entry with no
     * '=' is taken whole; either way the result is trimmed.
     */
    private static String entryId(String entry) {
        int eq = entry.lastIndexOf('=');
        return (eq < 0 ? entry : entry.substring(0, eq)).trim();
    }

    /**
     * The list is set first and then saved, so the new currency list is written to the config file
     * straight away.
     */
    private static void saveCurrency(List<String> entries) {
        Config.CURRENCY_ITEMS.set(entries);
        Config.CURRENCY_ITEMS.save();
    }

    /**
     * Prints the active wallet backend and currency name, then one line per denomination as "item
     * = value". When the backend is not "items", a grey note follows the list. Always returns 1.
     */
    private static int currencyShow(CommandSourceStack src) {
        src.sendSuccess(() -> tr("cmd.currency.backend",
                Component.literal(Wallet.backendName()).withStyle(ChatFormatting.YELLOW), Wallet.currencyName()), false);
        for (Wallet.Denom d : Wallet.denoms())
            src.sendSuccess(() -> Component.literal("  ")
                    .append(d.item().getDescription().copy().withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" = " + d.value()).withStyle(ChatFormatting.GOLD)), false);
        if (!"items".equals(Wallet.backendName()))
            src.sendSuccess(() -> tr("cmd.currency.items_idle").withStyle(ChatFormatting.GRAY), false);
        return 1;
    }

    /**
     * Drops every existing entry for the held item, then appends the new one, so re-adding
     * replaces the value and moves the item to the end. Holding an emerald with value 2 on the
     * default list gives ["minecraft:emerald_block=9", "minecraft:emerald=2"].
     */
    private static int currencyAdd(CommandSourceStack src, long value) throws CommandSyntaxException {
        String id = heldId(src);
        List<String> entries = new ArrayList<>();
        for (String e : Config.CURRENCY_ITEMS.get()) if (!entryId(e).equals(id)) entries.add(e);
        entries.add(id + "=" + value);
        saveCurrency(entries);
        src.sendSuccess(() -> tr("cmd.currency.added", id, value), true);
        return currencyShow(src);
    }

    private static int currencyRemove(CommandSourceStack src) throws CommandSyntaxException {
        String id = heldId(src);
        List<String> entries = new ArrayList<>();
        for (String e : Config.CURRENCY_ITEMS.get()) if (!entryId(e).equals(id)) entries.add(e);
        // If filtering removed nothing, the held item was never listed, and the command fails
        // before anything is saved.
        if (entries.size() == Config.CURRENCY_ITEMS.get().size())
            throw new SimpleCommandExceptionType(tr("cmd.currency.not_listed", id)).create();
        saveCurrency(entries);
        src.sendSuccess(() -> tr("cmd.currency.removed", id), true);
        return currencyShow(src);
    }

    private static int currencyReset(CommandSourceStack src) {
        // The defaults are copied into a new ArrayList before saving rather than passed in as the
        // List.of instance.
        saveCurrency(new ArrayList<>(DEFAULT_CURRENCY));
        src.sendSuccess(() -> tr("cmd.currency.reset"), true);
        return currencyShow(src);
    }

    /**
     * Lists active targets in the order activeSorted gives them. Only the first ten are printed,
     * but the return value counts all of them: with 15 active targets, ranks 1 to 10 appear and 15
     * is returned.
     */
    private static int list(CommandSourceStack src) {
        BountyData data = BountyData.get(src.getServer());
        List<BountyData.Target> active = BountyService.activeSorted(data);
        if (active.isEmpty()) {
            src.sendSuccess(() -> tr("cmd.list_empty").withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        src.sendSuccess(() -> Component.empty().append(BountyService.prefix()).append(tr("cmd.list_header").withStyle(ChatFormatting.GOLD)), false);
        int n = 0;
        for (BountyData.Target t : active) {
            if (++n > 10) break;
            // The rank is copied into a local that never changes, because the message lambda
            // cannot capture the loop counter n.
            int rank = n;
            src.sendSuccess(() -> Component.literal(rank + ". ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(t.name).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal("  "))
                    .append(BountyService.money(t.total())), false);
        }
        return active.size();
    }

    private static int check(CommandSourceStack src, GameProfile gp) {
        BountyData data = BountyData.get(src.getServer());
        BountyData.Target t = data.targets.get(gp.getId());
        // A target with no entry and a target whose total is zero or less both get the "no bounty"
        // reply.
        if (t == null || t.total() <= 0) {
            src.sendSuccess(() -> tr("cmd.check_none", gp.getName()).withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        // The message arguments are the target's name, the formatted total, and the number of
        // contribution entries.
        src.sendSuccess(() -> tr("cmd.check", Component.literal(t.name).withStyle(ChatFormatting.YELLOW),
                BountyService.money(t.total()), t.contributions.size()), false);
        // The region line appears only when BountyService.regionVisible allows it for this target.
        // Its coordinates and dimension come from the stored region fields.
        if (BountyService.regionVisible(src.getServer(), t))
            src.sendSuccess(() -> tr("cmd.check_region", t.regionX, t.regionZ, dimension(t.regionDim)).withStyle(ChatFormatting.GRAY), false);
        return 1;
    }

    private static int top(CommandSourceStack src) {
        BountyData data = BountyData.get(src.getServer());
        // The service is asked for at most ten hunters. Every returned hunter is printed, and the
        // returned count becomes the command result.
        List<BountyData.Hunter> top = BountyService.topHunters(data, 10);
        if (top.isEmpty()) {
            src.sendSuccess(() -> tr("cmd.top_empty").withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        src.sendSuccess(() -> Component.empty().append(BountyService.prefix()).append(tr("cmd.top_header").withStyle(ChatFormatting.GOLD)), false);
        int n = 0;
        for (BountyData.Hunter h : top) {
            n++;
            int rank = n;
            src.sendSuccess(() -> Component.literal(rank + ". ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(h.name).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal("  "))
                    .append(tr("cmd.top_line", h.reputation(), h.claims, h.captures,
                            BountyService.money(h.earned)).withStyle(ChatFormatting.WHITE)), false);
        }
        return top.size();
    }
}
