// Stand-in for Minecraft's PlayerFaceRenderer: draws a skin's face as a square on a GUI.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.PlayerSkin;

public final class PlayerFaceRenderer {
    private PlayerFaceRenderer() {
    }

    public static void draw(GuiGraphics g, PlayerSkin skin, int x, int y, int size) {
        g.drawFace(skin);
    }
}
