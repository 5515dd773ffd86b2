// Stand-in for FTB Teams (the team manager): which team each player is in; a player in no team is in their own.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TeamManager {
    /** Player -> team id, for players who joined a party team. */
    private final Map<UUID, UUID> teams = new HashMap<>();

    TeamManager() {}

    /** Moves the player into the team, leaving any team they were in. */
    public void join(UUID player, UUID team) {
        teams.put(player, team);
    }

    private UUID teamOf(UUID player) {
        return teams.getOrDefault(player, player);
    }

    public boolean arePlayersInSameTeam(UUID a, UUID b) {
        return a != null && b != null && teamOf(a).equals(teamOf(b));
    }
}
