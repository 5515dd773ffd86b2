// Stand-in for Minecraft's GameEvent (vibrations heard by sculk; nothing listens here).
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    public static final GameEvent BLOCK_PLACE = new GameEvent();
}
