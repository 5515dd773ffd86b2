// Stand-in for Holdfast Factions (one faction): its name and how it regards other factions by name.
package dev.xmat5.holdfast.server.faction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import dev.xmat5.holdfast.common.RelationshipStatus;

public final class Faction {
    private final String name;
    private final Map<String, RelationshipStatus> outgoing = new HashMap<>();

    Faction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Other faction's name -> how this faction regards it; factions not listed are neutral. */
    public Map<String, RelationshipStatus> getOutgoingRelations() {
        return Collections.unmodifiableMap(outgoing);
    }

    /** Sets how this faction regards the other one (this direction only); NEUTRAL clears it. */
    public void setRelation(String otherFaction, RelationshipStatus status) {
        if (otherFaction.equals(name)) return;
        if (status == RelationshipStatus.NEUTRAL) outgoing.remove(otherFaction);
        else outgoing.put(otherFaction, status);
    }
}
