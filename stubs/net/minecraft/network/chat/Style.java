// Stand-in for Minecraft's Style: colour, bold and hover text of a chat component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null);

    public Style applyFormat(ChatFormatting f) {
        return f == ChatFormatting.BOLD ? new Style(color, true, hoverEvent) : new Style(f, bold, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) { return new Style(color, bold, event); }
}
