/*
 * Keeps the bounty system's server-wide state and turns it into NBT and back, so it survives
 * restarts. Targets and hunters are each keyed by player UUID, and owed payouts map a player UUID
 * to an amount. There is also a single treasury figure. get fetches the single copy from the
 * overworld's data storage. target and hunter create entries the first time they are asked for.
 * Only addOwed and takeOwed mark the data dirty themselves, so callers that change anything else
 * must call setDirty, or the change is not written out.
 */
package com.weldenor.bounties.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persisted server state: the bounty board, hunter ledger, payouts owed to
 * players, and the treasury total.
 */
public class BountyData extends SavedData {

    /**
     * This is the key used to file this state in the overworld's data storage; if it changes, the
     * existing save is no longer found and an empty state is created instead.
     */
    public static final String NAME = "warbornbounties";

    /** One placement by one player toward a target. */
    public static final class Contribution {
        public UUID poster;
        public String posterName = "";
        public long amount;
        public long placedAt;
        public boolean aliveOnly;

        /**
         * poster must be set before saving, because putUUID needs a non-null UUID.
         */
        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.putUUID("Poster", poster);
            t.putString("PosterName", posterName);
            t.putLong("Amount", amount);
            t.putLong("PlacedAt", placedAt);
            // Only written when set; a missing key loads as false.
            if (aliveOnly) t.putBoolean("AliveOnly", true);
            return t;
        }

        /**
         * Missing keys load as 0, "" or false, which is why AliveOnly can be left out of the save.
         */
        static Contribution load(CompoundTag t) {
            Contribution c = new Contribution();
            c.poster = t.getUUID("Poster");
            c.posterName = t.getString("PosterName");
            c.amount = t.getLong("Amount");
            c.placedAt = t.getLong("PlacedAt");
            c.aliveOnly = t.getBoolean("AliveOnly");
            return c;
        }
    }

    /**
     * A bounty on one player, built from every contribution placed on them.
     */
    public static final class Target {
        public UUID id;
        /** Last known name. */
        public String name = "";
        public final List<Contribution> contributions = new ArrayList<>();
        /** Last recorded region of this player. */
        public boolean hasRegion;
        public String regionDim = "";
        public int regionX;
        public int regionZ;
        public long regionAt;
        /** Cached skin data. */
        public String skin = "";
        /** Time until which this target is on cooldown. */
        public long cooldownUntil;
        public boolean heldClaimed;

        /**
         * Sums every amount with no overflow check; for example, contributions of 100, 50 and 25
         * give 175.
         */
        public long total() {
            long sum = 0;
            for (Contribution c : contributions) sum += c.amount;
            return sum;
        }

        /** Sum of the alive-only contributions. */
        public long aliveOnlyTotal() {
            long sum = 0;
            for (Contribution c : contributions) if (c.aliveOnly) sum += c.amount;
            return sum;
        }

        /** Oldest contribution time, or 0 when there are none. */
        public long oldestPlacedAt() {
            // Starts at Long.MAX_VALUE so the first contribution always replaces it; for example,
            // placedAt values of 500 and 300 give 300, and an empty list keeps the starting value,
            // which is returned as 0.
            long min = Long.MAX_VALUE;
            for (Contribution c : contributions) min = Math.min(min, c.placedAt);
            return min == Long.MAX_VALUE ? 0 : min;
        }

        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.putUUID("Id", id);
            t.putString("Name", name);
            // Contributions are written in list order, and load adds them back in that same order.
            ListTag list = new ListTag();
            for (Contribution c : contributions) list.add(c.save());
            t.put("Contributions", list);
            t.putBoolean("HasRegion", hasRegion);
            t.putString("RegionDim", regionDim);
            t.putInt("RegionX", regionX);
            t.putInt("RegionZ", regionZ);
            t.putLong("RegionAt", regionAt);
            t.putString("Skin", skin);
            t.putLong("CooldownUntil", cooldownUntil);
            t.putBoolean("HeldClaimed", heldClaimed);
            return t;
        }

        static Target load(CompoundTag t) {
            Target x = new Target();
            x.id = t.getUUID("Id");
            x.name = t.getString("Name");
            // getList returns an empty list when the key is missing or holds another tag type, so
            // the target loads with no contributions.
            ListTag list = t.getList("Contributions", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) x.contributions.add(Contribution.load(list.getCompound(i)));
            x.hasRegion = t.getBoolean("HasRegion");
            x.regionDim = t.getString("RegionDim");
            x.regionX = t.getInt("RegionX");
            x.regionZ = t.getInt("RegionZ");
            x.regionAt = t.getLong("RegionAt");
            x.skin = t.getString("Skin");
            x.cooldownUntil = t.getLong("CooldownUntil");
            x.heldClaimed = t.getBoolean("HeldClaimed");
            return x;
        }
    }

    /**
     * Running totals for one player who collects bounties.
     */
    public static final class Hunter {
        public UUID id;
        public String name = "";
        public int claims;
        public int captures;
        public long earned;
        /** Earnings counted toward reputation; falls back to earned for saves without it. */
        public long scoreEarned;
        /**
         * UUIDs of the targets whose heads this hunter holds; the set ignores repeats.
         */
        public final Set<UUID> heads = new HashSet<>();

        /** Reputation score from earnings, claims and captures. */
        public long reputation() { return scoreEarned + claims * 10L + captures * 15L; }

        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.putUUID("Id", id);
            t.putString("Name", name);
            t.putInt("Claims", claims);
            t.putInt("Captures", captures);
            t.putLong("Earned", earned);
            t.putLong("ScoreEarned", scoreEarned);
            ListTag list = new ListTag();
            // Each UUID is written as an int-array tag, which is the type load filters on when
            // reading Heads back.
            for (UUID u : heads) list.add(NbtUtils.createUUID(u));
            t.put("Heads", list);
            return t;
        }

        static Hunter load(CompoundTag t) {
            Hunter h = new Hunter();
            h.id = t.getUUID("Id");
            h.name = t.getString("Name");
            h.claims = t.getInt("Claims");
            h.captures = t.getInt("Captures");
            h.earned = t.getLong("Earned");
            // Older saves without ScoreEarned start from earned, so a hunter with 400 earned also
            // gets a scoreEarned of 400.
            h.scoreEarned = t.contains("ScoreEarned") ? t.getLong("ScoreEarned") : h.earned;
            for (Tag u : t.getList("Heads", Tag.TAG_INT_ARRAY)) h.heads.add(NbtUtils.loadUUID(u));
            return h;
        }
    }

    /**
     * After load, each key equals the id stored inside its Target.
     */
    public final Map<UUID, Target> targets = new HashMap<>();
    public final Map<UUID, Hunter> hunters = new HashMap<>();
    /** Payouts owed to players who could not be paid directly. */
    public final Map<UUID, Long> owed = new HashMap<>();
    public long treasury;

    /**
     * computeIfAbsent returns the copy already held by storage if there is one. Otherwise it loads
     * the saved file through load, or builds an empty instance with the constructor when nothing
     * is saved.
     */
    public static BountyData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(BountyData::new, BountyData::load, null), NAME);
    }

    /**
     * Creates the target with its id set on first use. A null or empty name leaves the last known
     * name in place. This method does not mark the data dirty.
     */
    public Target target(UUID id, String name) {
        Target t = targets.computeIfAbsent(id, k -> { Target n = new Target(); n.id = k; return n; });
        if (name != null && !name.isEmpty()) t.name = name;
        return t;
    }

    /**
     * Follows the same rules as target: the entry is created on demand, a blank name is ignored,
     * and nothing is marked dirty.
     */
    public Hunter hunter(UUID id, String name) {
        Hunter h = hunters.computeIfAbsent(id, k -> { Hunter n = new Hunter(); n.id = k; return n; });
        if (name != null && !name.isEmpty()) h.name = name;
        return h;
    }

    /**
     * Amounts of zero or below are ignored. Otherwise the amount is added to any existing debt, so
     * owing 30 and then 20 leaves 50.
     */
    public void addOwed(UUID id, long amount) {
        if (amount <= 0) return;
        owed.merge(id, amount, Long::sum);
        setDirty();
    }

    /**
     * Removes the whole debt in one step, so the same money cannot be taken twice. When nothing is
     * owed it returns 0 and leaves the dirty flag alone.
     */
    public long takeOwed(UUID id) {
        Long v = owed.remove(id);
        if (v != null) setDirty();
        return v == null ? 0 : v;
    }

    /**
     * Each list follows HashMap iteration order, which has no fixed order; load rebuilds the maps
     * by id, so the order does not matter.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag ts = new ListTag();
        for (Target t : targets.values()) ts.add(t.save());
        tag.put("Targets", ts);

        ListTag hs = new ListTag();
        for (Hunter h : hunters.values()) hs.add(h.save());
        tag.put("Hunters", hs);

        ListTag os = new ListTag();
        for (Map.Entry<UUID, Long> e : owed.entrySet()) {
            CompoundTag o = new CompoundTag();
            o.putUUID("Id", e.getKey());
            o.putLong("Amount", e.getValue());
            os.add(o);
        }
        tag.put("Owed", os);

        tag.putLong("Treasury", treasury);
        return tag;
    }

    /**
     * If an id appears twice in a list, the later entry replaces the earlier one through put.
     */
    public static BountyData load(CompoundTag tag, HolderLookup.Provider provider) {
        BountyData d = new BountyData();

        ListTag ts = tag.getList("Targets", Tag.TAG_COMPOUND);
        for (int i = 0; i < ts.size(); i++) {
            Target t = Target.load(ts.getCompound(i));
            d.targets.put(t.id, t);
        }

        ListTag hs = tag.getList("Hunters", Tag.TAG_COMPOUND);
        for (int i = 0; i < hs.size(); i++) {
            Hunter h = Hunter.load(hs.getCompound(i));
            d.hunters.put(h.id, h);
        }

        ListTag os = tag.getList("Owed", Tag.TAG_COMPOUND);
        for (int i = 0; i < os.size(); i++) {
            CompoundTag o = os.getCompound(i);
            d.owed.put(o.getUUID("Id"), o.getLong("Amount"));
        }

        // A save without Treasury loads a treasury of 0.
        d.treasury = tag.getLong("Treasury");
        return d;
    }
}
