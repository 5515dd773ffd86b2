// Stand-in for Minecraft's SoundEvents: the sounds the mod names.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent PAINTING_PLACE = new SoundEvent();

    private SoundEvents() {}
}
