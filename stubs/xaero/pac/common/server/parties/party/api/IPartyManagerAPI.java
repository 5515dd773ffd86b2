// Stand-in for Open Parties and Claims (the server's party manager): creates parties and finds a player's party.
package xaero.pac.common.server.parties.party.api;

import java.util.UUID;

import xaero.pac.common.parties.party.api.IPartyAPI;

public interface IPartyManagerAPI {
    /** The party the player is in, or null. */
    IPartyAPI getPartyByMember(UUID player);

    /** A new party with the owner as its first member, or null when the owner is already in a party. */
    IPartyAPI createPartyForOwner(UUID owner);
}
