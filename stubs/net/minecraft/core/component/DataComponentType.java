// Stand-in for Minecraft's DataComponentType: the key of one kind of item stack data.
package net.minecraft.core.component;

public final class DataComponentType<T> {}
