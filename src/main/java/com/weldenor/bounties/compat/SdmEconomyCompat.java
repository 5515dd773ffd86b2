package com.weldenor.bounties.compat;

import com.weldenor.bounties.Bounties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * Optional integration with SDM Economy lines.
 *
 * <p>Two API families, resolved by reflection so neither line has to be on the
 * compile classpath:</p>
 *
 * <ul>
 *   <li><b>sdmeconomy 2.x</b> (modid {@code sdmeconomy}) - {@code EconomyAPI} account data
 *       with string currency names, addressed by UUID.</li>
 *   <li><b>sdm_economy 1.x</b> (modid {@code sdm_economy}) - {@code CurrencyHelper} with
 *       string currency keys, addressed by online player.</li>
 * </ul>
 *
 * <p>A currency that cannot be resolved becomes null, which everything below treats as
 * "this account cannot pay".</p>
 */
public final class SdmEconomyCompat {
    private SdmEconomyCompat() {}

    public static final String MODID = "sdmeconomy";
    public static final String LEGACY_MODID = "sdm_economy";

    /** Preferred 1.x currency key when the configured one is not found. */
    private static final String LEGACY_DEFAULT = "basic_money";

    private static boolean init = false;
    private static boolean modern = false;  // 2.x
    private static boolean legacy = false;  // 1.x

    // --- 2.x: static net.sixik.sdmeconomy.api.EconomyAPI ---
    private static Method getServerData;       // EconomyAPI.getPlayerCurrencyServerData()
    private static Method getAllCurrency;      // EconomyAPI.getAllCurrency() -> struct holding CurrencyData
    private static Method getBalance;          // Server.getBalance(UUID, String) -> struct holding a Double
    private static Method addCurrencyValue;    // Server.addCurrencyValue(UUID, String, double) -> ErrorCodes
    private static Method newPlayer;           // Server.newPlayer(UUID)
    private static Method isSuccess;           // ErrorCodes.isSuccess()
    private static Method currencyGetName;     // Currency.getName()
    private static Field structValue;          // ErrorCodeStruct.value : Object
    private static Field structCodes;          // ErrorCodeStruct.codes : ErrorCodes
    private static Field currenciesField;      // CurrencyData.currencies : List<Currency>

    // --- 1.x: static net.sixik.sdm_economy.api.CurrencyHelper ---
    private static Method legacyGet;           // getMoney(Player, String) -> long
    private static Method legacyAdd;           // addMoney(Player, String, long)
    private static Method legacyKeys;          // getAllCurrencyKeys() -> List<String>

    /**
     * Probes only once. The 2.x modid is checked first, and the 1.x line is tried only when 2.x is
     * absent, so at most one of modern and legacy becomes true.
     */
    private static void ensure() {
        if (init) return;
        init = true;
        if (ModList.get().isLoaded(MODID)) {
            try {
                Class<?> api = Class.forName("net.sixik.sdmeconomy.api.EconomyAPI");
                Class<?> server = Class.forName("net.sixik.sdmeconomy.economyData.CurrencyPlayerData$Server");
                Class<?> currencyData = Class.forName("net.sixik.sdmeconomy.economyData.CurrencyData");
                Class<?> currency = Class.forName("net.sixik.sdmeconomy.economy.Currency");
                Class<?> errStruct = Class.forName("net.sixik.sdmeconomy.utils.ErrorCodeStruct");
                Class<?> errCodes = Class.forName("net.sixik.sdmeconomy.utils.ErrorCodes");

                getServerData = api.getMethod("getPlayerCurrencyServerData");
                getAllCurrency = api.getMethod("getAllCurrency");
                getBalance = server.getMethod("getBalance", UUID.class, String.class);
                addCurrencyValue = server.getMethod("addCurrencyValue", UUID.class, String.class, double.class);
                newPlayer = server.getMethod("newPlayer", UUID.class);
                isSuccess = errCodes.getMethod("isSuccess");
                currencyGetName = currency.getMethod("getName");
                structValue = errStruct.getField("value");
                structCodes = errStruct.getField("codes");
                currenciesField = currencyData.getField("currencies");
                // Set only after every class, method and field resolved. A single missing member
                // leaves the 2.x path off entirely.
                modern = true;
                Bounties.LOG.info("SDM Economy found, bounties are paid from SDM balances");
            } catch (Throwable t) {
                Bounties.LOG.warn("SDM Economy reflection init failed, falling back: {}", t.toString());
            }
        } else if (ModList.get().isLoaded(LEGACY_MODID)) {
            try {
                Class<?> helper = Class.forName("net.sixik.sdm_economy.api.CurrencyHelper");
                legacyGet = helper.getMethod("getMoney", Player.class, String.class);
                legacyAdd = helper.getMethod("addMoney", Player.class, String.class, long.class);
                legacyKeys = helper.getMethod("getAllCurrencyKeys");
                legacy = true;
                Bounties.LOG.info("SDM Economy (1.x) found, bounties are paid from SDM balances");
            } catch (Throwable t) {
                Bounties.LOG.warn("SDM Economy (1.x) reflection init failed, falling back: {}", t.toString());
            }
        }
    }

    public static boolean available() { ensure(); return modern || legacy; }

    // ---------- 2.x ----------

    private static Object serverData() {
        // Any failure reading the server data gives null, which every caller treats as unable to
        // pay.
        try { return getServerData.invoke(null); } catch (Throwable t) { return null; }
    }

    /**
     * Null or a failed check counts as failure, so a missing result is never read as success.
     */
    private static boolean ok(Object errorCodes) {
        try { return errorCodes != null && (Boolean) isSuccess.invoke(errorCodes); }
        catch (Throwable t) { return false; }
    }

    /**
     * Canonical currency name for the configured value, or null if none can be found.
     * A set value is matched case-insensitively against the registered currencies; without
     * a match (or with a blank setting) 2.x picks the FIRST registered currency, and 1.x
     * picks {@code basic_money} if present, else the first key.
     */
    public static String resolveCurrency(String configured) {
        ensure();
        // Null and blank settings both become "". That matches nothing, so the default pick is
        // used.
        String want = configured == null ? "" : configured.trim();
        try {
            if (modern) {
                // getAllCurrency returns a result struct whose value field holds the CurrencyData.
                Object data = structValue.get(getAllCurrency.invoke(null));
                if (data == null) return null;
                if (!(currenciesField.get(data) instanceof List<?> currencies) || currencies.isEmpty()) return null;
                String first = null;
                for (Object c : currencies) {
                    String name = (String) currencyGetName.invoke(c);
                    // Currencies with a null name are skipped, both for matching and for the
                    // first-currency fallback.
                    if (name == null) continue;
                    if (first == null) first = name;
                    // For example, with currencies "Coins" and "Gold" registered, a setting of
                    // "gold" returns "Gold", and "silver" returns "Coins".
                    if (!want.isEmpty() && name.equalsIgnoreCase(want)) return name;
                }
                return first;
            } else if (legacy) {
                if (!(legacyKeys.invoke(null) instanceof List<?> keys) || keys.isEmpty()) return null;
                // Case-insensitive match first.
                for (Object k : keys) {
                    // Keys that are not strings are ignored when matching.
                    if (k instanceof String s && !want.isEmpty() && s.equalsIgnoreCase(want)) return s;
                }
                if (keys.contains(LEGACY_DEFAULT)) return LEGACY_DEFAULT;
                // Returns null when basic_money is absent and the first key is not a String.
                return keys.get(0) instanceof String s ? s : null;
            }
        } catch (Throwable t) {
            Bounties.LOG.warn("SDM resolveCurrency failed: {}", t.toString());
        }
        return null;
    }

    private static long modernBalance(UUID who, String currency) {
        Object server = serverData();
        if (server == null) return -1;
        try {
            Object struct = getBalance.invoke(server, who, currency);
            // A failed lookup gives -1 rather than 0, so a missing account is never read as an
            // empty one.
            if (!ok(structCodes.get(struct))) return -1;
            // Floor: a fractional remainder is not a spendable unit.
            return structValue.get(struct) instanceof Double d ? (long) Math.floor(d) : -1;
        } catch (Throwable t) {
            Bounties.LOG.warn("SDM balance read failed: {}", t.toString());
            return -1;
        }
    }

    /** Balance in whole units, or -1 when unreadable (callers must treat that as broke). */
    public static long balance(ServerPlayer p, String currency) {
        ensure();
        // Without a resolved currency there is nothing to read, so the balance is treated as
        // broke.
        if (currency == null) return -1;
        if (modern) return modernBalance(p.getUUID(), currency);
        if (legacy) {
            try { return (Long) legacyGet.invoke(null, p, currency); }
            catch (Throwable t) { Bounties.LOG.warn("SDM balance read failed: {}", t.toString()); return -1; }
        }
        return -1;
    }

    /**
     * Removes a verified sum and returns whether it happened. 2.x applies the delta in one
     * call and checks its result; 1.x is read-add-reread, verified against the expected
     * balance.
     */
    public static boolean take(ServerPlayer p, String currency, long amount) {
        // An unreadable balance is -1, which fails this check for any amount of zero or more, so
        // take refuses without touching the account.
        if (balance(p, currency) < amount) return false;
        try {
            if (modern) {
                Object server = serverData();
                // The amount is sent negated as a double, and only the returned error codes decide
                // success.
                return server != null && ok(addCurrencyValue.invoke(server, p.getUUID(), currency, (double) -amount));
            } else if (legacy) {
                long before = (Long) legacyGet.invoke(null, p, currency);
                legacyAdd.invoke(null, p, currency, -amount);
                // Succeeds only if the balance moved by exactly amount. For example, before 100
                // and amount 40 must read 60 afterwards.
                return (Long) legacyGet.invoke(null, p, currency) == before - amount;
            }
        } catch (Throwable t) {
            Bounties.LOG.warn("SDM take failed: {}", t.toString());
        }
        return false;
    }

    /** Pays an online player; on 2.x this goes through {@link #deposit}. */
    public static boolean give(ServerPlayer p, String currency, long amount) {
        ensure();
        // Only 1.x pays by online player. Every other case, including a null currency and the 2.x
        // line, goes through deposit, which refuses a null currency and anything but 2.x.
        if (legacy && currency != null) {
            try {
                long before = (Long) legacyGet.invoke(null, p, currency);
                legacyAdd.invoke(null, p, currency, amount);
                // As in take, success means the reread balance equals before plus amount.
                return (Long) legacyGet.invoke(null, p, currency) == before + amount;
            } catch (Throwable t) {
                Bounties.LOG.warn("SDM give failed: {}", t.toString());
            }
            return false;
        }
        return deposit(p.getUUID(), currency, amount);
    }

    /** Pays by UUID, creating the account if the first attempt fails (2.x only). */
    public static boolean deposit(UUID who, String currency, long amount) {
        ensure();
        if (!modern || currency == null) return false;
        Object server = serverData();
        if (server == null) return false;
        try {
            // The first add can fail for an account that does not exist yet. newPlayer is then
            // called and the add is tried once more. The result of newPlayer is not checked; only
            // the retry's result decides.
            if (ok(addCurrencyValue.invoke(server, who, currency, (double) amount))) return true;
            newPlayer.invoke(server, who);
            return ok(addCurrencyValue.invoke(server, who, currency, (double) amount));
        } catch (Throwable t) {
            Bounties.LOG.warn("SDM deposit failed: {}", t.toString());
            return false;
        }
    }
}
