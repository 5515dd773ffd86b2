// Stand-in for Minecraft's MapColor (a block's colour on maps; not drawn here).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor WOOD = new MapColor();
    public static final MapColor WOOL = new MapColor();

    private MapColor() {}
}
