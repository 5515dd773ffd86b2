/*
 * Keeps a server-wide record of money placed on players' heads and moves it between posters,
 * hunters and a treasury held in BountyData. A posting is validated and paid for through Wallet
 * before a Contribution is stored. Claims come from a PvP kill or from the per-call capture check,
 * pass TeamCompat, then empty the pot, set a cooldown and credit the hunter. everySecond drives
 * capture checks, glow, region snapshots and expiry refunds on fixed multiples of its counter. The
 * paths that change pot totals end in syncWanted so clients get fresh nameplate data, while the
 * board and the poster read targets through the same entry builder.
 */
package com.weldenor.bounties;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.weldenor.bounties.compat.HoldfastCompat;
import com.weldenor.bounties.compat.KidnapCompat;
import com.weldenor.bounties.compat.TeamCompat;
import com.weldenor.bounties.data.BountyData;
import com.weldenor.bounties.economy.Wallet;
import com.weldenor.bounties.item.WantedPosterItem;
import com.weldenor.bounties.net.BoardDataMsg;
import com.weldenor.bounties.net.BountyEntry;
import com.weldenor.bounties.net.HunterRow;
import com.weldenor.bounties.net.Network;
import com.weldenor.bounties.net.PosterMsg;
import com.weldenor.bounties.net.WantedSyncMsg;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Server-side bounty logic: placing, claiming, the periodic clock, board views, posters and nameplates. */
public final class BountyService {

    /**
     * At most this many targets go to the board; with 120 active targets, only the 50 with the
     * largest pots are sent.
     */
    private static final int BOARD_ROWS = 50;
    /**
     * Length of the hunter leaderboard sent with the board.
     */
    private static final int TOP_HUNTERS = 10;
    /**
     * Only static members; never instantiated.
     */
    private BountyService() {}

    /** How a money amount reads in chat, in the configured money's own name; shortened amounts show the exact one on hover.*/
    public static MutableComponent money(long amount) {
        // The shortened form from Num.compact is the visible text, followed by the configured
        // currency name.
        MutableComponent c = Component.literal(Num.compact(amount) + " " + Wallet.currencyName())
                .withStyle(ChatFormatting.GOLD);
        // The hover is attached only when Num.isShortened reports that the visible text is not the
        // exact amount.
        if (Num.isShortened(amount)) {
            // Locale.ROOT keeps the grouping separator independent of the server's default locale,
            // so 1234567 reads as 1,234,567.
            String exact = String.format(Locale.ROOT, "%,d %s", amount, Wallet.currencyName());
            c.withStyle(s -> s.withHoverEvent(new HoverEvent(
                    HoverEvent.Action.SHOW_TEXT, Component.literal(exact))));
        }
        return c;
    }

    /** A player's name, highlighted so it stands out of chat.*/
    private static MutableComponent name(String n) {
        return Component.literal(n).withStyle(ChatFormatting.YELLOW);
    }

    /**
     * Every key gets the "warbornbounties." prefix, so "place.self" resolves as
     * "warbornbounties.place.self"; args fill the translation's placeholders in order.
     */
    private static MutableComponent tr(String key, Object... args) {
        return Component.translatable("warbornbounties." + key, args);
    }

    /**
     * Wall-clock milliseconds; placedAt, cooldownUntil and regionAt all use this scale, which is
     * why the 60_000 and 3_600_000 divisors below assume milliseconds.
     */
    public static long now() { return System.currentTimeMillis(); }

    /** The tax taken on a posting of this size, rounded up.*/
    public static long taxFor(long amount) {
        // A percentage of zero or less means no tax at all.
        int pct = Config.POSTING_TAX_PERCENT.get();
        if (pct <= 0) return 0L;
        // Adding 99 before dividing rounds up: 250 at 3% gives (750 + 99) / 100 = 8 instead of
        // 7.5.
        return (amount * pct + 99) / 100;
    }

    /** Resolves a player name to a profile, online players first, then the profile cache.*/
    public static Optional<GameProfile> resolve(MinecraftServer server, String name) {
        // An online player is checked first, so their live profile is used even if the cache holds
        // an older one.
        ServerPlayer online = server.getPlayerList().getPlayerByName(name);
        if (online != null) return Optional.of(online.getGameProfile());
        // Without a profile cache, offline names cannot be resolved and the result is empty.
        if (server.getProfileCache() == null) return Optional.empty();
        return server.getProfileCache().get(name);
    }

    /** The textures property value of an online player, for rendering their head on the board; empty if none.*/
    private static String skinOf(ServerPlayer p) {
        // The loop returns on its first pass, so only the first textures property is used.
        for (Property prop : p.getGameProfile().getProperties().get("textures")) return prop.value();
        return "";
    }

    /** True when the given player's own land lies within half a region plus the configured buffer of a position.*/
    private static boolean nearOwnLand(MinecraftServer server, UUID id, String dim, int x, int z) {
        // With the option off, no position ever counts as near own land.
        if (!Config.HIDE_NEAR_OWN_LAND.get()) return false;
        // The search box reaches half a region plus the buffer on each side; with region size 256
        // and buffer 64, reach is 192, so the box spans x-192..x+192 and z-192..z+192.
        int reach = Config.REGION_SIZE.get() / 2 + Config.OWN_LAND_BUFFER.get();
        return HoldfastCompat.ownLandWithin(server, id, dim, x - reach, z - reach, x + reach, z + reach);
    }

    /** True when this target's last known region may be shown right now.*/
    public static boolean regionVisible(MinecraftServer server, BountyData.Target t) {
        // The own-land test runs on each call, so land gained after the snapshot hides an already
        // stored region.
        return Config.REGION_SIZE.get() > 0 && t.hasRegion &&
                !nearOwnLand(server, t.id, t.regionDim, t.regionX, t.regionZ);
    }

    /** Updates a target's name and skin, and snaps their position to the region grid and stores it.*/
    private static void recordSeen(BountyData.Target t, ServerPlayer p) {
        // The name is refreshed on every sighting, so a renamed player shows their current name.
        t.name = p.getGameProfile().getName();
        String skin = skinOf(p);
        // An empty skin keeps the previously stored one.
        if (!skin.isEmpty()) t.skin = skin;
        int size = Config.REGION_SIZE.get();
        if (size > 0) {
            String dim = p.level().dimension().location().toString();
            // Snaps to the nearest multiple of the region size: with size 100, x = 149.7 gives
            // round(1.497) = 1, so 100, and x = 150 gives round(1.5) = 2, so 200.
            int x = (int) (Math.round(p.getX() / size) * size);
            int z = (int) (Math.round(p.getZ() / size) * size);
            // Near their own land: keep the previously stored region.
            if (nearOwnLand(p.server, p.getUUID(), dim, x, z)) return;
            t.hasRegion = true;
            t.regionDim = dim;
            t.regionX = x;
            t.regionZ = z;
            t.regionAt = now();
        } else {
            // A region size of zero or less turns regions off and clears any stored one from view.
            t.hasRegion = false;
        }
    }

    // =============================================================================================
    //  Placing
    // =============================================================================================

    /** True when alive-only bounties and alive claims are enabled and the Kidnap mod is present.*/
    public static boolean aliveOnlyAllowed() {
        // All three conditions must hold; failing any one of them refuses alive-only postings.
        return Config.ALIVE_ONLY_BOUNTIES.get() && Config.ALIVE_CLAIMS.get() && KidnapCompat.present();
    }

    /** Puts money on a head. Returns false with a reason already sent to the player when it cannot be done.*/
    public static boolean place(ServerPlayer poster, UUID targetId, String targetName, long amount, boolean aliveOnly) {
        var server = poster.server;
        BountyData data = BountyData.get(server);

        long min = Config.MIN_BOUNTY.get();
        long max = Config.MAX_BOUNTY_PER_POST.get();
        // The minimum is always enforced, even when it is zero or negative.
        if (amount < min) {
            poster.sendSystemMessage(tr("place.too_small", money(min)).withStyle(ChatFormatting.RED));
            return false;
        }
        // A maximum of zero or less means there is no cap per posting.
        if (max > 0 && amount > max) {
            poster.sendSystemMessage(tr("place.too_large", money(max)).withStyle(ChatFormatting.RED));
            return false;
        }
        if (aliveOnly && !aliveOnlyAllowed()) {
            poster.sendSystemMessage(tr("place.alive_unavailable").withStyle(ChatFormatting.RED));
            return false;
        }
        // Posting on oneself is refused unless the config allows it.
        if (targetId.equals(poster.getUUID()) && !Config.ALLOW_SELF_POSTING.get()) {
            poster.sendSystemMessage(tr("place.self").withStyle(ChatFormatting.RED));
            return false;
        }

        BountyData.Target existing = data.targets.get(targetId);
        // The cooldown is set by a claim, so a freshly claimed head cannot be reposted until it
        // passes.
        if (existing != null && existing.cooldownUntil > now()) {
            // Remaining minutes round up with a floor of 1: 61 seconds left gives (61000 + 59999)
            // / 60000 = 2.
            long mins = Math.max(1, (existing.cooldownUntil - now() + 59999) / 60000);
            poster.sendSystemMessage(tr("place.cooldown", name(targetName), mins)
                    .withStyle(ChatFormatting.RED));
            return false;
        }

        // The bounty and its tax are taken in a single Wallet.take; if it fails, nothing is stored
        // and no target record is touched.
        long tax = taxFor(amount);
        if (!Wallet.take(poster, amount + tax)) {
            poster.sendSystemMessage(tr("place.cannot_afford", money(amount + tax), money(Wallet.balance(poster)))
                    .withStyle(ChatFormatting.RED));
            return false;
        }

        // The target record is only reached after payment has succeeded.
        BountyData.Target t = data.target(targetId, targetName);
        BountyData.Contribution c = new BountyData.Contribution();
        c.poster = poster.getUUID();
        c.posterName = poster.getGameProfile().getName();
        c.amount = amount;
        c.placedAt = now();
        c.aliveOnly = aliveOnly;
        t.contributions.add(c);
        // The tax goes to the treasury, not into the pot.
        data.treasury += tax;

        ServerPlayer targetOnline = server.getPlayerList().getPlayer(targetId);
        // An online target's snapshot is refreshed so the board shows a current name, skin and
        // region.
        if (targetOnline != null) recordSeen(t, targetOnline);
        data.setDirty();

        // The total covers every poster's contributions, so the messages show the whole pot rather
        // than this posting alone.
        long total = t.total();
        MutableComponent done = tax > 0
                ? tr("place.done_tax", money(amount), name(t.name), money(tax), money(total))
                : tr("place.done", money(amount), name(t.name), money(total));
        if (aliveOnly) done.append(" ").append(tr("place.alive_note"));
        poster.sendSystemMessage(done.withStyle(ChatFormatting.GREEN));

        // The broadcast threshold is compared with this posting's amount, not with the pot total.
        if (Config.BROADCAST_PLACEMENTS.get() && amount >= Config.BROADCAST_MINIMUM.get()) {
            MutableComponent line = Config.REVEAL_POSTER_NAMES.get()
                    ? tr("broadcast.placed_by", name(c.posterName), money(amount), name(t.name), money(total))
                    : tr("broadcast.placed", money(amount), name(t.name), money(total));
            if (aliveOnly) line.append(" ").append(tr("place.alive_note").withStyle(ChatFormatting.RED));
            server.getPlayerList().broadcastSystemMessage(
                    Component.empty().append(prefix()).append(line), false);
        }
        // The target is told unless they are the poster, which can happen when self-posting is
        // allowed.
        if (targetOnline != null && targetOnline != poster) {
            targetOnline.sendSystemMessage(tr("place.you_are_wanted", money(total))
                    .withStyle(ChatFormatting.RED));
        }
        syncWanted(server);
        return true;
    }

    public static MutableComponent prefix() {
        return Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                .append(tr("prefix").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD))
                .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY));
    }

    // =============================================================================================
    //  Claiming
    // =============================================================================================

    /** A PvP death. The killer is the hunter unless they are the victim.*/
    public static void onPlayerKilled(ServerPlayer victim, ServerPlayer killer) {
        // A kill is always a non-alive claim; when killer and victim are the same player, claim
        // returns false right away.
        claim(victim.server, killer.getUUID(), killer.getGameProfile().getName(),
                killer, victim.getUUID(), victim.getGameProfile().getName(), victim, false);
    }

    /**
     * Pays the target's pot to the hunter after the team checks; alive claims may add a bonus from the treasury.
     * Returns whether anything was paid.
     */
    public static boolean claim(MinecraftServer server, UUID hunterId, String hunterName, ServerPlayer hunter,
                                UUID targetId, String targetName, ServerPlayer target, boolean alive) {
        // A player can never collect their own bounty.
        if (hunterId.equals(targetId)) return false;
        BountyData data = BountyData.get(server);
        BountyData.Target t = data.targets.get(targetId);
        // A player with no target record or an empty pot yields no claim.
        if (t == null) return false;

        long total = t.total();
        if (total <= 0) return false;
        // A stored empty name is filled from the caller's name so messages have something to show.
        if (t.name.isEmpty()) t.name = targetName;

        // A block refuses the whole claim and leaves the bounties in place.
        TeamCompat.Block block = TeamCompat.check(server, hunterId, hunterName, hunter, targetId, t.name, target);
        // The message key ends in the block constant's name in lower case; the hunter is null when
        // the captor is offline, so nobody is told.
        if (block != null) {
            if (hunter != null) {
                hunter.sendSystemMessage(tr("claim.blocked." + block.name().toLowerCase(Locale.ROOT), name(t.name))
                        .withStyle(ChatFormatting.RED));
            }
            return false;
        }

        // A kill voids the alive-only contributions before the rest is paid.
        if (!alive && t.aliveOnlyTotal() > 0) {
            // Once the alive-only money is refunded, the total is recomputed; if nothing else was
            // in the pot, the method returns without paying and without setting a cooldown.
            long voided = voidAliveOnly(server, data, t, hunterName);
            if (hunter != null) hunter.sendSystemMessage(tr("claim.voided", name(t.name), money(voided))
                    .withStyle(ChatFormatting.RED));
            if (Config.BROADCAST_CLAIMS.get() && voided >= Config.BROADCAST_MINIMUM.get()) {
                server.getPlayerList().broadcastSystemMessage(Component.empty().append(prefix())
                        .append(tr("broadcast.voided", name(hunterName), name(t.name), money(voided))), false);
            }
            total = t.total();
            data.setDirty();
            if (total <= 0) {
                syncWanted(server);
                return false;
            }
        }

        long bonus = 0;
        if (alive) {
            // The bonus is a floored percentage of the pot: a total of 1000 at 20% gives 200.
            bonus = total * Config.ALIVE_BONUS_PERCENT.get() / 100;
            // When the bonus must come from the treasury, it is capped at the treasury's balance:
            // with 150 in the treasury, the bonus is 150 and the payout is 1150.
            if (Config.ALIVE_BONUS_FROM_TREASURY_ONLY.get()) bonus = Math.min(bonus, data.treasury);
            data.treasury -= Config.ALIVE_BONUS_FROM_TREASURY_ONLY.get() ? bonus : Math.min(bonus, data.treasury);
        }
        long payout = total + bonus;

        // Empty the pot and start the posting cooldown.
        t.contributions.clear();
        // Config minutes become milliseconds; place refuses new postings on this head until then,
        // unless adminAdd resets it.
        t.cooldownUntil = now() + Config.CLAIM_COOLDOWN_MINUTES.get() * 60_000L;
        // This flag makes checkCaptures skip the target for the rest of the current capture, so
        // one capture pays only once.
        if (alive) t.heldClaimed = true;

        BountyData.Hunter h = data.hunter(hunterId, hunterName);
        h.earned += payout;
        // heads is a set of target ids; a repeat head still adds to earned but not to scoreEarned
        // or to the claim and capture counts.
        boolean firstHead = h.heads.add(t.id);
        if (firstHead) {
            h.scoreEarned += payout;
            if (alive) h.captures++;
            else h.claims++;
        }
        data.setDirty();

        // Payment goes by id rather than through the hunter object, which is null when the captor
        // is not online.
        Wallet.credit(server, hunterId, payout);
        if (hunter != null) {
            // An alive claim with a bonus names the pot and the bonus separately; otherwise the
            // single payout is shown.
            hunter.sendSystemMessage(bonus > 0
                            ? tr("claim.paid_alive", money(total), name(t.name), money(bonus))
                            .withStyle(ChatFormatting.GREEN)
                            : tr("claim.paid", money(payout), name(t.name))
                            .withStyle(ChatFormatting.GREEN));
            if (!firstHead) hunter.sendSystemMessage(tr("claim.repeat_head", name(t.name)).withStyle(ChatFormatting.GRAY));
        }
        if (target != null) {
            // The target hears the pot total, without any bonus.
            target.sendSystemMessage(tr("claim.you_were_claimed", name(hunterName), money(total))
                    .withStyle(ChatFormatting.GRAY));
        }
        // The claim broadcast threshold is compared with the pot before the bonus, while the
        // message shows the full payout.
        if (Config.BROADCAST_CLAIMS.get() && total >= Config.BROADCAST_MINIMUM.get()) {
            Component line = alive
                    ? tr("broadcast.claimed_alive", name(hunterName), name(t.name), money(payout))
                    : tr("broadcast.claimed", name(hunterName), name(t.name), money(payout));
            server.getPlayerList().broadcastSystemMessage(Component.empty().append(prefix()).append(line), false);
        }
        syncWanted(server);
        return true;
    }

    /** Removes the alive-only contributions from the pot and returns their sum. Player posters are refunded;
     * money the server posted is simply dropped.*/
    private static long voidAliveOnly(MinecraftServer server, BountyData data, BountyData.Target t, String killerName) {
        // The sum includes money the server posted, even though that part is not refunded.
        long voided = 0;
        // An explicit iterator allows removing entries while the list is being walked.
        Iterator<BountyData.Contribution> it = t.contributions.iterator();
        while (it.hasNext()) {
            BountyData.Contribution c = it.next();
            if (!c.aliveOnly) continue;
            it.remove();
            voided += c.amount;
            if (SERVER_POSTER.equals(c.poster)) continue;
            Wallet.credit(server, c.poster, c.amount);
            ServerPlayer p = server.getPlayerList().getPlayer(c.poster);
            if (p != null) p.sendSystemMessage(tr("alive.voided_refund", name(killerName), name(t.name), money(c.amount))
                    .withStyle(ChatFormatting.GRAY));
        }
        return voided;
    }

    // =============================================================================================
    //  The clock
    // =============================================================================================

    private static int seconds;

    /**
     * The static counter advances by one on each call: capture checks run every call, glow on even
     * counts, regions on multiples of 30 and expiry on multiples of 60, so with one call a second
     * these run every 2, 30 and 60 seconds.
     */
    public static void everySecond(MinecraftServer server) {
        seconds++;
        BountyData data = BountyData.get(server);

        if (Config.ALIVE_CLAIMS.get() && KidnapCompat.present()) checkCaptures(server, data);
        if (seconds % 2 == 0) applyGlow(server, data);     // refresh well before the 3 seconds it lasts.
        if (seconds % 30 == 0) updateRegions(server, data);
        if (seconds % 60 == 0) expire(server, data);
    }

    private static void checkCaptures(MinecraftServer server, BountyData data) {
        // Iterates over a copy of the targets so the map itself is not walked while claims run.
        for (BountyData.Target t : new ArrayList<>(data.targets.values())) {
            UUID captor = KidnapCompat.captorOf(server, t.id);
            // Without a captor the flag is reset, so a later capture can claim the head again.
            if (captor == null) {
                if (t.heldClaimed) {
                    t.heldClaimed = false;
                    data.setDirty();
                }
                continue;
            }
            // Skips a head already claimed during this capture, or one with nothing in the pot.
            if (t.heldClaimed || t.total() <= 0) continue;
            ServerPlayer hunter = server.getPlayerList().getPlayer(captor);
            // The captor's name comes from the online player, then from the profile cache, and
            // falls back to "?".
            String hunterName = hunter != null ? hunter.getGameProfile().getName()
                    : server.getProfileCache() == null ? "?"
                    : server.getProfileCache().get(captor).map(GameProfile::getName).orElse("?");
            ServerPlayer target = server.getPlayerList().getPlayer(t.id);
            // A refused claim is not retried every second for as long as the capture lasts.
            if (!claim(server, captor, hunterName, hunter, t.id, t.name, target, true)) {
                // A successful claim sets the flag itself; this covers refusals such as a team
                // block, which would otherwise repeat each call.
                t.heldClaimed = true;
                data.setDirty();
            }
        }
    }

    private static void applyGlow(MinecraftServer server, BountyData data) {
        long threshold = Config.GLOW_THRESHOLD.get();
        // A threshold of zero or less turns glowing off.
        if (threshold <= 0) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            BountyData.Target t = data.targets.get(p.getUUID());
            if (t != null && t.total() >= threshold) {
                // 60 ticks of Glowing at level 0, marked ambient, with no particles and no icon.
                p.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0, true, false, false));
            }
        }
    }

    private static void updateRegions(MinecraftServer server, BountyData data) {
        boolean changed = false;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            BountyData.Target t = data.targets.get(p.getUUID());
            // Only online targets with money on their head get snapshots; changed is set even when
            // recordSeen kept the previous region.
            if (t != null && t.total() > 0) {
                recordSeen(t, p);
                changed = true;
            }
        }
        if (changed) data.setDirty();
    }

    private static void expire(MinecraftServer server, BountyData data) {
        int hours = Config.EXPIRY_HOURS.get();
        // An expiry of zero or less hours means contributions never lapse.
        if (hours <= 0) return;
        // With 48 hours, the cutoff lies 172,800,000 ms back; a contribution placed at or before
        // it is removed.
        long cutoff = now() - hours * 3_600_000L;
        boolean changed = false;
        for (BountyData.Target t : data.targets.values()) {
            Iterator<BountyData.Contribution> it = t.contributions.iterator();
            while (it.hasNext()) {
                BountyData.Contribution c = it.next();
                if (c.placedAt > cutoff) continue;
                it.remove();
                changed = true;
                // Server-posted money is dropped without a refund.
                if (SERVER_POSTER.equals(c.poster)) continue;
                Wallet.credit(server, c.poster, c.amount);
                ServerPlayer p = server.getPlayerList().getPlayer(c.poster);
                if (p != null) p.sendSystemMessage(tr("expired.refund", name(t.name), money(c.amount))
                        .withStyle(ChatFormatting.GRAY));
            }
        }
        // Clients are only resynced when something actually expired.
        if (changed) {
            data.setDirty();
            syncWanted(server);
        }
    }

    public static void onLogin(ServerPlayer p) {
        var server = p.server;
        BountyData data = BountyData.get(server);

        // Money owed from earlier is paid into the player's wallet with Wallet.give as soon as
        // they log in.
        long owed = data.takeOwed(p.getUUID());
        if (owed > 0) {
            Wallet.give(p, owed);
            p.sendSystemMessage(Component.empty().append(prefix())
                    .append(tr("login.owed", money(owed)).withStyle(ChatFormatting.GREEN)));
        }
        // A returning target's name, skin and region are refreshed right away.
        BountyData.Target t = data.targets.get(p.getUUID());
        if (t != null) {
            // The snapshot is refreshed even when the pot is empty, so the record keeps a current
            // name and skin.
            recordSeen(t, p);
            data.setDirty();
            if (t.total() > 0) {
                p.sendSystemMessage(Component.empty().append(prefix())
                        .append(tr("login.wanted", money(t.total())).withStyle(ChatFormatting.RED)));
            }
        }
        // Only this player receives the nameplate map here; other clients are untouched.
        Network.toClient(p, wantedMsg(data));
    }

    /** The poster id of money the server puts on someone. Such money is never refunded.*/
    public static final UUID SERVER_POSTER = new UUID(0, 0);

    /**
     * Adds server money with no tax, no wallet charge and none of the minimum, maximum or self
     * checks; the contribution is never alive-only, and the broadcast never names a poster.
     */
    public static long adminAdd(MinecraftServer server, UUID targetId, String targetName, long amount) {
        BountyData data = BountyData.get(server);
        BountyData.Target t = data.target(targetId, targetName);
        BountyData.Contribution c = new BountyData.Contribution();
        c.poster = SERVER_POSTER;
        c.posterName = "Server";
        c.amount = amount;
        c.placedAt = now();
        t.contributions.add(c);
        ServerPlayer online = server.getPlayerList().getPlayer(targetId);
        if (online != null) recordSeen(t, online);
        // An admin bounty clears any claim cooldown on the target.
        t.cooldownUntil = 0;
        data.setDirty();
        long total = t.total();
        if (Config.BROADCAST_PLACEMENTS.get() && amount >= Config.BROADCAST_MINIMUM.get()) {
            server.getPlayerList().broadcastSystemMessage(Component.empty().append(prefix())
                    .append(tr("broadcast.placed", money(amount), name(t.name), money(total))), false);
        }
        syncWanted(server);
        // Returns the target's new pot total.
        return total;
    }

    /** Withdraws a head entirely and returns the removed total. Player posters' money is refunded to them or, without
     * refund, moved to the treasury; server-posted money is dropped.*/
    public static long adminRemove(MinecraftServer server, UUID targetId, boolean refund) {
        BountyData data = BountyData.get(server);
        BountyData.Target t = data.targets.get(targetId);
        // An unknown target removes nothing and returns 0.
        if (t == null) return 0;
        long total = 0;
        // The returned total includes server money, even though that money is neither refunded nor
        // moved.
        for (BountyData.Contribution c : t.contributions) {
            total += c.amount;
            if (SERVER_POSTER.equals(c.poster)) continue;
            if (refund) Wallet.credit(server, c.poster, c.amount);
            else data.treasury += c.amount;
        }
        // The target record stays with an empty pot, and its cooldown is left as it was.
        t.contributions.clear();
        data.setDirty();
        syncWanted(server);
        return total;
    }

    // =============================================================================================
    //  Views
    // =============================================================================================

    public static List<BountyData.Target> activeSorted(BountyData data) {
        // Only targets with a positive pot are listed, largest first; the order of equal pots
        // follows map iteration.
        List<BountyData.Target> list = new ArrayList<>();
        for (BountyData.Target t : data.targets.values()) if (t.total() > 0) list.add(t);
        list.sort(Comparator.comparingLong(BountyData.Target::total).reversed());
        return list;
    }

    public static List<BountyData.Hunter> topHunters(BountyData data, int n) {
        List<BountyData.Hunter> list = new ArrayList<>(data.hunters.values());
        // Sorted by reputation, highest first; the result may be a subList view of the sorted
        // list.
        list.sort(Comparator.comparingLong(BountyData.Hunter::reputation).reversed());
        return list.size() > n ? list.subList(0, n) : list;
    }

    private static BountyEntry entry(MinecraftServer server, BountyData.Target t) {
        boolean showRegion = regionVisible(server, t);
        long expiresAt = 0;
        // The expiry shown is when the oldest contribution lapses, not the whole pot: with 24
        // hours, that is oldestPlacedAt + 86,400,000.
        if (Config.EXPIRY_HOURS.get() > 0 && !t.contributions.isEmpty()) {
            expiresAt = t.oldestPlacedAt() + Config.EXPIRY_HOURS.get() * 3_600_000L;
        }
        StringBuilder posters = new StringBuilder();
        if (Config.REVEAL_POSTER_NAMES.get()) {
            // Poster names are de-duplicated by exact string and listed in the order they first
            // appear.
            Set<String> seen = new HashSet<>();
            for (BountyData.Contribution c : t.contributions) {
                if (!seen.add(c.posterName)) continue;
                if (posters.length() > 0) posters.append(", ");
                posters.append(c.posterName);
            }
        }
        // Region age and time left are whole minutes, floored and never negative. -1 means there
        // is no expiry. A hidden region's coordinates are not sent.
        return new BountyEntry(t.id, t.name, t.total(), t.contributions.size(),
                showRegion, showRegion ? t.regionDim : "", showRegion ? t.regionX : 0, showRegion ? t.regionZ : 0,
                showRegion ? Math.max(0, (now() - t.regionAt) / 60_000) : 0,
                expiresAt > 0 ? Math.max(0, (expiresAt - now()) / 60_000) : -1,
                t.skin, server.getPlayerList().getPlayer(t.id) != null,
                posters.toString(), t.aliveOnlyTotal());
    }

    /**
     * Every active target is sorted first, and only the top BOARD_ROWS are turned into entries.
     */
    public static BoardDataMsg boardFor(ServerPlayer viewer) {
        var server = viewer.server;
        BountyData data = BountyData.get(server);

        List<BountyEntry> entries = new ArrayList<>();
        for (BountyData.Target t : activeSorted(data)) {
            entries.add(entry(server, t));
            if (entries.size() >= BOARD_ROWS) break;
        }
        List<HunterRow> hunters = new ArrayList<>();
        for (BountyData.Hunter h : topHunters(data, TOP_HUNTERS)) {
            hunters.add(new HunterRow(h.name, h.claims, h.captures, h.earned, h.reputation()));
        }
        // The message also carries the currency, minimum, tax, the viewer's balance and the poster
        // costs, so the client can show prices without asking again.
        return new BoardDataMsg(entries, hunters, Wallet.currencyName(), Config.MIN_BOUNTY.get(), Config.POSTING_TAX_PERCENT.get(),
                Wallet.balance(viewer), Config.POSTER_PAPER_COST.get(), Config.POSTER_PRINT_COST.get(),
                aliveOnlyAllowed());
    }

    public static void openBoard(ServerPlayer p) {
        Network.toClient(p, boardFor(p));
    }

    /**
     * An unknown target gets a blank entry under the fallback name: zero total, no region, -1 for
     * no expiry, and marked offline.
     */
    public static PosterMsg posterFor(MinecraftServer server, UUID targetId, String fallbackName) {
        BountyData data = BountyData.get(server);
        BountyData.Target t = data.targets.get(targetId);
        if (t == null) {
            return new PosterMsg(new BountyEntry(targetId, fallbackName, 0, 0, false,
                    "", 0, 0, 0, -1, "", false, "", 0), Wallet.currencyName());
        }
        return new PosterMsg(entry(server, t), Wallet.currencyName());
    }

    // =============================================================================================
    //  Posters
    // =============================================================================================

    public static void printPoster(ServerPlayer p, UUID targetId) {
        BountyData data = BountyData.get(p.server);
        BountyData.Target t = data.targets.get(targetId);
        // A poster can only be printed for a head with money on it.
        if (t == null || t.total() <= 0) {
            p.sendSystemMessage(tr("poster.no_bounty").withStyle(ChatFormatting.RED));
            return;
        }
        // Players with instabuild pay neither paper nor money.
        boolean free = p.getAbilities().instabuild;
        int paper = free ? 0 : Config.POSTER_PAPER_COST.get();
        long price = free ? 0 : Config.POSTER_PRINT_COST.get();
        // Paper is counted before any money is taken, so a player short of paper is never charged.
        if (paper > 0 && p.getInventory().countItem(Items.PAPER) < paper) {
            p.sendSystemMessage(tr("poster.need_paper", paper).withStyle(ChatFormatting.RED));
            return;
        }
        if (price > 0) {
            if (!Wallet.take(p, price)) {
                p.sendSystemMessage(tr("poster.cannot_afford", money(price), money(Wallet.balance(p)))
                        .withStyle(ChatFormatting.RED));
                return;
            }
            // The print price goes to the treasury.
            data.treasury += price;
            data.setDirty();
        }
        if (paper > 0) {
            int left = paper;
            // Walks inventory slots, shrinking paper stacks until the required count is removed;
            // the earlier count check ensures enough is there.
            for (int i = 0; i < p.getInventory().getContainerSize() && left > 0; i++) {
                ItemStack s = p.getInventory().getItem(i);
                if (s.is(Items.PAPER)) {
                    int n = Math.min(left, s.getCount());
                    s.shrink(n);
                    left -= n;
                }
            }
        }
        // The poster item is built from the target's id, name and current total at the moment of
        // printing.
        ItemStack poster = WantedPosterItem.create(t.id, t.name, t.total());
        // Whatever part of the poster the inventory could not take is dropped at the player.
        if (!p.getInventory().add(poster) || !poster.isEmpty()) p.drop(poster, false);
        p.sendSystemMessage(tr("poster.printed", name(t.name)).withStyle(ChatFormatting.GREEN));
    }

    // =============================================================================================
    //  Nameplates
    // =============================================================================================

    public static WantedSyncMsg wantedMsg(BountyData data) {
        // Only pots at or above NAMEPLATE_THRESHOLD are included; a threshold of zero or less
        // sends an empty map.
        Map<UUID, Long> map = new HashMap<>();
        long threshold = Config.NAMEPLATE_THRESHOLD.get();
        if (threshold > 0) {
            for (BountyData.Target t : data.targets.values()) {
                long total = t.total();
                if (total >= threshold) map.put(t.id, total);
            }
        }
        return new WantedSyncMsg(map);
    }

    /**
     * The message is built once and sent to every online player.
     */
    public static void syncWanted(MinecraftServer server) {
        WantedSyncMsg msg = wantedMsg(BountyData.get(server));
        for (ServerPlayer p : server.getPlayerList().getPlayers()) Network.toClient(p, msg);
    }
}
