// Stand-in for Minecraft's SoundEvent (no sound is played).
package net.minecraft.sounds;

public record SoundEvent(String name) {}
