/*
 * Checks the wanted poster in four forms: the item, the screen opened by using it, the block
 * renderer once it is hung, and the client's nameplates. In setUp, holdBobsPoster leaves Alice
 * holding a poster for Bob worth 100, and only after that are the players looked up. The client
 * instance's screen, render and nameTag results are read as lists of drawn text. aliveOnly edits
 * Bob's target directly to test the statuses that depend on alive-only money.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.client.PosterScreen;
import com.weldenor.bounties.data.BountyData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The poster item, poster screen, poster renderer and nameplates. */
class PosterViewsTest {
    /**
     * The client whose current screen, rendering and nameplates the tests read.
     */
    final Minecraft mc = Minecraft.getInstance();
    ServerPlayer alice, bob;
    ItemStack poster;

    @BeforeEach
    void start() {
        Host.start();
        // Alice and Bob are looked up only after the poster is set up, because the player lookups
        // depend on it.
        poster = holdBobsPoster();
        alice = player("Alice");
        bob = player("Bob");
    }

    @AfterEach
    void stop() { Host.stop(); }

    /**
     * Returns only the first tooltip line, which carries the reward.
     */
    String tooltip() {
        List<Component> lines = new ArrayList<>();
        poster.getItem().appendHoverText(poster, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.get(0).getString();
    }

    /** Reads the poster in hand and returns everything its screen draws, joined. */
    String read() {
        // Using the held item must open a PosterScreen. assertInstanceOf fails the test otherwise.
        alice.gameMode.useItem(MAIN_HAND);
        return String.join(" | ", assertInstanceOf(PosterScreen.class, mc.screen).drawnTexts());
    }

    /**
     * Adds an alive-only posting from Alice for the given amount. With all, Bob's other postings
     * are cleared first, so the whole pot is alive-only. setDirty marks the data as changed.
     */
    void aliveOnly(long amount, boolean all) {
        BountyData.Target t = data().target(bob.getUUID(), "Bob");
        if (all) t.contributions.clear();
        BountyData.Contribution c = new BountyData.Contribution();
        c.poster = alice.getUUID();
        c.amount = amount;
        c.placedAt = BountyService.now();
        c.aliveOnly = true;
        t.contributions.add(c);
        data().setDirty();
    }
    @Test
    void posterItemNamesTargetAndRewardAndReadsLive() {
        assertEquals("Wanted Poster: Bob", poster.getHoverName().getString());
        assertEquals("Reward: 100", tooltip());
        // The poster reads the current pot, so it shows 120 after the extra 20 and not the 100 it
        // started with.
        run("Alice /bounty place Bob 20");
        assertTrue(read().contains("120 emeralds"));
        assertEquals("Reward: 120", tooltip());
    }
    @Test
    void posterScreenShowsTheWantedNotice() {
        // Turning on poster names adds the "Posted by Alice" line.
        Config.REVEAL_POSTER_NAMES.set(true);
        alice.gameMode.useItem(MAIN_HAND);
        GuiGraphics g = mc.screen.draw();
        String texts = String.join(" ", g.texts());
        for (String s : List.of("WANTED", "DEAD OR ALIVE", "Bob", "REWARD", "100 emeralds", "Online near 0, 0 in Overworld", "Posted by Alice"))
            assertTrue(texts.contains(s), s + " not in " + texts);
        // The face is drawn with the skin stored on Bob's target.
        assertEquals(SkinManager.textureFor(data().targets.get(bob.getUUID()).skin), g.faces.get(0).skin().texture());
    }

    /** Alive only, part alive, and closed when the pot is empty. */
    @Test
    void posterScreenStatusesAndClosed() {
        // 50 alive-only beside the 100 shows as a partial note, without the "DEAD OR ALIVE"
        // header.
        aliveOnly(50, false);
        String t = read();
        assertTrue(t.contains("50 emeralds alive only") && !t.contains("DEAD OR ALIVE"), t);
        // Once all of the money is alive-only, the header itself changes to ALIVE ONLY.
        aliveOnly(50, true);
        assertTrue(read().contains("ALIVE ONLY"));
        // With the pot removed, the poster shows CLOSED and no reward.
        run("/bounty admin remove Bob");
        t = read();
        assertTrue(t.contains("CLOSED") && !t.contains("REWARD"), t);
    }

    /** The renderer draws a hung poster; alive only once all its money is. */
    @Test
    void rendererDrawsTheHungPoster() {
        // The stone wall is at z 2, and the poster hangs on its north face, in the block at z 1.
        BlockPos wall = new BlockPos(0, 64, 2), at = wall.relative(Direction.NORTH);
        server().overworld().setBlock(wall, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        alice.gameMode.useItemOn(MAIN_HAND, new BlockHitResult(wall, Direction.NORTH));
        MultiBufferSource.BufferSource b = mc.render(at);
        assertEquals(List.of("WANTED", "DEAD OR ALIVE", "Bob", "REWARD", "100 emeralds"), b.texts());
        // Four vertices make the one quad for the target's face, drawn with his skin texture.
        assertEquals(4, b.vertices(RenderType.entityCutoutNoCull(SkinManager.textureFor(data().targets.get(bob.getUUID()).skin))).size());
        aliveOnly(100, true);
        // After the contributions change and the server ticks, the hung poster reads as alive
        // only.
        run("tick 100");
        assertEquals("ALIVE ONLY", mc.render(at).texts().get(1));
    }
    @Test
    void nameplatesMarkWantedPlayersUntilLogout() {
        ServerPlayer carol = join("Carol", "10.0.0.3");
        run("/bounty admin add Bob 12245");
        // 12245 shows as 12.3K, so the fraction is not rounded to nearest, which would give 12.2K.
        assertEquals("WANTED Bob 12.3K", mc.nameTag(bob).getString());
        assertEquals("Carol", mc.nameTag(carol).getString());
        // Logging out clears the wanted marks, so Bob's plain name returns.
        mc.logout();
        assertEquals("Bob", mc.nameTag(bob).getString());
    }
}
