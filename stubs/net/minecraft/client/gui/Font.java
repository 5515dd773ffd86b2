// Stand-in for Minecraft's Font: a fixed-width font (6 px a character, 9 px a line) that measures, wraps and records text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    /** Width of every character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public enum DisplayMode {
        POLYGON_OFFSET
    }

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return text == null ? 0 : width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return text == null ? 0 : width(text.text());
    }

    /** The longest start of the text no wider than maxWidth. */
    public Component substrByWidth(Component text, int maxWidth) {
        String s = text.getString();
        int chars = Math.max(0, maxWidth) / CHAR_WIDTH;
        if (chars >= s.codePointCount(0, s.length())) return Component.literal(s);
        return Component.literal(s.substring(0, s.offsetByCodePoints(0, chars)));
    }

    /**
     * Word wraps the text to lines no wider than width. Breaks at spaces (dropping them) and at
     * line breaks; a word wider than a line is cut by characters.
     */
    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> out = new ArrayList<>();
        int max = Math.max(1, width / CHAR_WIDTH);
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                if (word.isEmpty()) continue;
                while (true) {
                    int lineLen = line.codePointCount(0, line.length());
                    int wordLen = word.codePointCount(0, word.length());
                    int need = lineLen == 0 ? wordLen : lineLen + 1 + wordLen;
                    if (need <= max) {
                        if (lineLen > 0) line.append(' ');
                        line.append(word);
                        break;
                    }
                    if (lineLen > 0) {
                        out.add(FormattedCharSequence.forward(line.toString()));
                        line.setLength(0);
                        continue;
                    }
                    // A word longer than a whole line: cut it.
                    int cut = word.offsetByCodePoints(0, max);
                    out.add(FormattedCharSequence.forward(word.substring(0, cut)));
                    word = word.substring(cut);
                }
            }
            out.add(FormattedCharSequence.forward(line.toString()));
        }
        return out;
    }

    /**
     * Draws text into a buffer source: when the buffers are a BufferSource the text is recorded
     * there. Returns the end x.
     */
    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow,
                           Matrix4f pose, MultiBufferSource buffers, DisplayMode mode,
                           int background, int light) {
        String s = text.text();
        if (buffers instanceof MultiBufferSource.BufferSource source) source.addText(s);
        return (int) (x + width(s));
    }
}
