// Stand-in for Minecraft's Screen: a GUI page holding widgets, routing clicks, keys and typing to them, plus small test drivers.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Opens the screen at a GUI size: sets the fields, drops focus and widgets, then builds them. */
    public final void init(Minecraft mc, int width, int height) {
        this.minecraft = mc;
        this.font = mc.font;
        this.width = width;
        this.height = height;
        setFocused(null);
        clearWidgets();
        init();
    }

    protected void init() {
    }

    /** Drops every widget; focus is kept as it was. */
    protected void clearWidgets() {
        widgets.clear();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(widgets);
    }

    public AbstractWidget getFocused() {
        return focused;
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    protected void setInitialFocus(AbstractWidget widget) {
        setFocused(widget);
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (AbstractWidget w : widgets) w.render(g, mouseX, mouseY, partialTick);
    }

    /** Draws behind the widgets; the stand-in draws nothing there. */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * A left click goes to the topmost (last added) active widget under the mouse: it
     * gets the click (a button presses) and then the focus. True if a widget took it.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        for (int i = widgets.size() - 1; i >= 0; i--) {
            AbstractWidget w = widgets.get(i);
            if (w.active && w.isMouseOver(mouseX, mouseY)) {
                w.onClick(mouseX, mouseY);
                setFocused(w);
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /** Escape (256) closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(int key, int scan, int mods) {
        if (key == 256) {
            if (minecraft != null) minecraft.setScreen(null);
            return true;
        }
        return focused != null && focused.keyPressed(key, scan, mods);
    }

    public boolean charTyped(char c, int mods) {
        return focused != null && focused.charTyped(c, mods);
    }

    public boolean isPauseScreen() {
        return true;
    }

    // ---- test drivers ------------------------------------------------------

    /** Renders the screen (mouse off screen) into a fresh GuiGraphics and returns it. */
    public GuiGraphics draw() {
        GuiGraphics g = new GuiGraphics();
        render(g, -1, -1, 0f);
        return g;
    }

    /** Every string the screen draws, in drawing order. */
    public List<String> drawnTexts() {
        return draw().texts();
    }

    /** The buttons on the screen, in the order added. */
    public List<Button> buttons() {
        List<Button> out = new ArrayList<>();
        for (AbstractWidget w : widgets) if (w instanceof Button b) out.add(b);
        return out;
    }

    /** The first button whose message reads exactly the text; throws when there is none. */
    public Button button(String message) {
        for (Button b : buttons()) if (b.getMessage().getString().equals(message)) return b;
        List<String> names = new ArrayList<>();
        for (Button b : buttons()) names.add(b.getMessage().getString());
        throw new IllegalArgumentException("no button \"" + message + "\" on " + getClass().getSimpleName()
                + "; buttons: " + names);
    }

    /** Clicks the centre of a widget through mouseClicked, as a player would. */
    public boolean click(AbstractWidget w) {
        return mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    /** Sends charTyped for each character of the text. */
    public void type(String text) {
        for (int i = 0; i < text.length(); i++) charTyped(text.charAt(i), 0);
    }

    /** Sends one key press (e.g. 257 Enter, 259 Backspace, 256 Escape). */
    public boolean press(int key) {
        return keyPressed(key, 0, 0);
    }
}
