/*
 * Opens BoardScreen on the in-process client by calling BountyService.openBoard for a server
 * player. It then clicks, types, presses keys and scrolls on the screen, and checks the drawn
 * texts, button labels and colours as well as the server's BountyData and wallets. The server
 * starts with the kidnapransom mod so alive-only bounties are allowed. Alice starts with 154
 * emeralds' worth. Bob and Carol join from addresses of their own, so a claim between them is not
 * refused for a shared connection.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.client.BoardScreen;
import com.weldenor.bounties.data.BountyData;
import com.weldenor.bounties.economy.Wallet;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The board screen, its tabs and buttons, against the server. Alive-only needs the capture mod. */
class BoardScreenTest {
    /**
     * The colour the cost line takes when Alice cannot pay it, as at 165 against her 154.
     */
    static final int RED = 0xFFD8453E;
    ServerPlayer alice, bob, carol;

    @BeforeEach
    void start() {
        Host.start("kidnapransom");
        alice = join("Alice");
        bob = join("Bob", "10.0.0.2");
        carol = join("Carol", "10.0.0.3");
        // 64 emeralds plus ten emerald blocks worth 9 each.
        run("give Alice minecraft:emerald 64", "give Alice minecraft:emerald_block 10"); // 154
    }

    @AfterEach
    void stop() { Host.stop(); }

    static BoardScreen board(ServerPlayer viewer) {
        // The board is sent from the server; the screen is expected to be open on the client by
        // the time this returns.
        BountyService.openBoard(viewer);
        return assertInstanceOf(BoardScreen.class, Minecraft.getInstance().screen);
    }

    static EditBox box(BoardScreen s, int i) {
        // Counts only EditBox children, in screen order; on the Post tab index 0 is the target
        // field and 1 the amount.
        return (EditBox) s.children().stream().filter(EditBox.class::isInstance).toList().get(i);
    }

    static List<String> row(List<String> texts, String first, int n) {
        int i = texts.indexOf(first);
        assertTrue(i >= 0, () -> first + " not in " + texts);
        // Returns the text first and up to n - 1 texts after it, cut short at the end of the list.
        return texts.subList(i, Math.min(texts.size(), i + n));
    }

    /** Bounties tab rows, biggest first, and paging by scrolling. */
    @Test
    void bountiesTabListsBiggestFirstAndPages() {
        // Bob gets 30 plus 10 alive-only, so 40 with a mixed condition; Carol gets 50, all of it
        // alive-only.
        run("Alice /bounty place Bob 30", "Alice /bounty place Bob 10 alive", "Alice /bounty place Carol 50 alive");
        BoardScreen s = board(alice);
        List<String> t = s.drawnTexts();
        assertEquals(List.of("1. Carol", "50 emeralds", "Alive only", "Online near 0, 0"), row(t, "1. Carol", 4));
        assertEquals(List.of("2. Bob", "40 emeralds", "Part alive", "Online near 0, 0"), row(t, "2. Bob", 4));
        // With only two rows no page counter, which would contain " / ", is drawn.
        assertFalse(t.stream().anyMatch(x -> x.contains(" / ")));

        // Seven server bounties, T1 to T7 worth 1 to 7, rank below Carol and Bob and make nine
        // rows.
        for (int i = 1; i <= 7; i++) BountyService.adminAdd(server(), UUID.randomUUID(), "T" + i, i);
        s = board(alice);
        // Five steps down reach the last page: six rows, ranks 4 to 9, with T7 at rank 3 scrolled
        // out of view.
        for (int i = 0; i < 5; i++) s.mouseScrolled(200, 120, 0, -1);
        t = s.drawnTexts();
        assertTrue(t.containsAll(List.of("4-9 / 9", "4. T6", "9. T1")), t::toString);
        assertFalse(t.contains("3. T7"));
        // One Poster button for each of the six visible rows.
        assertEquals(6, s.buttons().stream().filter(b -> b.getMessage().getString().equals("Poster")).count());
        run("/bounty admin remove Bob");
        // With Bob gone, eight rows remain, and the reopened board still shows the last six.
        assertTrue(board(alice).drawnTexts().contains("3-8 / 8"));
    }

    /** Hunters tab after a kill claim. */
    @Test
    void huntersTabShowsTheClaim() {
        run("Alice /bounty place Bob 100", "kill Carol Bob");
        BoardScreen s = board(alice);
        s.click(s.button("Hunters"));
        // Carol's row holds reputation 110, one claim and 100 earned among its columns.
        assertEquals(List.of("1. Carol", "110", "1", "0", "100"), row(s.drawnTexts(), "1. Carol", 5));
    }

    /** Post tab: cost preview, Enter posts, the board refreshes. */
    @Test
    void postTabPlacesTheBountyAndRefreshes() {
        BoardScreen s = board(alice);
        s.click(s.button("Post"));
        // The typing goes into the focused target field.
        s.type("Bob");
        s.click(box(s, 1));
        s.type("150");
        // 150 plus a 10% fee is 165, more than Alice's 154, so the line is red.
        assertEquals(RED, s.draw().find("Cost: 165 emeralds (fee 15)").color());
        // Key 259 deletes one character per press, leaving "1"; typing "40" makes 140, with a fee
        // of 14 and a cost of 154, exactly Alice's funds.
        s.press(259);
        s.press(259);
        s.type("40");
        assertNotEquals(RED, s.draw().find("Cost: 154 emeralds (fee 14)").color());
        // Key 257, Enter, posts the bounty and spends all 154.
        s.press(257);
        assertEquals(140, data().targets.get(bob.getUUID()).total());
        assertEquals(0, Wallet.balance(alice));
        // The same screen stays open and is refreshed rather than replaced.
        assertSame(s, Minecraft.getInstance().screen);
        s.click(s.button("Bounties"));
        assertEquals(List.of("1. Bob", "140 emeralds"), row(s.drawnTexts(), "1. Bob", 2));
    }

    /** Empty fields send nothing; "+" fills the target; the alive toggle only when allowed, and the Post button. */
    @Test
    void postTabBranches() {
        // Bob needs a bounty so that his row, and its "+" button, exists later.
        run("Alice /bounty place Bob 20");
        int messages = alice.messages.size();
        BoardScreen s = board(alice);
        s.click(s.button("Post"));
        s.type("Bob");
        // Enter with the amount still empty sends nothing.
        s.press(257);
        s.click(box(s, 0));
        // Three presses clear "Bob"; the amount 30 is then entered with an empty target.
        for (int i = 0; i < 3; i++) s.press(259);
        s.click(box(s, 1));
        s.type("30");
        s.press(257);
        // No new chat reply shows that nothing reached the server.
        assertEquals(messages, alice.messages.size());
        assertEquals(20, data().targets.get(bob.getUUID()).total());

        s.click(s.button("Bounties"));
        // The "+" on Bob's row fills the target; the amount field still holds 30 from before.
        s.click(s.button("+"));
        assertEquals("Bob", box(s, 0).getValue());
        s.click(s.button("Dead or alive"));
        // With the toggle set, the 30 posts as alive-only: 20 + 30 = 50 in total, 30 of it
        // alive-only.
        s.click(s.button("Post Bounty"));
        BountyData.Target t = data().targets.get(bob.getUUID());
        assertEquals(50, t.total());
        assertEquals(30, t.aliveOnlyTotal());

        // Turned off on the server, so the reopened board offers no alive toggle.
        Config.ALIVE_ONLY_BOUNTIES.set(false);
        s = board(alice);
        assertEquals(List.of("Bounties", "Hunters", "Post", "Post Bounty"),
                s.buttons().stream().map(b -> b.getMessage().getString()).toList());
        s.click(box(s, 1));
        s.type("10");
        s.press(257);
        // The 10 is added as plain money, and the alive-only part stays at 30.
        assertEquals(60, t.total());
        assertEquals(30, t.aliveOnlyTotal());
    }

    /** The Poster button of a row prints that row's poster, taking paper and price. */
    @Test
    void posterButtonPrintsThatRowsPoster() {
        // Carol's 50 ranks first and Bob's 20 second, so the second Poster button belongs to Bob.
        run("give Alice minecraft:paper 1", "Alice /bounty place Carol 50", "Alice /bounty place Bob 20");
        BoardScreen s = board(alice);
        long balance = Wallet.balance(alice);
        s.click(s.buttons().stream().filter(b -> b.getMessage().getString().equals("Poster")).toList().get(1));
        assertEquals(0, alice.getInventory().countItem(Items.PAPER));
        // Printing costs the one paper and one emerald.
        assertEquals(balance - 1, Wallet.balance(alice));
        ItemStack poster = null;
        // Scans the 36 main inventory slots for the printed poster.
        for (int i = 0; i < 36; i++) if (alice.getInventory().getItem(i).is(Bounties.WANTED_POSTER.get())) poster = alice.getInventory().getItem(i);
        assertEquals("Wanted Poster: Bob", poster.getHoverName().getString());
    }
}
