// Stand-in for Minecraft's GuiGraphics: a GUI drawing surface that keeps what it is asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    /** Texts drawn, in order. */
    private final List<Text> drawnTexts = new ArrayList<>();
    /** Player faces drawn, in order. */
    public final List<Face> faces = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /** Filled rectangles are not kept. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnTexts.add(new Text(text, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    /** Draws the text (with shadow) centred on cx. */
    public void drawCenteredString(Font font, Component text, int cx, int y, int color) {
        drawString(font, text, cx - font.width(text) / 2, y, color, true);
    }

    /** Called by PlayerFaceRenderer. */
    public void drawFace(PlayerSkin skin) {
        faces.add(new Face(skin));
    }

    /** The plain strings of every drawn text, in drawing order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Text t : drawnTexts) out.add(t.text());
        return out;
    }

    /** The first drawn text whose string equals the given one, else null. */
    public Text find(String text) {
        for (Text t : drawnTexts) if (t.text().equals(text)) return t;
        return null;
    }

    /** One drawn string and its colour. */
    public record Text(String text, int color) {
    }

    public record Face(PlayerSkin skin) {
    }
}
