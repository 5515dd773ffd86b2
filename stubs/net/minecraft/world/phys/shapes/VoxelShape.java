// Stand-in for Minecraft's VoxelShape: a block's outline, kept as one box in block units.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {}
