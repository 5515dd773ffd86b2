// Stand-in for Minecraft's PlayerTeam: a scoreboard team.
package net.minecraft.world.scores;

public class PlayerTeam {}
