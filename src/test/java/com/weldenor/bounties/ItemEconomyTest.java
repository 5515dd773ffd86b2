/*
 * Checks how currency items are spent and paid out, how the currency list is read, and how owed
 * money is collected. Each test starts a fresh Host with Alice, Bob and Carol, adjusts
 * Config.CURRENCY_ITEMS where it needs to, and then compares Wallet balances and inventory
 * contents. The two helpers turn item stacks into strings such as "2 minecraft:emerald", so whole
 * inventories can be compared as lists.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.economy.Wallet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Currency items and collecting owed money. */
class ItemEconomyTest {
    ServerPlayer alice, bob, carol;

    @BeforeEach
    void start() {
        Host.start();
        alice = join("Alice");
        bob = join("Bob");
        carol = join("Carol");
    }

    @AfterEach
    void stop() { Host.stop(); }

    /**
     * Keeps the order of the stacks and skips empty ones, so a list of slots becomes just the
     * items that are present.
     */
    static List<String> stacks(List<ItemStack> items) {
        List<String> out = new ArrayList<>();
        for (ItemStack s : items) if (!s.isEmpty()) out.add(s.toString());
        return out;
    }

    /**
     * Reads every slot the inventory reports, in slot order.
     */
    static List<String> inventory(ServerPlayer p) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) items.add(p.getInventory().getItem(i));
        return stacks(items);
    }

    /** Paying takes the cheapest items first and gives change; a payout uses the biggest first. */
    @Test
    void payCheapestFirstWithChangeAndPayOutBiggestFirst() {
        // Alice holds 5 + 27 = 32 and must pay 22. She spends her 5 emeralds first, then 2 blocks
        // (18), which overshoots by 1, so she gets 1 emerald back as change. That leaves 1 emerald
        // and 1 block, sorted because where the change lands is not fixed.
        run("give Alice minecraft:emerald 5", "give Alice minecraft:emerald_block 3", "Alice /bounty place Bob 20");
        assertEquals(List.of("1 minecraft:emerald", "1 minecraft:emerald_block"), inventory(alice).stream().sorted().toList());
        run("kill Carol Bob");
        // The 20 reward arrives biggest first: 2 blocks, then 2 emeralds.
        assertEquals(List.of("2 minecraft:emerald_block", "2 minecraft:emerald"), inventory(carol));
    }

    /** An item listed twice is valued and spent at its higher entry. */
    @Test
    void itemListedTwiceSpentAtHigherValue() {
        // Emerald counts as 2, so 30 emeralds are worth 60. Paying 22 for the bounty and its fee
        // leaves 38.
        Config.CURRENCY_ITEMS.set(List.of("minecraft:emerald=1", "minecraft:emerald=2"));
        run("give Alice minecraft:emerald 30", "Alice /bounty place Bob 20");
        assertEquals(38, Wallet.balance(alice));
    }

    /** Payouts come in stacks no bigger than the item allows; unknown items and bad values are skipped. */
    @Test
    void stackSizesAndBadEntries() {
        // Only ender_pearl=1 survives. The others name an unknown item, a value that is not a
        // number, a zero value, or no value at all.
        Config.CURRENCY_ITEMS.set(List.of("minecraft:no_such_item=50", "minecraft:diamond=x", "minecraft:gold_ingot=0",
                "minecraft:iron_ingot", "minecraft:ender_pearl=1"));
        run("give Alice minecraft:diamond 1", "give Alice minecraft:gold_ingot 1", "give Alice minecraft:iron_ingot 1",
                "give Alice minecraft:ender_pearl 3");
        assertEquals(3, Wallet.balance(alice));
        // 2304 sticks are 36 stacks of 64. They fill the main inventory, so the payout has to be
        // dropped.
        run("give Carol minecraft:stick 2304");
        Wallet.give(carol, 40);
        // A pearl stacks to 16, so 40 pearls come as 16, 16 and 8.
        assertEquals(List.of("16 minecraft:ender_pearl", "16 minecraft:ender_pearl", "8 minecraft:ender_pearl"), stacks(carol.dropped));
    }

    /** Collect pays what is held as owed, once. */
    @Test
    void collectPaysOwedOnce() {
        data().addOwed(alice.getUUID(), 25);
        run("Alice /bounty collect");
        assertEquals("You received 25 emeralds in bounty money owed to you.", last(alice));
        // 25 is paid as 2 blocks (18) and 7 emeralds.
        assertEquals(List.of("2 minecraft:emerald_block", "7 minecraft:emerald"), inventory(alice));
        // The first collect cleared what was owed, so the second one pays nothing and the balance
        // stays at 25.
        run("Alice /bounty collect");
        assertEquals("You have nothing to collect.", last(alice));
        assertEquals(25, Wallet.balance(alice));
    }
}
