// Stand-in for Minecraft's SoundType (the sounds a block makes; nothing is played).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType WOOD = new SoundType();

    private SoundType() {}
}
