/*
 * Client screen for the bounty board, drawing a server-sent BoardDataMsg in three tabs. Every
 * state change (tab switch, scroll step, alive-only toggle, new data) goes through rebuild, which
 * stores the text-field contents, clears all widgets and runs init again. Because of that, init
 * must recreate every widget from fields alone. The bounties tab pages through ROWS entries with
 * print-poster and pre-fill buttons, the hunters tab lists a leaderboard, and the post tab is a
 * name and amount form that sends PlaceBountyMsg. Widgets are drawn by super.render, and the text
 * for each tab is painted over them every frame.
 */
package com.weldenor.bounties.client;

import com.weldenor.bounties.Num;
import com.weldenor.bounties.net.BoardDataMsg;
import com.weldenor.bounties.net.BountyEntry;
import com.weldenor.bounties.net.HunterRow;
import com.weldenor.bounties.net.Network;
import com.weldenor.bounties.net.PlaceBountyMsg;
import com.weldenor.bounties.net.PrintPosterMsg;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The bounty board: three tabs — bounties / hunters / post. */
public class BoardScreen extends Screen {
    /**
     * Panel size in pixels; init centres it in the window through left and top.
     */
    private static final int W = 316, H = 232;
    /**
     * Both init's buttons and renderBounties compute a row's y as top + 46 + i * ROW_H, so the two
     * must keep the same formula.
     */
    private static final int ROW_H = 28;
    /**
     * Entries shown per page; maxScroll and the pager depend on it.
     */
    private static final int ROWS = 6;

    // Palette: dark panel, gold accent.
    private static final int PANEL = 0xEE18120A;
    private static final int OUTLINE = 0xFFB9924A;
    private static final int INNER = 0xFF2A2016;
    private static final int ROW_A = 0x33FFFFFF;
    private static final int LABEL = 0xFFD7C28A;
    private static final int BODY = 0xFFE8DCC0;
    private static final int SECOND = 0xFFC9B98C;
    private static final int DIM = 0xFF9A8C70;
    private static final int GOLD = 0xFFE0A100;
    private static final int RED = 0xFFD8453E;

    private enum Tab {BOUNTIES, HUNTERS, POST}

    /**
     * Replaced whole by update whenever the server sends fresh board data.
     */
    private BoardDataMsg data;
    private Tab tab = Tab.BOUNTIES;
    /**
     * Index of the first shown entry, kept within 0..maxScroll.
     */
    private int scroll;
    private int left, top;

    private EditBox nameBox;
    private EditBox amountBox;
    /**
     * These hold the field contents across rebuilds, because the EditBoxes themselves are
     * discarded and recreated.
     */
    private String nameText = "";
    private String amountText = "";
    private boolean aliveOnly;

    public BoardScreen(BoardDataMsg data) {
        super(Component.translatable("warbornbounties.board.title"));
        this.data = data;
    }

    public void update(BoardDataMsg data) {
        this.data = data;
        // Clamps when the new list is shorter: scroll 8 with a new list of 10 entries becomes 4.
        this.scroll = Math.min(scroll, maxScroll());
        rebuild();
    }

    private int maxScroll() {
        // With 10 entries this is 4, so pages run from entries 1-6 to 5-10; with 6 or fewer it is
        // 0.
        return Math.max(0, data.entries().size() - ROWS);
    }

    /** Widgets carry state, so any change rebuilds them — keeping field text. */
    private void rebuild() {
        // Must run before clearWidgets, because init nulls the boxes and rebuilds them from these
        // strings.
        if (nameBox != null) nameText = nameBox.getValue();
        if (amountBox != null) amountText = amountBox.getValue();
        clearWidgets();
        init();
    }

    @Override
    protected void init() {
        // Centres the panel; recomputed on each init, so it follows window resizes.
        left = (width - W) / 2;
        top = (height - H) / 2;
        // Off the post tab the boxes stay null, which amount and submit check for.
        nameBox = null;
        amountBox = null;

        // With W = 316 each tab slot is 98 px; addTab draws the button 2 px narrower to leave a
        // gap.
        int tw = (W - 20) / 3;
        addTab(Tab.BOUNTIES, left + 10, tw);
        addTab(Tab.HUNTERS, left + 10 + tw, tw);
        addTab(Tab.POST, left + 10 + tw * 2, tw);

        if (tab == Tab.BOUNTIES) {
            for (int i = 0; i < ROWS; i++) {
                // Absolute entry index; the loop stops early on a short last page.
                int idx = scroll + i;
                if (idx >= data.entries().size()) break;
                BountyEntry entry = data.entries().get(idx);
                int y = top + 46 + i * ROW_H;
                // Print a poster for this target.
                addRenderableWidget(Button.builder(Component.translatable("warbornbounties.board.poster"),
                                b -> Network.toServer(new PrintPosterMsg(entry.id())))
                        .bounds(left + W - 66, y + 5, 46, 16)
                        .tooltip(Tooltip.create(Component.translatable(
                                "warbornbounties.board.poster_tip", printCostText())))
                        .build());
                // Pre-fill the post form with this target.
                addRenderableWidget(Button.builder(Component.literal("+"), b -> {
                    // rebuild will not overwrite this with the old box value, because nameBox is
                    // null while the bounties tab is shown.
                    nameText = entry.name();
                    tab = Tab.POST;
                    rebuild();
                }).bounds(left + W - 86, y + 5, 16, 16)
                        .tooltip(Tooltip.create(Component.translatable("warbornbounties.board.add_tip")))
                        .build());
            }
        } else if (tab == Tab.POST) {
            nameBox = new EditBox(font, left + 110, top + 58, 150, 18,
                    Component.translatable("warbornbounties.board.target"));
            // Caps the target name at 16 characters.
            nameBox.setMaxLength(16);
            nameBox.setValue(nameText);
            addRenderableWidget(nameBox);

            // The box is narrowed when the alive-only button is present, so it ends at x + 196
            // just before the button at x + 200.
            int amountW = data.aliveOnlyAllowed() ? 86 : 150;
            amountBox = new EditBox(font, left + 110, top + 86, amountW, 18,
                    Component.translatable("warbornbounties.board.amount"));
            amountBox.setMaxLength(12);
            // Only digits get in, so with the 12-digit cap the text is empty or a number that fits
            // in a long.
            amountBox.setFilter(s -> s.chars().allMatch(Character::isDigit));
            amountBox.setValue(amountText);
            addRenderableWidget(amountBox);

            if (data.aliveOnlyAllowed()) {
                String key = aliveOnly ? "warbornbounties.board.alive_only"
                        : "warbornbounties.board.dead_or_alive";
                addRenderableWidget(Button.builder(Component.translatable(key),
                                b -> {
                                    // Flips the choice; the rebuild relabels the button with the
                                    // new key.
                                    aliveOnly = !aliveOnly;
                                    rebuild();
                                })
                        .bounds(left + 200, top + 85, 104, 20)
                        .tooltip(Tooltip.create(Component.translatable("warbornbounties.board.alive_tip")))
                        .build());
            } else {
                // Resets the flag when alive-only is not allowed, so an earlier choice is not sent
                // with the bounty.
                aliveOnly = false;
            }

            addRenderableWidget(Button.builder(Component.translatable("warbornbounties.board.post_button"),
                            b -> submit())
                    .bounds(left + 110, top + 170, 150, 20)
                    .build());
            // Keyboard input starts in the name box when the post tab opens.
            setInitialFocus(nameBox);
        }
    }

    private void addTab(Tab t, int x, int w) {
        String key = switch (t) {
            case BOUNTIES -> "bounties";
            case HUNTERS -> "hunters";
            case POST -> "post";
        };
        Button b = Button.builder(Component.translatable("warbornbounties.board.tab." + key),
                btn -> {
                    tab = t;
                    rebuild();
                }).bounds(x, top + 20, w - 2, 18).build();
        // The button for the current tab is disabled, marking it as selected.
        b.active = tab != t;
        addRenderableWidget(b);
    }

    private long amount() {
        // An empty box, a missing box or unparsable text all count as 0.
        try {
            return amountBox == null || amountBox.getValue().isEmpty()
                    ? 0 : Long.parseLong(amountBox.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long tax(long amount) {
        // Rounds up to whole units: amount 150 at 5% gives (750 + 99) / 100 = 8. A zero or
        // negative percentage gives no tax.
        return data.taxPercent() <= 0 ? 0
                : (amount * data.taxPercent() + 99) / 100;
    }

    private void submit() {
        // Only the post tab creates the boxes, so submitting from any other tab does nothing.
        if (nameBox == null || amountBox == null) return;
        String name = nameBox.getValue().trim();
        long amount = amount();
        // A blank name or a zero amount sends nothing; the minimum and the balance are only
        // displayed, not checked here.
        if (name.isEmpty() || amount <= 0) return;
        Network.toServer(new PlaceBountyMsg(name, amount, aliveOnly));
        // Only the amount is cleared, so the same target can be posted again.
        amountText = "";
        amountBox.setValue("");
    }

    // ---- panel -------------------------------------------------------------

    private void drawPanel(GuiGraphics g) {
        // Draws a 1 px outline outside the panel, then the panel, then the inner list area from y
        // + 42 down to 22 px above the bottom, which leaves room for the footer line.
        g.fill(left - 1, top - 1, left + W + 1, top + H + 1, OUTLINE);
        g.fill(left, top, left + W, top + H, PANEL);
        g.fill(left + 8, top + 42, left + W - 8, top + H - 22, INNER);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawing the panel here puts it under the widgets, which super.render draws after the
        // background.
        super.renderBackground(g, mouseX, mouseY, partialTick);
        drawPanel(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // All text below is drawn after the widgets, so it appears on top of them.
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title.copy().withStyle(ChatFormatting.BOLD),
                left + W / 2, top + 7, GOLD);

        switch (tab) {
            case BOUNTIES -> renderBounties(g);
            case HUNTERS -> renderHunters(g);
            case POST -> renderPost(g);
        }

        // The balance footer is shown on every tab.
        g.drawString(font, Component.translatable("warbornbounties.board.balance",
                        Num.compact(data.balance()), data.currency()),
                left + 10, top + H - 15, SECOND, false);
    }

    private void renderBounties(GuiGraphics g) {
        if (data.entries().isEmpty()) {
            g.drawCenteredString(font, Component.translatable("warbornbounties.board.empty"),
                    left + W / 2, top + 110, DIM);
            return;
        }
        for (int i = 0; i < ROWS; i++) {
            int idx = scroll + i;
            if (idx >= data.entries().size()) break;
            BountyEntry e = data.entries().get(idx);
            int y = top + 46 + i * ROW_H;
            // Shades every other row.
            if (i % 2 == 0) g.fill(left + 10, y, left + W - 10, y + ROW_H - 2, ROW_A);
            Skins.drawFace(g, e.id(), e.name(), e.skin(), left + 14, y + 3, 20);
            // The rank is the absolute position in the list, not the row on the page; online
            // targets are drawn brighter.
            g.drawString(font, (idx + 1) + ". " + e.name(), left + 40, y + 3,
                    e.online() ? BODY : SECOND, false);

            String reward = Num.compact(e.total()) + " " + data.currency();
            // The reward is right-aligned so it ends 82 px before the inner edge, clear of the "+"
            // button at W - 86.
            g.drawString(font, reward, left + W - 10 - 82 - font.width(reward), y + 3, GOLD, false);
            // Shows a full tag when the alive-only part covers the whole reward, otherwise a
            // partial one; for example, 200 of 500 gives part_alive.
            if (e.aliveOnly() > 0) {
                Component tag = Component.translatable(e.aliveOnly() >= e.total()
                        ? "warbornbounties.board.tag.alive"
                        : "warbornbounties.board.tag.part_alive");
                // Placed 4 px to the left of the reward text.
                g.drawString(font, tag, left + W - 10 - 86 - font.width(reward) - font.width(tag),
                        y + 3, RED, false);
            }

            // The region line is cut to 186 px with an ellipsis.
            g.drawString(font, Fmt.fit(font, Fmt.regionShort(e), W - 130),
                    left + 40, y + 15, DIM, false);
        }
        // Shown only when there is more than one page; for example, scroll 4 with 10 entries shows
        // "5-10 / 10".
        if (maxScroll() > 0) {
            String pager = (scroll + 1) + "-" + Math.min(scroll + ROWS, data.entries().size())
                    + " / " + data.entries().size();
            g.drawString(font, pager, left + W - 10 - font.width(pager), top + H - 15, DIM, false);
        }
    }

    private void renderHunters(GuiGraphics g) {
        int x = left + 16;
        int y = top + 48;
        g.drawString(font, Component.translatable("warbornbounties.board.col.hunter"), x, y, LABEL, false);
        g.drawString(font, Component.translatable("warbornbounties.board.col.rep"), left + 130, y, LABEL, false);
        g.drawString(font, Component.translatable("warbornbounties.board.col.heads"), left + 180, y, LABEL, false);
        g.drawString(font, Component.translatable("warbornbounties.board.col.alive"), left + 220, y, LABEL, false);
        g.drawString(font, Component.translatable("warbornbounties.board.col.earned"), left + 258, y, LABEL, false);

        if (data.hunters().isEmpty()) {
            g.drawCenteredString(font, Component.translatable("warbornbounties.board.no_hunters"),
                    left + W / 2, top + 110, DIM);
            return;
        }
        int row = 0;
        for (HunterRow h : data.hunters()) {
            y += 15;
            // The first hunter is highlighted in gold.
            int color = (++row == 1) ? GOLD : BODY;
            g.drawString(font, row + ". " + h.name(), x, y, color, false);
            g.drawString(font, Num.compact(h.reputation()), left + 130, y, color, false);
            g.drawString(font, String.valueOf(h.claims()), left + 180, y, BODY, false);
            g.drawString(font, String.valueOf(h.captures()), left + 220, y, BODY, false);
            g.drawString(font, Num.compact(h.earned()), left + 258, y, GOLD, false);
        }
    }

    private void renderPost(GuiGraphics g) {
        g.drawString(font, Component.translatable("warbornbounties.board.target"),
                left + 18, top + 63, LABEL, false);
        g.drawString(font, Component.translatable("warbornbounties.board.amount"),
                left + 18, top + 91, LABEL, false);

        // Recomputed every frame from the live box text, so the cost follows typing.
        long amount = amount();
        long tax = tax(amount);
        g.drawString(font, Component.translatable("warbornbounties.board.minimum",
                        Num.compact(data.minBounty()), data.currency()),
                left + 18, top + 116, DIM, false);
        // Red when the amount plus tax is more than the balance.
        int costColor = (amount + tax > data.balance()) ? RED : BODY;
        g.drawString(font, Component.translatable("warbornbounties.board.cost",
                        Num.compact(amount + tax), data.currency(), Num.compact(tax)),
                left + 18, top + 132, costColor, false);
        g.drawString(font, Component.translatable("warbornbounties.board.post_note"),
                left + 18, top + 150, DIM, false);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (tab == Tab.BOUNTIES && maxScroll() > 0) {
            // A positive wheel value (wheel up) moves back one entry and a negative one moves
            // forward one, clamped to 0..maxScroll. The rebuild runs only on an actual change,
            // since the row buttons are tied to specific entries.
            int next = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY)));
            if (next != scroll) {
                scroll = next;
                rebuild();
            }
            // The event is consumed even at either end, so the wheel does nothing else on this
            // tab.
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A clicked button may have called rebuild, leaving focus on a widget that was removed.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        // A click may rebuild the widgets; move focus off a widget that no longer exists.
        if (getFocused() != null && !children().contains(getFocused())) {
            // Focuses the amount box if a name is already typed, otherwise the name box; off the
            // post tab both are null, which clears focus.
            EditBox box = nameBox != null && !nameBox.getValue().isEmpty() ? amountBox : nameBox;
            setFocused(box);
        }
        return handled;
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // 257 and 335 are the GLFW codes for Enter and keypad Enter.
        if (tab == Tab.POST && (key == 257 || key == 335)) {
            submit();
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the board is open.
        return false;
    }

    private Component printCostText() {
        // Picks among four texts: both costs, paper only, money only, or free when neither is
        // positive.
        var paper = Component.translatable("warbornbounties.board.cost.paper", data.paperCost());
        var money = Component.literal(Num.compact(data.printCost()) + " " + data.currency());
        if (data.paperCost() > 0 && data.printCost() > 0)
            return Component.translatable("warbornbounties.board.cost.both", paper, money);
        if (data.paperCost() > 0) return paper;
        if (data.printCost() > 0) return money;
        return Component.translatable("warbornbounties.board.cost.free");
    }
}
