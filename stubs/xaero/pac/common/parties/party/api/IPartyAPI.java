// Stand-in for Open Parties and Claims (a party): its id, its members and the parties it counts as allies.
package xaero.pac.common.parties.party.api;

import java.util.UUID;

public interface IPartyAPI {
    UUID getId();

    /** True when this party lists that party as an ally. */
    boolean isAlly(UUID partyId);

    /** Adds a player who is in no party yet; false otherwise. */
    boolean addMember(UUID player);

    /** Lists that party as an ally of this one (one direction only). */
    void addAllyParty(UUID partyId);
}
