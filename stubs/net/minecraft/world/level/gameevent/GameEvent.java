// Stand-in for Minecraft's GameEvent (vibrations heard by sculk; nothing listens here).
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent BLOCK_PLACE = new GameEvent("block_place");
}
