// Stand-in for Minecraft's GuiGraphics: a GUI drawing surface that keeps what it is asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    /** Texts drawn, in order. */
    public final List<Text> drawnTexts = new ArrayList<>();
    /** Player faces drawn, in order. */
    public final List<Face> faces = new ArrayList<>();
    /** Rectangles filled, in order. */
    public final List<Fill> fills = new ArrayList<>();

    public GuiGraphics() {
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(new Fill(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1),
                color, new Matrix4f(pose.last().pose())));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        int w = font.width(text);
        drawnTexts.add(new Text(text, x, y, color, shadow, w, new Matrix4f(pose.last().pose())));
        return x + w;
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
    public void drawFace(PlayerSkin skin, int x, int y, int size) {
        faces.add(new Face(skin, x, y, size));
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

    /**
     * One drawn string: as passed (x, y in the pose's units), its width in those units, and the
     * pose it was drawn under, for where it lands on screen.
     */
    public record Text(String text, int x, int y, int color, boolean shadow, int width, Matrix4f pose) {
        /** Screen position of the text's origin. */
        public Vector3f screenStart() {
            return pose.transformPosition(new Vector3f(x, y, 0));
        }

        /** Screen position of the end of the text's top edge (x + width, y). */
        public Vector3f screenEnd() {
            return pose.transformPosition(new Vector3f(x + width, y, 0));
        }

        public float screenX() {
            return screenStart().x;
        }

        public float screenY() {
            return screenStart().y;
        }

        /** Screen width (no rotation assumed). */
        public float screenWidth() {
            return screenEnd().x - screenStart().x;
        }
    }

    public record Face(PlayerSkin skin, int x, int y, int size) {
    }

    public record Fill(int x0, int y0, int x1, int y1, int color, Matrix4f pose) {
    }
}
