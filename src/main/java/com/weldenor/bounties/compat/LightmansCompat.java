package com.weldenor.bounties.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.slf4j.LoggerFactory;

/** Optional Lightman's Currency integration. Every call is reflective and probe-gated. */
public final class LightmansCompat {
    public static final String MODID = "lightmanscurrency";

    private LightmansCompat() {
    }

    // ===== reflection lookups, resolved once, first use =====
    private static boolean init = false;
    private static boolean present = false;
    private static Class<?> moneyApiCls;
    private static Class<?> coinApiCls;
    private static Class<?> bankApiCls;
    // money reflection members
    private static Method getPlayersHandler;   // MoneyAPI.GetPlayersMoneyHandler(Player) -> IMoneyHandler
    private static Method extractMoney;        // IMoneyHandler.extractMoney(MoneyValue, boolean simulate) -> MoneyValue leftover
    private static Method insertMoney;         // IMoneyHandler.insertMoney(MoneyValue, boolean simulate) -> MoneyValue leftover
    private static Method getStoredMoney;      // IMoneyViewer.getStoredMoney() -> MoneyView
    private static Method viewValueOf;         // MoneyView.valueOf(String uniqueName) -> MoneyValue
    private static Method getCoreValue;        // MoneyValue.getCoreValue() -> long
    private static Method getUniqueName;       // MoneyValue.getUniqueName() -> String
    private static Method valueIsEmpty;        // MoneyValue.isEmpty() -> boolean
    private static Method coinFromNumber;      // CoinValue.fromNumber(String chain, long) -> MoneyValue
    private static Method asItemList;          // CoinValue.getAsSeperatedItemList() -> List<ItemStack>
    private static Method chainDataOfCoin;     // CoinAPI.ChainDataOfCoin(ItemStack)
    private static Method chainCoreValue;      // ChainData.getCoreValue(ItemStack)
    private static Field chainName;            // ChainData.chain
    // bank reflection members
    private static Method bankDeposit;         // BankAPI.BankDepositFromServer(IBankAccount, MoneyValue) -> boolean
    private static Method playerRefOf;         // PlayerBankReference.of(UUID) -> PlayerBankReference
    private static Method bankRefGet;          // BankReference.get() -> IBankAccount

    /**
     * Resolves every reflection member on first call only; never throws.
     * On any failure, logs a warning and leaves present=false, so available() reports false.
     */
    private static void ensure() {
        if (init) {
            return;
        }
        // Set before probing so a failed lookup is not retried on each call.
        init = true;
        if (!ModList.get().isLoaded(MODID)) {
            return;
        }
        try {
            String p = "io.github.lightman314.lightmanscurrency.api.";
            moneyApiCls = Class.forName(p + "money.MoneyAPI");
            coinApiCls = Class.forName(p + "money.coins.CoinAPI");
            Class<?> moneyHandler = Class.forName(p + "capability.money.IMoneyHandler");
            Class<?> moneyViewer = Class.forName(p + "money.value.holder.IMoneyViewer");
            Class<?> moneyView = Class.forName(p + "money.value.MoneyView");
            Class<?> moneyValue = Class.forName(p + "money.value.MoneyValue");
            Class<?> coinValue = Class.forName(p + "money.value.builtin.CoinValue");
            Class<?> chainData = Class.forName(p + "money.coins.data.ChainData");
            getPlayersHandler = moneyApiCls.getMethod("GetPlayersMoneyHandler", Player.class);
            extractMoney = moneyHandler.getMethod("extractMoney", moneyValue, boolean.class);
            insertMoney = moneyHandler.getMethod("insertMoney", moneyValue, boolean.class);
            getStoredMoney = moneyViewer.getMethod("getStoredMoney");
            viewValueOf = moneyView.getMethod("valueOf", String.class);
            getCoreValue = moneyValue.getMethod("getCoreValue");
            getUniqueName = moneyValue.getMethod("getUniqueName");
            valueIsEmpty = moneyValue.getMethod("isEmpty");
            coinFromNumber = coinValue.getMethod("fromNumber", String.class, long.class);
            asItemList = coinValue.getMethod("getAsSeperatedItemList");
            chainDataOfCoin = coinApiCls.getMethod("ChainDataOfCoin", ItemStack.class);
            chainCoreValue = chainData.getMethod("getCoreValue", ItemStack.class);
            chainName = chainData.getField("chain");
            // If the classes resolve but no API instance stands behind them, that counts as
            // failure and present stays false.
            if (api(moneyApiCls) == null) {
                throw new IllegalStateException("MoneyAPI instance unavailable");
            }
            // Bank is extra and must never sink the base money fields above
            try {
                bankApiCls = Class.forName(p + "money.bank.BankAPI");
                Class<?> account = Class.forName(p + "money.bank.IBankAccount");
                Class<?> playerRef = Class.forName(p + "money.bank.reference.builtin.PlayerBankReference");
                Class<?> bankRef = Class.forName(p + "money.bank.reference.BankReference");
                bankDeposit = bankApiCls.getMethod("BankDepositFromServer", account, moneyValue);
                playerRefOf = playerRef.getMethod("of", UUID.class);
                bankRefGet = bankRef.getMethod("get");
            } catch (Throwable t) {
                // Only the bank deposit handle is cleared. deposit() checks it, so the money calls
                // keep working.
                bankDeposit = null;
                log("Lightman's bank reflection unavailable (offline payouts disabled): " + t);
            }
            // Set last, and only once all base members and the API instance are in place.
            present = true;
        } catch (Throwable t) {
            present = false;
            log("Lightman's Currency reflection init failed, falling back to items: " + t);
        }
    }

    /**
     * Returns the API singleton for {@code apiClass} via its static getApi() method, or its public static
     * API field. Returns null if both lookups miss or anything else fails; callers must handle null.
     */
    private static Object api(Class<?> apiClass) {
        if (apiClass == null) {
            return null;
        }
        try {
            return apiClass.getMethod("getApi").invoke(null);
        } catch (NoSuchMethodException missing) {
            // No public getApi(); fall through to the public API field.
        } catch (Throwable t) {
            return null;
        }
        try {
            return apiClass.getField("API").get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /** True if money support is present and reflection resolved. */
    public static boolean available() {
        ensure();
        return present;
    }

    private static String chain(String c) {
        // A null or blank chain defaults to "main". Other names are trimmed, so " main " and
        // "main" match.
        return c == null || c.isBlank() ? "main" : c.trim();
    }

    private static Object value(String chain, long amount) {
        try {
            return coinFromNumber.invoke(null, chain(chain), amount);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Object handlerOf(Player p) {
        try {
            Object api = api(moneyApiCls);
            return api == null ? null : getPlayersHandler.invoke(api, p);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Digital balance on one chain. A view miss or reflection failure = 0.
     */
    private static long walletBalance(Player player, String chain) {
        try {
            Object handler = handlerOf(player);
            // A one-unit value is built only to read the chain's unique money name, which is then
            // used to look up the stored balance.
            Object template = value(chain, 1L);
            if (handler == null || template == null) {
                return 0L;
            }
            Object view = getStoredMoney.invoke(handler);
            if (view == null) {
                return 0L;
            }
            Object have = viewValueOf.invoke(view, getUniqueName.invoke(template));
            // Negative stored values are clamped to 0.
            return have == null ? 0L : Math.max(0L, (Long) getCoreValue.invoke(have));
        } catch (Throwable t) {
            return 0L;
        }
    }

    /**
     * Pulls up to {@code core} from the wallet; returns what was actually removed.
     */
    private static long takeFromWallet(Player player, String chain, long core) {
        if (core <= 0L) {
            return 0L;
        }
        try {
            Object handler = handlerOf(player);
            Object template = value(chain, core);
            if (handler == null || template == null) {
                return 0L;
            }
            // The amount removed is measured from the balance before and after, not taken from
            // extractMoney's return. For example, 100 before and 40 after reports 60.
            long before = walletBalance(player, chain);
            extractMoney.invoke(handler, template, false);
            long after = walletBalance(player, chain);
            return Math.max(0L, before - after);
        } catch (Throwable t) {
            log("Lightman's wallet extract failed: " + t);
            return 0L;
        }
    }

    /**
     * Per-coin core value on {@code chain}, 0 for non-coin stacks or other chains.
     */
    private static long coinValue(ItemStack stack, String chain) {
        if (stack.isEmpty()) {
            return 0L;
        }
        try {
            Object api = api(coinApiCls);
            Object data = api == null ? null : chainDataOfCoin.invoke(api, stack);
            if (data == null || !chain(chain).equals(chainName.get(data))) {
                return 0L;
            }
            // Valued as a single coin; looseBalance multiplies by the stack count.
            ItemStack one = stack.copy();
            one.setCount(1);
            return Math.max(0L, (Long) chainCoreValue.invoke(data, one));
        } catch (Throwable t) {
            return 0L;
        }
    }

    /**
     * Sum of coin stacks on {@code chain} in the inventory. Digital balance lives in balance(); this is physical only.
     */
    private static long looseBalance(Player player, String chain) {
        Inventory inv = player.getInventory();
        long total = 0L;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            long v = coinValue(s, chain);
            if (v > 0L) {
                total += v * s.getCount();
            }
        }
        return total;
    }

    /**
     * Total spendable: digital wallet + physical coins. 0 when unavailable.
     */
    public static long balance(Player player, String chain) {
        if (!available()) {
            return 0L;
        }
        return walletBalance(player, chain) + looseBalance(player, chain);
    }

    /**
     * True when balance() covers {@code price}; false when unavailable or the price is negative.
     */
    public static boolean canPay(Player payer, String chain, long price) {
        return available() && price >= 0L && balance(payer, chain) >= price;
    }

    /**
     * Takes exactly {@code price} on {@code chain}; false and rolled back on shortfall. Wallet first,
     * remainder from physical coins.
     */
    public static boolean take(Player payer, String chain, long price) {
        if (!available()) {
            return false;
        }
        if (price <= 0L) {
            return true;
        }
        long wallet = walletBalance(payer, chain);
        long loose = looseBalance(payer, chain);
        // Shortfall check first
        if (wallet + loose < price) {
            return false;
        }
        // The wallet is never asked for more than it held.
        long fromWallet = takeFromWallet(payer, chain, Math.min(price, wallet));
        long need = price - fromWallet;
        // Loose coins are recounted after the wallet draw. If they no longer cover the rest, the
        // wallet part is paid back.
        if (need > 0L && looseBalance(payer, chain) < need) {
            give(payer, chain, fromWallet); // refund the wallet part
            return false;
        }
        Inventory inv = payer.getInventory();
        List<int[]> slots = new ArrayList<>(); // {slot, index into values}
        List<Long> values = new ArrayList<>();
        // Collection stops early once need is 0, which means the wallet covered everything.
        for (int i = 0; i < inv.getContainerSize() && need > 0L; i++) {
            long v = coinValue(inv.getItem(i), chain);
            if (v > 0L) {
                slots.add(new int[]{i, values.size()});
                values.add(v);
            }
        }
        // The greedy pass goes biggest coin value first and takes only whole coins that do not
        // overshoot.
        slots.sort((a, b) -> Long.compare(values.get(b[1]), values.get(a[1]))); // biggest first
        long fromLoose = 0L;
        for (int[] s : slots) {
            if (need <= 0L) {
                break;
            }
            long v = values.get(s[1]);
            ItemStack st = inv.getItem(s[0]);
            // need / v rounds down, so this pass never takes more than is owed, and the int cast
            // is bounded by the stack count. For example, need 250 with 100-coins x3 and 10-coins
            // x4 takes two 100s, then four 10s, leaving 10.
            int k = (int) Math.min(st.getCount(), need / v);
            if (k > 0) {
                st.shrink(k);
                need -= k * v;
                fromLoose += k * v;
            }
        }
        if (need > 0L) {
            // Smallest single coin covering the remainder; change is paid out as coins
            int[] best = null;
            for (int[] s : slots) {
                // Stacks emptied by the greedy pass are skipped.
                if (inv.getItem(s[0]).isEmpty()) {
                    continue;
                }
                long v = values.get(s[1]);
                if (v >= need && (best == null || v < values.get(best[1]))) {
                    best = s;
                }
            }
            if (best != null) {
                long v = values.get(best[1]);
                inv.getItem(best[0]).shrink(1);
                // Continuing the example: the last 100 coin is taken and 90 is paid back as coins,
                // while fromLoose counts only the 10 owed.
                giveCoins(payer, chain, v - need); // change
                fromLoose += need;
                need = 0L;
            }
        }
        inv.setChanged();
        if (need > 0L) {
            // The rollback returns the value through give(), wallet first and the rest as coins,
            // not the original coin items.
            give(payer, chain, fromWallet + fromLoose); // full rollback
            return false;
        }
        return true;
    }

    /**
     * Credits {@code amount} core on {@code chain}: insertMoney, leftover as physical coins. False when unavailable
     * or on failure; true for amount<=0 or once funds are placed.
     */
    public static boolean give(Player player, String chain, long amount) {
        if (!available()) {
            return false;
        }
        if (amount <= 0L) {
            return true;
        }
        try {
            Object template = value(chain, amount);
            if (template == null) {
                return false;
            }
            Object handler = handlerOf(player);
            Object left = template;
            // With no money handler, the whole amount is paid out as coins.
            if (handler != null) {
                left = insertMoney.invoke(handler, template, false);
            }
            // Whatever insertMoney could not place comes back as a leftover value and is paid as
            // coins.
            if (left != null && !((Boolean) valueIsEmpty.invoke(left))) {
                giveCoins(player, chain, (Long) getCoreValue.invoke(left)); // leftover as coins
            }
            return true;
        } catch (Throwable t) {
            log("Lightman's payout failed: " + t);
            return false;
        }
    }

    /**
     * {@code online} non-null pays the player directly, else deposits into the player's bank account.
     */
    public static boolean give(UUID id, ServerPlayer online, String chain, long amount) {
        // Online players are paid directly; otherwise the amount goes to their bank account.
        if (online != null) {
            return give(online, chain, amount);
        }
        return deposit(id, chain, amount);
    }

    /**
     * Offline bank payout. Reflection failure degrades to failed deposit.
     */
    public static boolean deposit(UUID id, String chain, long amount) {
        // Offline payouts also need the bank hooks. Without them this reports false.
        if (!available() || id == null || bankDeposit == null) {
            return false;
        }
        if (amount <= 0L) {
            return true;
        }
        try {
            Object template = value(chain, amount);
            Object ref = playerRefOf.invoke(null, id);
            Object account = ref == null ? null : bankRefGet.invoke(ref);
            Object bank = api(bankApiCls);
            if (template == null || account == null || bank == null) {
                return false;
            }
            // Only a Boolean true from the deposit counts as success.
            return bankDeposit.invoke(bank, account, template) instanceof Boolean ok && ok;
        } catch (Throwable t) {
            log("Lightman's bank deposit failed: " + t);
            return false;
        }
    }

    // Physical coins; whatever does not fit the inventory is dropped

    private static void giveCoins(Player player, String chain, long core) {
        if (core <= 0L) {
            return;
        }
        try {
            Object v = value(chain, core);
            if (v == null) {
                return;
            }
            List<ItemStack> items = (List<ItemStack>) asItemList.invoke(v);
            for (ItemStack s : items) {
                // Each stack is copied so the inventory insert does not change the list returned
                // by the value.
                ItemStack copy = s.copy();
                // add can place part of a stack and leave the rest in copy, so a leftover
                // remainder is dropped, not just a fully refused stack.
                if (!player.getInventory().add(copy) || !copy.isEmpty()) {
                    player.drop(copy, false);
                }
            }
        } catch (Throwable t) {
            log("Lightman's coin payout failed: " + t);
        }
    }

    private static void log(String msg) {
        LoggerFactory.getLogger("warbornbounties").warn(msg);
    }
}
