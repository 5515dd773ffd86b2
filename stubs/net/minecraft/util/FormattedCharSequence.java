// Stand-in for Minecraft's FormattedCharSequence: a line of text ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** The plain text it shows. */
    String text();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
