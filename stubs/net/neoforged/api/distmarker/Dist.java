// Stand-in for NeoForge's Dist: which side of the game a piece of code belongs to.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
