/*
 * Turns raw bounty values into translatable Components for the screens. region and regionShort
 * each choose between an unknown, an online and a last-seen form, using the dimension helpers and
 * duration for the parts. fit cuts a Component down to a pixel width, adding an ellipsis.
 */
package com.weldenor.bounties.client;

import com.weldenor.bounties.net.BountyEntry;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** Localized formatting for durations, dimensions, and region descriptions. */
public final class Fmt {
    private Fmt() {}

    /** Known dimensions get their real name; others fall back to the id path. */
    public static Component dimension(String dim) {
        // The three vanilla dimension ids map to translation keys.
        return switch (dim) {
            case "minecraft:overworld" -> Component.translatable("warbornbounties.dim.overworld");
            case "minecraft:the_nether" -> Component.translatable("warbornbounties.dim.nether");
            case "minecraft:the_end" -> Component.translatable("warbornbounties.dim.end");
            default -> {
                int colon = dim.indexOf(':');
                // Strips the namespace, so "mymod:sky" shows as "sky"; an id without a colon is
                // shown whole.
                yield Component.literal(colon >= 0 ? dim.substring(colon + 1) : dim);
            }
        };
    }

    /** Compact "how long ago" — minutes, hours, or days. */
    public static Component duration(long minutes) {
        if (minutes < 1) return Component.translatable("warbornbounties.time.now");
        if (minutes < 60) return Component.translatable("warbornbounties.time.minutes", minutes);
        // Integer division truncates: 150 minutes shows as 2 hours, and 3000 minutes gives 50
        // hours and then 2 days.
        long hours = minutes / 60;
        if (hours < 48) return Component.translatable("warbornbounties.time.hours", hours);
        return Component.translatable("warbornbounties.time.days", hours / 24);
    }

    /** Full region line. */
    public static Component region(BountyEntry e) {
        // With no known region the result is unknown, even when the target is online.
        if (!e.hasRegion()) return Component.translatable("warbornbounties.region.unknown");
        if (e.online()) {
            return Component.translatable("warbornbounties.region.online",
                    e.regionX(), e.regionZ(), dimension(e.dim()));
        }
        return Component.translatable("warbornbounties.region.seen",
                e.regionX(), e.regionZ(), dimension(e.dim()),
                duration(e.regionAgeMinutes()));
    }

    /**
     * Compact one-liner for tight list rows: coordinates, with the dimension
     * only when it isn't the overworld.
     */
    public static Component regionShort(BountyEntry e) {
        if (!e.hasRegion()) return Component.translatable("warbornbounties.region.unknown");
        // The overworld gets an empty component, so the translation's dimension slot shows
        // nothing.
        Component dim = "minecraft:overworld".equals(e.dim())
                ? Component.empty()
                : Component.translatable("warbornbounties.board.region.dim",
                        dimensionShort(e.dim()));
        if (e.online()) {
            return Component.translatable("warbornbounties.board.region.online",
                    e.regionX(), e.regionZ(), dim);
        }
        return Component.translatable("warbornbounties.board.region.seen",
                e.regionX(), e.regionZ(), dim, duration(e.regionAgeMinutes()));
    }

    /** Short dimension names for the compact row. */
    private static Component dimensionShort(String dim) {
        return switch (dim) {
            case "minecraft:the_nether" -> Component.translatable("warbornbounties.dim.short.nether");
            case "minecraft:the_end" -> Component.translatable("warbornbounties.dim.short.end");
            // Any other dimension falls back to its full name or id path.
            default -> dimension(dim);
        };
    }

    /** Truncates text to fit a pixel width. */
    public static String fit(Font font, Component text, int maxWidth) {
        // Text that already fits is returned unchanged, with no ellipsis.
        if (font.width(text) <= maxWidth) return text.getString();
        // Reserves the width of "...", then trims trailing spaces so the ellipsis does not follow
        // a gap.
        return font.substrByWidth(text, maxWidth - font.width("...")).getString().stripTrailing() + "...";
    }
}
