// Stand-in for Numismatic Overhaul (its coin helper and coin items): bronze 1, silver 100, gold 10000 carried as items.
package tallestred.numismaticoverhaul.currency;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CurrencyHelper {
    public static final Item BRONZE_COIN = coin("bronze_coin");
    public static final Item SILVER_COIN = coin("silver_coin");
    public static final Item GOLD_COIN = coin("gold_coin");

    /** Biggest first, with the worth of one coin. */
    private static final Item[] COINS = {GOLD_COIN, SILVER_COIN, BRONZE_COIN};
    private static final long[] WORTH = {10000L, 100L, 1L};

    private CurrencyHelper() {}

    private static Item coin(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("numismaticoverhaul", name),
                new Item(new Item.Properties()));
    }

    private static long worth(ItemStack stack) {
        for (int i = 0; i < COINS.length; i++) {
            if (!stack.isEmpty() && stack.is(COINS[i])) return WORTH[i] * stack.getCount();
        }
        return 0L;
    }

    /** Worth of all coins in the inventory; with remove set, those coins are also taken out. */
    public static long getMoneyInInventory(Player player, boolean remove) {
        Inventory inv = player.getInventory();
        long total = 0L;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            long w = worth(inv.getItem(i));
            if (w > 0) {
                total += w;
                if (remove) inv.setItem(i, ItemStack.EMPTY);
            }
        }
        if (remove) inv.setChanged();
        return total;
    }

    /** Takes value in coins, giving change back as coins; false and nothing taken when short. */
    public static boolean deduceFromInventory(Player player, long value) {
        if (value < 0) return false;
        long have = getMoneyInInventory(player, false);
        if (have < value) return false;
        getMoneyInInventory(player, true);
        offerAsCoins(player, have - value);
        return true;
    }

    /** Gives value as coins, biggest first; what does not fit the inventory is dropped. */
    public static void offerAsCoins(Player player, long value) {
        long left = Math.max(0L, value);
        for (int i = 0; i < COINS.length; i++) {
            long count = left / WORTH[i];
            left -= count * WORTH[i];
            int max = COINS[i].getDefaultMaxStackSize();
            while (count > 0) {
                int n = (int) Math.min(count, max);
                count -= n;
                ItemStack stack = new ItemStack(COINS[i], n);
                player.getInventory().add(stack);
                if (!stack.isEmpty()) player.drop(stack, false);
            }
        }
        player.getInventory().setChanged();
    }
}
