/*
 * Declares the server settings as one ModConfigSpec built in a static initializer; each public
 * field is a typed handle whose get() returns the value loaded from the file. Bounties registers
 * SPEC as a SERVER config, so values come from the running world's config. Balanced push/pop pairs
 * group the keys into economy, rules, alive and visibility sections, and the strings given to
 * comment() are written into the file above each key. Defaults, numeric ranges and list validators
 * are all set in the builder chain, and several numeric settings treat 0 as off or unlimited.
 */
package com.weldenor.bounties;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server config: economy, rules, "brought in alive", visibility.
 */
public final class Config {

    /**
     * Constant names are what the file stores, so renaming one makes existing files hold a value
     * the spec no longer accepts.
     */
    public enum Backend { AUTO, ITEMS, LIGHTMANS, SDM, NUMISMATIC }

    /**
     * Assigned last in the static block, after every handle has been defined on the same builder.
     */
    public static final ModConfigSpec SPEC;

    // --- economy ---
    public static final ModConfigSpec.EnumValue<Backend> PAYMENT_BACKEND;
    /**
     * Each entry is "item_id=value"; the validator below checks only for an '=', so item lookup
     * and number parsing happen wherever the list is read.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CURRENCY_ITEMS;
    public static final ModConfigSpec.ConfigValue<String> ITEM_CURRENCY_NAME;
    public static final ModConfigSpec.ConfigValue<String> LIGHTMANS_CHAIN;
    public static final ModConfigSpec.ConfigValue<String> LIGHTMANS_CURRENCY_NAME;
    public static final ModConfigSpec.ConfigValue<String> SDM_CURRENCY;
    public static final ModConfigSpec.ConfigValue<String> SDM_CURRENCY_NAME;
    public static final ModConfigSpec.ConfigValue<String> NUMISMATIC_CURRENCY_NAME;

    /**
     * Range starts at 1, so a minimum bounty of 0 cannot be configured.
     */
    public static final ModConfigSpec.LongValue MIN_BOUNTY;
    /**
     * 0 is the no-limit sentinel, so any check must treat 0 specially rather than as a cap of 0.
     */
    public static final ModConfigSpec.LongValue MAX_BOUNTY_PER_POST;
    /**
     * Whole percent from 0 to 100; at the default 10 a bounty of 100 carries a fee of 10.
     */
    public static final ModConfigSpec.IntValue POSTING_TAX_PERCENT;

    /** Paper consumed per Wanted Poster printed. 0 makes posters free. */
    public static final ModConfigSpec.IntValue POSTER_PAPER_COST;
    /** Money charged per Wanted Poster printed, in bounty units. Goes to the server treasury. */
    public static final ModConfigSpec.LongValue POSTER_PRINT_COST;

    // --- rules ---
    public static final ModConfigSpec.IntValue EXPIRY_HOURS;
    /**
     * Capped at 43200 minutes, which is 30 days.
     */
    public static final ModConfigSpec.IntValue CLAIM_COOLDOWN_MINUTES;
    public static final ModConfigSpec.BooleanValue ALLOW_SELF_POSTING;
    /**
     * Read by BountyEvents.creditedKiller; it gates only the pet and kill-credit paths, never the
     * case of a player being the damage source.
     */
    public static final ModConfigSpec.BooleanValue CREDIT_INDIRECT_KILLS;

    public static final ModConfigSpec.BooleanValue BLOCK_SCOREBOARD_TEAMS;
    public static final ModConfigSpec.BooleanValue BLOCK_FTB_TEAMS;
    public static final ModConfigSpec.BooleanValue BLOCK_OPAC_PARTIES;
    public static final ModConfigSpec.BooleanValue BLOCK_OPAC_ALLIES;
    public static final ModConfigSpec.BooleanValue BLOCK_HOLDFAST_FACTIONS;
    public static final ModConfigSpec.BooleanValue BLOCK_HOLDFAST_ALLIES;
    /**
     * Compares connection addresses, so behind a proxy that gives every player one address all
     * payouts would be blocked while this is true.
     */
    public static final ModConfigSpec.BooleanValue BLOCK_SAME_IP;
    /** Pairs of accounts that are never payable to one another ("a,b"). */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> LINKED_ACCOUNTS;

    // --- "brought in alive" (EKR integration) ---
    /** Capturing a wanted player with EKR claims their bounty too. */
    public static final ModConfigSpec.BooleanValue ALIVE_CLAIMS;
    /** Allow posters to demand the target be taken alive. */
    public static final ModConfigSpec.BooleanValue ALIVE_ONLY_BOUNTIES;
    /** Extra pay for taking the target alive, as a percent of the bounty. */
    public static final ModConfigSpec.IntValue ALIVE_BONUS_PERCENT;
    /**
     * True pays the alive bonus only from the treasury the posting fee fills; false pays the
     * full bonus regardless.
     */
    public static final ModConfigSpec.BooleanValue ALIVE_BONUS_FROM_TREASURY_ONLY;

    // --- visibility ---
    public static final ModConfigSpec.BooleanValue BROADCAST_PLACEMENTS;
    public static final ModConfigSpec.BooleanValue BROADCAST_CLAIMS;
    public static final ModConfigSpec.LongValue BROADCAST_MINIMUM;
    public static final ModConfigSpec.BooleanValue REVEAL_POSTER_NAMES;
    public static final ModConfigSpec.IntValue REGION_SIZE;
    public static final ModConfigSpec.BooleanValue HIDE_NEAR_OWN_LAND;
    public static final ModConfigSpec.IntValue OWN_LAND_BUFFER;
    public static final ModConfigSpec.LongValue NAMEPLATE_THRESHOLD;
    public static final ModConfigSpec.LongValue GLOW_THRESHOLD;

    static {
        // One builder collects every section; handles defined on it stay valid only as part of the
        // SPEC it builds.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Keys defined until the matching pop sit under the economy section in the file.
        b.push("economy");
        PAYMENT_BACKEND = b.comment(
                "How bounties are paid.",
                "AUTO: SDM Economy when it is installed, else Lightman's Currency, else Numismatic Overhaul,",
                "otherwise the currency items below (emeralds by default).",
                "ITEMS: always the currency items below.",
                "LIGHTMANS: always Lightman's Currency (falls back to items if the mod is missing).",
                "SDM: always SDM Economy (falls back to items if the mod is missing).",
                "NUMISMATIC: always Numismatic Overhaul (falls back to items if the mod is missing)."
        ).defineEnum("paymentBackend", Backend.AUTO);
        // Default list prices an emerald at 1 and an emerald block at 9, the value of the nine
        // emeralds that craft it.
        CURRENCY_ITEMS = b.comment(
                "Currency items and what each one is worth, as \"item_id=value\". Any item works, modded coins included.",
                "Used only when no currency mod is in charge (see paymentBackend).",
                "In game, an operator can hold an item and run /bounty admin currency add <value> instead of editing this.",
                "Payments take from the cheapest coins first and hand back change; payouts use the biggest coins first.",
                "Keep every bounty a multiple of your smallest coin's value."
        ).defineListAllowEmpty("currencyItems",
                List.of("minecraft:emerald=1", "minecraft:emerald_block=9"),
                o -> o instanceof String s && s.contains("="));
        ITEM_CURRENCY_NAME = b.comment("What one unit is called when paying with items.")
                .define("itemCurrencyName", "emeralds");
        LIGHTMANS_CHAIN = b.comment(
                "Lightman's Currency coin chain to pay in. One unit is one coin of core value 1 (a copper coin by default).")
                .define("lightmansChain", "main");
        LIGHTMANS_CURRENCY_NAME = b.comment("What one unit is called when paying with Lightman's Currency.")
                .define("lightmansCurrencyName", "copper coins");
        // The empty default is the documented "use the first currency" setting, not an unset
        // value.
        SDM_CURRENCY = b.comment(
                "SDM Economy currency to pay in. Blank, or a name the server does not have, uses its first (default) currency.")
                .define("sdmCurrency", "");
        SDM_CURRENCY_NAME = b.comment(
                "What one unit is called when paying with SDM Economy. Blank shows the SDM currency's own name.")
                .define("sdmCurrencyName", "");
        // Bronze is the unit, so the default minimum bounty of 10 is ten bronze coins here, a
        // tenth of a silver coin.
        NUMISMATIC_CURRENCY_NAME = b.comment(
                "What one unit is called when paying with Numismatic Overhaul. One unit is one bronze coin",
                "(a silver coin is 100, a gold coin 10000), so raise minimumBounty to suit.")
                .define("numismaticCurrencyName", "bronze");
        // defineInRange with long bounds yields a LongValue; the range 1 to Long.MAX_VALUE keeps
        // the minimum positive.
        MIN_BOUNTY = b.comment("Smallest bounty a player may post at once.")
                .defineInRange("minimumBounty", 10L, 1, Long.MAX_VALUE);
        MAX_BOUNTY_PER_POST = b.comment("Largest bounty a player may post at once. 0 means no limit.")
                .defineInRange("maximumBountyPerPost", 0L, 0, Long.MAX_VALUE);
        POSTING_TAX_PERCENT = b.comment(
                "Posting fee, charged on top of the bounty and never refunded. It goes into the server treasury,",
                "which funds the 'brought in alive' bonus. 0 disables it.")
                .defineInRange("postingTaxPercent", 10, 0, 100);
        // At most 64 paper, one stack, per poster.
        POSTER_PAPER_COST = b.comment(
                "Paper consumed to print one Wanted Poster. 0 makes posters free.")
                .defineInRange("posterPaperCost", 1, 0, 64);
        // Long range like the bounty amounts because it is charged in the same currency units.
        POSTER_PRINT_COST = b.comment(
                "Money charged to print one Wanted Poster, in the active currency's units. It goes into the",
                "server treasury. 0 makes printing free of charge (paper is still used).")
                .defineInRange("posterPrintCost", 1L, 0, Long.MAX_VALUE);
        // Closes economy; a missing pop would nest every later section inside it.
        b.pop();

        b.push("rules");
        // Upper bound 8760 hours is 365 days; 0 is the never-expire sentinel.
        EXPIRY_HOURS = b.comment(
                "Hours (real time) before an unclaimed bounty expires and is refunded to whoever posted it.",
                "Each poster's share expires on its own clock. 0 means bounties never expire.")
                .defineInRange("expiryHours", 72, 0, 8760);
        CLAIM_COOLDOWN_MINUTES = b.comment(
                "After a bounty on someone is claimed, minutes (real time) before a new bounty can be placed on them.")
                .defineInRange("claimCooldownMinutes", 30, 0, 43200);
        ALLOW_SELF_POSTING = b.comment("Allow players to put a bounty on their own head.")
                .define("allowSelfPosting", false);
        // Default true, so the pet and kill-credit paths in BountyEvents are active out of the
        // box.
        CREDIT_INDIRECT_KILLS = b.comment(
                "Credit kills made by a hunter's tamed pets, and deaths shortly after a hunter's hit (knocked off a cliff,",
                "burned to death). Arrows and other projectiles always count for the player who fired them.")
                .define("creditIndirectKills", true);

        // Each of these team checks defaults to true, so payouts between teammates are blocked
        // until an operator turns them off.
        BLOCK_SCOREBOARD_TEAMS = b.comment("No payout when hunter and target are on the same vanilla scoreboard team.")
                .define("blockScoreboardTeams", true);
        BLOCK_FTB_TEAMS = b.comment(
                "No payout when hunter and target share an FTB Teams party (when FTB Teams is installed).")
                .define("blockFtbTeams", true);
        BLOCK_OPAC_PARTIES = b.comment(
                "No payout when hunter and target share an Open Parties and Claims party (when installed).")
                .define("blockOpacParties", true);
        // The ally flags widen the party and faction checks above to allied groups and are
        // separate keys, so each can be turned off on its own.
        BLOCK_OPAC_ALLIES = b.comment("Also block payouts between allied Open Parties and Claims parties.")
                .define("blockOpacAllies", true);
        BLOCK_HOLDFAST_FACTIONS = b.comment(
                "No payout when hunter and target are in the same Holdfast Factions faction (when installed).")
                .define("blockHoldfastFactions", true);
        BLOCK_HOLDFAST_ALLIES = b.comment(
                "Also block payouts between Holdfast factions in one alliance or marked friendly.")
                .define("blockHoldfastAllies", true);
        BLOCK_SAME_IP = b.comment(
                "No payout when hunter and target connect from the same IP address (catches most alt accounts).",
                "Turn this off if your server sits behind a proxy that shows every player with the same address.")
                .define("blockSameIp", true);
        // The validator checks only for a comma; resolving each side as a name or UUID is left to
        // the reader of the list.
        LINKED_ACCOUNTS = b.comment(
                "Accounts that can never claim bounties on each other, one pair per entry: \"nameOrUuid,nameOrUuid\".",
                "Use it for known alts and for friends on a shared connection.")
                .defineListAllowEmpty("linkedAccounts", List.of(),
                        o -> o instanceof String s && s.contains(","));
        b.pop();

        // Section key is "alive", so these settings live under alive in the file.
        b.push("alive");
        ALIVE_CLAIMS = b.comment(
                "With Ethical Kidnapping & Ransom installed, capturing a wanted player and binding them into your prison",
                "claims their bounty too. Inert when that mod is absent.")
                .define("aliveClaims", true);
        // The file key is allowAliveOnly while the field is ALIVE_ONLY_BOUNTIES; the key is what
        // operators edit.
        ALIVE_ONLY_BOUNTIES = b.comment(
                "Let posters demand the target be taken ALIVE (needs Ethical Kidnapping & Ransom and aliveClaims).",
                "Killing the target voids those bounties instead of paying them: the poster is refunded, the fee is kept.")
                .define("allowAliveOnly", true);
        // Up to 1000 percent, ten times the bounty; at the default 25, a bounty of 200 carries a
        // bonus of 50.
        ALIVE_BONUS_PERCENT = b.comment(
                "Extra reward, as a percent of the bounty, for bringing the target in alive.")
                .defineInRange("aliveBonusPercent", 25, 0, 1000);
        ALIVE_BONUS_FROM_TREASURY_ONLY = b.comment(
                "Pay the alive bonus only out of the treasury the posting fee fills, so no money is created from nothing.",
                "Set false to pay the full bonus regardless.")
                .define("aliveBonusFromTreasuryOnly", true);
        b.pop();

        // Visibility settings control announcements, poster names, location display and the marks
        // shown on wanted players.
        b.push("visibility");
        BROADCAST_PLACEMENTS = b.comment("Announce new bounties to the whole server.").define("broadcastPlacements", true);
        BROADCAST_CLAIMS = b.comment("Announce claimed bounties to the whole server.").define("broadcastClaims", true);
        // Default 0 lets every bounty through the size check, so only the two broadcast flags
        // decide.
        BROADCAST_MINIMUM = b.comment("Only announce bounties at least this large.")
                .defineInRange("broadcastMinimum", 0L, 0, Long.MAX_VALUE);
        REVEAL_POSTER_NAMES = b.comment("Show who posted a bounty. Off by default: posters stay anonymous.")
                .define("revealPosterNames", false);
        // The file key is lastKnownRegionSize; with the default 500, shown positions are in
        // 500-block steps, and 0 turns location display off.
        REGION_SIZE = b.comment(
                "Wanted posters and the board show a target's last known region, rounded to this many blocks.",
                "0 hides location entirely.")
                .defineInRange("lastKnownRegionSize", 500, 0, 100000);
        HIDE_NEAR_OWN_LAND = b.comment(
                "Never show a last known region that could point at the wanted player's base: with Holdfast Factions",
                "installed, a region is hidden when their faction's land or their own core claims lie inside it or",
                "within ownLandBuffer blocks of it. The board then keeps the last region seen away from home.")
                .define("hideNearOwnLand", true);
        // Defaults to the same 500 as the region size, so one extra region's width around the
        // shown square must be clear too.
        OWN_LAND_BUFFER = b.comment(
                "Extra blocks around a region that must also be free of the wanted player's land before it is shown.",
                "The default (one region) keeps the neighbouring squares from giving the base away too.")
                .defineInRange("ownLandBuffer", 500, 0, 100000);
        // Default 1 means any positive total bounty earns the tag; 0 is the off sentinel rather
        // than "everyone".
        NAMEPLATE_THRESHOLD = b.comment(
                "Players with a total bounty at least this large get a red WANTED tag on their nameplate. 0 turns it off.")
                .defineInRange("wantedNameplateThreshold", 1L, 0, Long.MAX_VALUE);
        // Unlike the nameplate threshold, this defaults to 0, so glowing is off until an operator
        // sets a positive amount.
        GLOW_THRESHOLD = b.comment(
                "Players with a total bounty at least this large glow through walls. 0 turns it off (the default).")
                .defineInRange("glowThreshold", 0L, 0, Long.MAX_VALUE);
        b.pop();

        // Turns the builder into the immutable spec that Bounties registers.
        SPEC = b.build();
    }

    /**
     * Holds only static handles, so it is never instantiated.
     */
    private Config() {}
}
