// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen with a message that can be clicked, focused and typed into.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    public boolean active = true;
    public boolean visible = true;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isActive() {
        return active && visible;
    }

    /** Whether the point lies on this visible widget. */
    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** A left click landed on this (active) widget. */
    public void onClick(double mx, double my) {
    }

    public boolean keyPressed(int key, int scan, int mods) {
        return false;
    }

    public boolean charTyped(char c, int mods) {
        return false;
    }

    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        if (visible) renderWidget(g, mx, my, partialTick);
    }

    /** Draws a plain box with the message centred in it. */
    protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
        var font = Minecraft.getInstance().font;
        g.fill(x, y, x + width, y + height, active ? 0xFF555555 : 0xFF333333);
        g.drawCenteredString(font, message, x + width / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + message.getString() + " at " + x + "," + y
                + " " + width + "x" + height + (active ? "" : " inactive") + "]";
    }
}
