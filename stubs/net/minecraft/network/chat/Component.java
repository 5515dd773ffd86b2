// Stand-in for Minecraft's Component: chat text, literal or translated from the lang files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text, without siblings, translated as a player would read it. */
    String ownText();

    MutableComponent copy();

    /** The whole text with its siblings, as a player would read it. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString());
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }
}
