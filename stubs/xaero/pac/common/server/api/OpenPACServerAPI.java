// Stand-in for Open Parties and Claims (its server API): one party manager per server.
package xaero.pac.common.server.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import xaero.pac.common.parties.party.api.IPartyAPI;
import xaero.pac.common.server.parties.party.api.IPartyManagerAPI;

/**
 * Parties here live only in memory, one manager per server held in a weak map, and are never
 * saved, unlike Open Parties and Claims, which keeps parties across server restarts.
 */
public final class OpenPACServerAPI {
    private static final Map<MinecraftServer, OpenPACServerAPI> BY_SERVER = new WeakHashMap<>();

    private final PartyManager parties = new PartyManager();

    private OpenPACServerAPI() {}

    public static OpenPACServerAPI get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new OpenPACServerAPI());
    }

    public IPartyManagerAPI getPartyManager() {
        return parties;
    }

    private static final class PartyManager implements IPartyManagerAPI {
        /** Member -> their party. */
        private final Map<UUID, Party> byMember = new HashMap<>();

        @Override
        public IPartyAPI getPartyByMember(UUID player) {
            return byMember.get(player);
        }

        @Override
        public IPartyAPI createPartyForOwner(UUID owner) {
            if (byMember.containsKey(owner)) return null;
            Party party = new Party();
            party.addMember(owner);
            return party;
        }

        private final class Party implements IPartyAPI {
            private final UUID id = UUID.randomUUID();
            private final Set<UUID> allies = new HashSet<>();

            @Override
            public UUID getId() {
                return id;
            }

            @Override
            public boolean isAlly(UUID partyId) {
                return allies.contains(partyId);
            }

            @Override
            public boolean addMember(UUID player) {
                return byMember.putIfAbsent(player, this) == null;
            }

            @Override
            public void addAllyParty(UUID partyId) {
                if (!id.equals(partyId)) allies.add(partyId);
            }
        }
    }
}
