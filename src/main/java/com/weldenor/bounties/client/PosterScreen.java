/*
 * Draws a wanted poster as a fixed 176×226 sheet centred on the screen, filled from the single
 * bounty entry and currency carried by the message. renderBackground lays down the frame, paper
 * and nails, and render then writes text and the face over it. Both compute the sheet's left and
 * top edges the same way from the screen size, so the two layers line up. Large text is drawn by
 * pushing the pose, moving to the centre line, scaling, centring on half the string's width, then
 * popping.
 */
package com.weldenor.bounties.client;

import com.mojang.math.Axis;
import com.weldenor.bounties.Num;
import com.weldenor.bounties.net.BountyEntry;
import com.weldenor.bounties.net.PosterMsg;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * A wanted poster drawn as a sheet of paper: the target's face, name, the
 * bounty, and whatever part of it is offered for live capture.
 */
public class PosterScreen extends Screen {

    /**
     * Sheet size in GUI pixels; on a screen 480 wide the left edge is (480 - 176) / 2 = 152.
     */
    private static final int W = 176, H = 226;
    private static final int PAPER = 0xFFE6D3A3;
    private static final int PAPER_EDGE = 0xFFC9AE74;
    private static final int FRAME = 0xFF5A3E22;
    private static final int INK = 0xFF3B2A1A;
    private static final int INK_SOFT = 0xFF6B5638;
    private static final int BLOOD = 0xFF8E1B12;
    private static final int GOLD_INK = 0xFF8A5A00;

    private final PosterMsg msg;

    public PosterScreen(PosterMsg msg) {
        super(Component.translatable("warbornbounties.poster.wanted"));
        this.msg = msg;
    }

    /**
     * Each fill covers the one before it: a 2-pixel frame outside the sheet, then the edge colour,
     * then paper inset 3, which leaves a 3-pixel border. The four 3×3 nails sit 6 pixels in from
     * each corner, so W - 9 puts a nail's right side at W - 6.
     */
    private void drawPaper(GuiGraphics g, int l, int t) {
        g.fill(l - 2, t - 2, l + W + 2, t + H + 2, FRAME);
        g.fill(l, t, l + W, t + H, PAPER_EDGE);
        g.fill(l + 3, t + 3, l + W - 3, t + H - 3, PAPER);
        for (int[] nail : new int[][]{
                {l + 6, t + 6}, {l + W - 9, t + 6},
                {l + 6, t + H - 9}, {l + W - 9, t + H - 9}}) {
            g.fill(nail[0], nail[1], nail[0] + 3, nail[1] + 3, 0xFF4A4A4A);
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The parent background comes first so the paper is painted over it.
        super.renderBackground(g, mouseX, mouseY, partialTick);
        int l = (width - W) / 2;
        int t = (height - H) / 2;
        drawPaper(g, l, t);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the poster instead of pausing.
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Same origin as renderBackground, so text lands on the paper.
        int l = (width - W) / 2;
        int t = (height - H) / 2;
        int cx = l + W / 2;
        BountyEntry e = msg.entry();

        // Header.
        g.pose().pushPose();
        g.pose().translate(cx, t + 12, 0);
        // The string is offset by half its unscaled width, so after the 2.5× scale it stays
        // centred on cx; a 40-pixel word spans cx - 50 to cx + 50.
        g.pose().scale(2.5f, 2.5f, 1f);
        Component head = Component.translatable("warbornbounties.poster.wanted");
        g.drawString(font, head, -font.width(head) / 2, 0, BLOOD, false);
        g.pose().popPose();

        // Capture status: alive only, partly alive, or dead or alive.
        if (e.total() > 0 && e.aliveOnly() >= e.total()) {
            center(g, Component.translatable("warbornbounties.poster.alive_only"), cx, t + 38, BLOOD);
        } else if (e.aliveOnly() > 0) {
            center(g, Component.translatable("warbornbounties.poster.part_alive",
                    Num.compact(e.aliveOnly()) + " " + msg.currency()), cx, t + 38, BLOOD);
        } else {
            center(g, Component.translatable("warbornbounties.poster.dead_or_alive"), cx, t + 38, INK_SOFT);
        }

        // The target's face in a frame.
        int face = 64;
        // A 3-pixel frame around the 64-pixel face: the face covers t+54 to t+118 and the frame
        // t+51 to t+121.
        g.fill(cx - face / 2 - 3, t + 51, cx + face / 2 + 3, t + 57 + face, FRAME);
        Skins.drawFace(g, e.id(), e.name(), e.skin(), cx - face / 2, t + 54, face);

        // The target's name, large.
        g.pose().pushPose();
        g.pose().translate(cx, t + 126, 0);
        g.pose().scale(1.5f, 1.5f, 1f);
        g.drawString(font, e.name(), -font.width(e.name()) / 2, 0, INK, false);
        g.pose().popPose();

        // A positive total gets the reward block; otherwise a tilted closed stamp is drawn
        // instead.
        if (e.total() > 0) {
            center(g, Component.translatable("warbornbounties.poster.reward"), cx, t + 146, INK_SOFT);
            g.pose().pushPose();
            g.pose().translate(cx, t + 157, 0);
            g.pose().scale(1.5f, 1.5f, 1f);
            String amt = Num.compact(e.total()) + " " + msg.currency();
            g.drawString(font, amt, -font.width(amt) / 2, 0, GOLD_INK, false);
            g.pose().popPose();

            int y = t + 176;
            for (FormattedCharSequence line : font.split(Fmt.region(e), W - 20)) {
                g.drawString(font, line, cx - font.width(line) / 2, y, INK_SOFT, false);
                y += 10;
            }
            // Falls back to a count of posters when no names were sent.
            Component posted = e.posterNames().isEmpty()
                    ? Component.translatable("warbornbounties.poster.posted_by_count", e.posters())
                    : Component.translatable("warbornbounties.poster.posted_by", e.posterNames());
            List<FormattedCharSequence> postedLines = font.split(posted, W - 20);
            for (FormattedCharSequence line : postedLines) {
                // Stops before y passes t + 212 so the poster credit stays on the sheet; the
                // region lines above have no such cap.
                if (y > t + H - 14) break;
                g.drawString(font, line, cx - font.width(line) / 2, y, INK_SOFT, false);
                y += 10;
            }
        } else {
            g.pose().pushPose();
            g.pose().translate(cx, t + 160, 0);
            // Translating first makes the -12° tilt and the 2× scale pivot on the stamp's centre.
            g.pose().mulPose(Axis.ZP.rotationDegrees(-12f));
            g.pose().scale(2f, 2f, 1f);
            Component gone = Component.translatable("warbornbounties.poster.closed");
            g.drawString(font, gone, -font.width(gone) / 2, -4, BLOOD, false);
            g.pose().popPose();
        }
    }

    /**
     * Centres unscaled text on cx at row y.
     */
    private void center(GuiGraphics g, Component c, int cx, int y, int color) {
        g.drawString(font, c, cx - font.width(c) / 2, y, color, false);
    }
}
