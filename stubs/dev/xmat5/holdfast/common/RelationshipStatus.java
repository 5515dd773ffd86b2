// Stand-in for Holdfast Factions (how one faction regards another): friendly, neutral or hostile.
package dev.xmat5.holdfast.common;

public enum RelationshipStatus {
    FRIENDLY,
    NEUTRAL,
    HOSTILE
}
