// Stand-in for Minecraft's ChatFormatting: chat colours and text styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, GRAY, DARK_GRAY, GREEN, RED, YELLOW, WHITE, BOLD
}
