// Stand-in for Minecraft's EditBox: a one-line text field with a length limit and a filter; typing appends at the end.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    /** Sets the text, cut to the max length; ignored when the filter rejects it. */
    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    /** Appends a printable character when focused, within the max length and accepted by the filter. */
    @Override
    public boolean charTyped(char c, int mods) {
        if (!canTakeInput()) return false;
        if (c < ' ' || c == 127 || c == '\u00a7') return false;
        String next = value + c;
        if (next.length() <= maxLength && filter.test(next)) value = next;
        return true;
    }

    /** Backspace (259) removes the last character. */
    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        if (!canTakeInput()) return false;
        if (key == 259) {
            if (!value.isEmpty()) {
                String next = value.substring(0, value.length() - 1);
                if (filter.test(next)) value = next;
            }
            return true;
        }
        return false;
    }

    private boolean canTakeInput() {
        return active && isFocused();
    }

    /** Draws its current text. */
    @Override
    protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
        if (!value.isEmpty()) {
            g.drawString(font, value, x + 4, y + (height - 8) / 2, active ? 0xFFE0E0E0 : 0xFF707070, true);
        }
    }
}
