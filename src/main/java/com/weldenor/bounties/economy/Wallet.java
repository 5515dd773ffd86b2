package com.weldenor.bounties.economy;

import com.weldenor.bounties.Bounties;
import com.weldenor.bounties.Config;
import com.weldenor.bounties.compat.LightmansCompat;
import com.weldenor.bounties.compat.NumismaticCompat;
import com.weldenor.bounties.compat.SdmEconomyCompat;
import com.weldenor.bounties.data.BountyData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Currency handling through SDM Economy, Lightman's Currency, Numismatic
 * Overhaul, or configured currency items worth a fixed number of base units each.
 * Money for offline players that no backend can deposit is recorded as owed.
 */
public final class Wallet {

    /**
     * value is the worth of one item in base units.
     */
    public record Denom(Item item, long value) {}

    /**
     * Compared by identity, so the currency list is parsed again only when the config hands back a
     * different list object.
     */
    private static List<? extends String> cachedSource;
    private static List<Denom> cachedDenoms = List.of();

    private Wallet() {}

    /** Resolved SDM currency, or null when SDM Economy is not in use. */
    public static String sdmCurrency() {
        Config.Backend b = Config.PAYMENT_BACKEND.get();
        if (b != Config.Backend.AUTO && b != Config.Backend.SDM) return null;
        return SdmEconomyCompat.resolveCurrency(Config.SDM_CURRENCY.get());
    }

    /** Whether the Lightman's Currency backend drives the economy. */
    public static boolean useLightmans() {
        Config.Backend b = Config.PAYMENT_BACKEND.get();
        if (b != Config.Backend.AUTO && b != Config.Backend.LIGHTMANS) return false;
        // In AUTO mode a resolved SDM currency takes precedence over Lightman's.
        return (b == Config.Backend.LIGHTMANS || sdmCurrency() == null) && LightmansCompat.available();
    }

    /** Whether the Numismatic Overhaul backend drives the economy. */
    public static boolean useNumismatic() {
        Config.Backend b = Config.PAYMENT_BACKEND.get();
        if (b == Config.Backend.NUMISMATIC) return NumismaticCompat.available();
        // Backend precedence here and in every method below is SDM, then Lightman's, then
        // Numismatic, then items.
        return b == Config.Backend.AUTO && sdmCurrency() == null && !useLightmans()
                && NumismaticCompat.available();
    }

    /** What this economy's money is called right now — SDM rules when active. */
    public static String currencyName() {
        String sdm = sdmCurrency();
        if (sdm != null) {
            String name = Config.SDM_CURRENCY_NAME.get().trim();
            return name.isEmpty() ? sdm : name;
        }
        if (useLightmans()) return Config.LIGHTMANS_CURRENCY_NAME.get();
        if (useNumismatic()) return Config.NUMISMATIC_CURRENCY_NAME.get();
        return Config.ITEM_CURRENCY_NAME.get();
    }

    /** Name of the backend actually driving the economy right now (for messages). */
    public static String backendName() {
        if (sdmCurrency() != null) return "SDM Economy";
        if (useLightmans()) return "Lightman's Currency";
        if (useNumismatic()) return "Numismatic Overhaul";
        return "items";
    }

    /** Denominations sorted highest-value first. */
    public static List<Denom> denoms() {
        List<? extends String> src = Config.CURRENCY_ITEMS.get();
        if (src != cachedSource) {
            List<Denom> out = new ArrayList<>();
            for (String s : src) {
                // The last '=' splits item from value, e.g. "minecraft:emerald=9" gives one
                // emerald worth 9; entries with no '=' or an empty item part are skipped.
                int eq = s.lastIndexOf('=');
                if (eq <= 0) continue;
                try {
                    ResourceLocation id = ResourceLocation.parse(s.substring(0, eq).trim());
                    long v = Long.parseLong(s.substring(eq + 1).trim());
                    Item item = BuiltInRegistries.ITEM.get(id);
                    // An unknown id resolves to air in the item registry, so it is rejected along
                    // with non-positive values.
                    if (item == Items.AIR || v <= 0) {
                        Bounties.LOG.warn("Ignoring currency entry '{}': unknown item or bad value", s);
                        continue;
                    }
                    out.add(new Denom(item, v));
                } catch (Exception e) {
                    Bounties.LOG.warn("Ignoring currency entry '{}': {}", s, e.toString());
                }
            }
            out.sort(Comparator.comparingLong(Denom::value).reversed());
            cachedDenoms = out;
            cachedSource = src;
        }
        return cachedDenoms;
    }

    private static long valueOf(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        for (Denom d : denoms()) {
            // With the list sorted highest first, an item listed twice is valued at its higher
            // entry.
            if (stack.is(d.item())) return d.value() * stack.getCount();
        }
        return 0;
    }

    /** Player's total wealth, in base units. */
    public static long balance(ServerPlayer p) {
        String sdm = sdmCurrency();
        // Negative backend balances are reported as 0.
        if (sdm != null) return Math.max(0, SdmEconomyCompat.balance(p, sdm));
        if (useLightmans()) return Math.max(0, LightmansCompat.balance(p, Config.LIGHTMANS_CHAIN.get()));
        if (useNumismatic()) return Math.max(0, NumismaticCompat.balance(p));
        Inventory inv = p.getInventory();
        long sum = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) sum += valueOf(inv.getItem(i));
        return sum;
    }

    /** Takes {@code amount} from the player, giving back change. Returns success. */
    public static boolean take(ServerPlayer p, long amount) {
        if (amount <= 0) return true;
        String sdm = sdmCurrency();
        if (sdm != null) return SdmEconomyCompat.take(p, sdm, amount);
        if (useLightmans()) return LightmansCompat.take(p, Config.LIGHTMANS_CHAIN.get(), amount);
        if (useNumismatic()) return NumismaticCompat.take(p, amount);
        // Checking the full balance first means the item loop never removes part of a payment and
        // then fails.
        if (balance(p) < amount) return false;
        Inventory inv = p.getInventory();
        // Smallest denominations are spent first so larger items are broken only when the small
        // ones run out.
        List<Denom> ascending = new ArrayList<>(denoms());
        // An item listed twice is spent at the value valueOf gives it, its higher entry.
        ascending.removeIf(d -> valueOf(new ItemStack(d.item())) != d.value());
        ascending.sort(Comparator.comparingLong(Denom::value));
        long removed = 0;
        for (Denom d : ascending) {
            for (int i = 0; i < inv.getContainerSize() && removed < amount; i++) {
                ItemStack s = inv.getItem(i);
                if (s.isEmpty() || !s.is(d.item())) continue;
                long stillNeeded = amount - removed;
                // Rounds up to whole items, e.g. 7 still needed from items worth 5 takes 2 items
                // (10), and the extra 3 comes back as change below.
                int count = (int) Math.min(s.getCount(), (stillNeeded + d.value() - 1) / d.value());
                s.shrink(count);
                removed += count * d.value();
            }
            if (removed >= amount) break;
        }
        inv.setChanged();
        // Change is paid through give, so a remainder smaller than the smallest item is only
        // logged.
        if (removed > amount) give(p, removed - amount); // rounding up to whole items can overshoot
        return removed >= amount;
    }

    /** Gives {@code amount} to the player, as the largest currency items that fit when paying in items. */
    public static void give(ServerPlayer p, long amount) {
        if (amount <= 0) return;
        String sdm = sdmCurrency();
        // A backend that refuses the payment is followed by item payment, never by a different
        // backend.
        if (sdm != null && SdmEconomyCompat.give(p, sdm, amount)) return;
        if (useLightmans() && LightmansCompat.give(p, Config.LIGHTMANS_CHAIN.get(), amount)) return;
        if (useNumismatic() && NumismaticCompat.give(p, amount)) return;
        long left = amount;
        for (Denom d : denoms()) {
            // Greedy from the largest item, e.g. 23 with items worth 9 and 1 gives 2 × 9 and 5 ×
            // 1.
            long n = left / d.value();
            if (n <= 0) continue;
            left -= n * d.value();
            // Splits the count into stacks no larger than the item's max stack size.
            int max = new ItemStack(d.item()).getMaxStackSize();
            while (n > 0) {
                int c = (int) Math.min(n, max);
                n -= c;
                ItemStack stack = new ItemStack(d.item(), c);
                // add can place part of a stack and leave the rest in it, so whatever is left over
                // is dropped at the player.
                if (!p.getInventory().add(stack) || !stack.isEmpty()) p.drop(stack, false);
            }
        }
        // Amounts below the smallest denomination can't be represented; log them.
        if (left > 0) {
            Bounties.LOG.warn("Could not pay {} unit(s) to {}: smaller than the smallest currency item", left, p.getGameProfile().getName());
        }
    }

    /**
     * Gives money now if the player is online, otherwise deposits it through the
     * backend or holds it as owed.
     */
    public static void credit(MinecraftServer server, UUID who, long amount) {
        if (amount <= 0) return;
        ServerPlayer online = server.getPlayerList().getPlayer(who);
        if (online != null) give(online, amount);
        else {
            // Offline: deposit through SDM or Lightman's when possible, otherwise record it as owed.
            String sdm = sdmCurrency();
            if (sdm != null && SdmEconomyCompat.deposit(who, sdm, amount)) return;
            if (useLightmans() && LightmansCompat.deposit(who, Config.LIGHTMANS_CHAIN.get(), amount)) return;
            // Offline payouts in the Numismatic or item economy always end up here, as do refused
            // SDM or Lightman's deposits.
            BountyData.get(server).addOwed(who, amount);
        }
    }
}
