package com.weldenor.bounties.compat;

import com.weldenor.bounties.Bounties;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * Optional integration with Numismatic Overhaul.
 *
 * <p>When it is installed, bounties are paid in its coins. Detection is a soft probe and the
 * API is reached by reflection, so the mod still builds and runs with the currency simply
 * unavailable when it is absent.</p>
 *
 * <p>Two package roots are probed, and the purse is reached through whichever holder shape
 * the found version offers. A player may carry BOTH a purse AND loose coins in their
 * inventory, and payment drains them in that order.</p>
 */
public final class NumismaticCompat {
    private NumismaticCompat() {}

    public static final String MODID = "numismaticoverhaul";

    /** Package roots, probed in this order. */
    private static final String[] PACKAGES = {
            "tallestred.numismaticoverhaul",
            "notsosig.numismaticoverhaul"
    };

    private static boolean init = false;
    private static boolean ok = false;

    /** {@code CurrencyHelper.getMoneyInInventory(Player, boolean)} -> Long. */
    private static Method inventoryMoney;
    /** {@code deduceFromInventory(Player, long)} -> boolean. */
    private static Method deduce;
    private static Method offerCoins;

    /** The player's purse, however the found version stores it. */
    private static Method holderOf;      // (Entity) -> holder object
    private static Method purseGet;      // () -> long, or (Player) -> long when modifyShape is 2
    private static Method purseModify;   // shape depends on modifyShape
    private static int modifyShape;      // 1 = (long, Player), 0 = (long), 2 = static (Player, long)

    /**
     * Probes only once: init is set before any lookup, so a failed probe is not retried. ok stays
     * false unless some package root gives all three coin methods.
     */
    private static void ensure() {
        if (init) return;
        init = true;
        if (!ModList.get().isLoaded(MODID)) return;
        for (String pkg : PACKAGES) {
            try {
                Class<?> helper = Class.forName(pkg + ".currency.CurrencyHelper");
                inventoryMoney = helper.getMethod("getMoneyInInventory", Player.class, boolean.class);
                deduce = helper.getMethod("deduceFromInventory", Player.class, long.class);
                offerCoins = helper.getMethod("offerAsCoins", Player.class, long.class);
            } catch (Throwable t) {
                // A root missing any coin method is skipped, and its purse classes are never
                // probed.
                continue;
            }
            // Purse reflection is best-effort: if it fails, only the purse is lost and
            // coins still work.
            try {
                Class<?> holderCls = Class.forName(pkg + ".cap.CurrencyHolder");
                Class<?> attacher = null;
                try { attacher = Class.forName(pkg + ".cap.CurrencyHolderAttacher"); }
                catch (ClassNotFoundException ignored) {}

                Method oneArg = null;
                try { oneArg = holderCls.getMethod("getValue", Player.class); }
                catch (NoSuchMethodException ignored) {}

                // The static getValue(Player) form needs no holder object, so holderOf stays null.
                // Shape 2 tells purse and modifyPurse to pass the player directly.
                if (oneArg != null) {
                    // Static getValue(Player) / modify(Player, long) form.
                    holderOf = null;
                    purseGet = oneArg;
                    purseModify = holderCls.getMethod("modify", Player.class, long.class);
                    modifyShape = 2;
                } else {
                    // The holder getter's name differs between versions.
                    Method getter = null;
                    for (String name : new String[]{"getCurrencyHolder", "getExampleHolderUnwrap"}) {
                        try { getter = attacher.getMethod(name, Entity.class); break; }
                        catch (NoSuchMethodException ignored) {}
                    }
                    if (getter == null) throw new NoSuchMethodException("CurrencyHolderAttacher holder getter");
                    holderOf = getter;
                    purseGet = holderCls.getMethod("getValue");
                    // Prefer modify(long, Player), else modify(long).
                    try {
                        purseModify = holderCls.getMethod("modify", long.class, Player.class);
                        modifyShape = 1;
                    } catch (NoSuchMethodException e) {
                        purseModify = holderCls.getMethod("modify", long.class);
                        modifyShape = 0;
                    }
                }
            } catch (Throwable e) {
                Bounties.LOG.warn("Numismatic Overhaul purse not found ({}), using coins only", e.toString());
                // Clearing all three together keeps the helpers consistent. purse() then reads 0
                // and hasPurse() is false, so take uses coins only and give pays everything as
                // coins.
                holderOf = purseGet = purseModify = null;
            }
            // Reached even when the purse lookup failed, because the coin methods alone are enough
            // to pay.
            ok = true;
            Bounties.LOG.info("Numismatic Overhaul found ({}), bounties are paid in its coins", pkg);
            return;
        }
        Bounties.LOG.warn("Numismatic Overhaul is loaded but no known API was found, falling back");
    }

    public static boolean available() { ensure(); return ok; }

    /**
     * Used only by the holder shapes 0 and 1.
     */
    private static Object holder(Player p) throws Exception {
        return holderOf == null ? null : holderOf.invoke(null, p);
    }

    private static long purse(Player p) throws Exception {
        if (purseGet == null) return 0L;
        if (modifyShape == 2) return (Long) purseGet.invoke(null, p);
        Object holder = holder(p);
        return holder == null ? 0L : (Long) purseGet.invoke(holder);
    }

    private static void modifyPurse(Player p, long delta) throws Exception {
        switch (modifyShape) {
            case 1 -> purseModify.invoke(holder(p), delta, p);
            case 2 -> purseModify.invoke(null, p, delta);
            default -> purseModify.invoke(holder(p), delta);
        }
    }

    /**
     * Shape 2 is static, so there is always a purse to modify. The holder shapes also need a
     * holder object for this player.
     */
    private static boolean hasPurse(Player p) throws Exception {
        return purseModify != null && (modifyShape == 2 || holder(p) != null);
    }

    /** Purse plus loose coins, the amount the player can actually spend. */
    public static long balance(ServerPlayer p) {
        // -1 means unreadable, which is distinct from a real balance of 0.
        if (!available()) return -1;
        try {
            return purse(p) + (Long) inventoryMoney.invoke(null, p, false);
        } catch (Throwable t) {
            Bounties.LOG.warn("Numismatic balance read failed: {}", t.toString());
            return -1;
        }
    }

    /** Purse first, then coins. All-or-nothing, with a verified rollback. */
    public static boolean take(ServerPlayer p, long amount) {
        if (!available()) return false;
        long fromPurse = 0, debited = 0;
        try {
            long purse = purse(p);
            long coins = (Long) inventoryMoney.invoke(null, p, false);
            if (purse + coins < amount) return false;
            // For example, purse 30, coins 50 and amount 60 give fromPurse 30, leaving rest 30 for
            // coins.
            fromPurse = Math.min(purse, amount);
            if (fromPurse > 0) {
                modifyPurse(p, -fromPurse);
                debited = fromPurse;
                // Verify the purse really paid; on a mismatch, refund whatever did move
                // and fail.
                if (purse(p) != purse - fromPurse) {
                    // Only a real shortfall is put back. For example, purse 30 and fromPurse 30
                    // but the purse now reads 10: 20 moved, so 20 is refunded.
                    debited = purse - purse(p);
                    if (debited > 0) modifyPurse(p, debited);
                    return false;
                }
            }
            long rest = amount - fromPurse;
            // A rest of zero skips the coin call. Otherwise the boolean from deduceFromInventory
            // decides success.
            if (rest <= 0 || (Boolean) deduce.invoke(null, p, rest)) return true;
            // Coins did not cover the rest: refund the purse.
            if (fromPurse > 0) modifyPurse(p, fromPurse);
            return false;
        } catch (Throwable t) {
            Bounties.LOG.warn("Numismatic take failed: {}", t.toString());
            // Any exception after the purse was debited puts what left it back. A failed refund is
            // logged as an error, and take still returns false.
            if (debited > 0) {
                try { modifyPurse(p, debited); }
                catch (Throwable ignored) {
                    Bounties.LOG.error("Could not refund {} bronze to {}'s purse", debited, p.getGameProfile().getName());
                }
            }
            return false;
        }
    }

    /** Pays into the purse when there is room, the rest as coins. */
    public static boolean give(ServerPlayer p, long amount) {
        if (!available()) return false;
        try {
            // The purse may accept only part of the amount; the rest is paid as coins.
            long landed = 0;
            if (hasPurse(p)) {
                long before = purse(p);
                modifyPurse(p, amount);
                // The clamp keeps landed within 0..amount, so the coin remainder is never negative
                // and never more than amount. For example, amount 100 and the purse rose by 70: 30
                // is paid as coins.
                landed = Math.max(0L, Math.min(amount, purse(p) - before));
            }
            // give reports true once both steps ran without throwing.
            if (landed < amount) offerCoins.invoke(null, p, amount - landed);
            return true;
        } catch (Throwable t) {
            Bounties.LOG.warn("Numismatic give failed: {}", t.toString());
            return false;
        }
    }
}
