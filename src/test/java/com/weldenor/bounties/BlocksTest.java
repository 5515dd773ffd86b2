/*
 * Exercises the bounty board and wanted poster blocks on a running server and its in-process
 * client. It covers hanging posters by right-clicking wall faces, the periodic reward refresh, the
 * screens, the drops and the persistence. Every test starts with Alice holding a printed poster of
 * Bob's 100-emerald bounty and a stone block at WALL. AT is the block north of WALL, where a
 * poster hung on the wall's north face lands. Server state is read through level and client state
 * through mc, so client-side checks show what was synced.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.block.WantedPosterBlock;
import com.weldenor.bounties.block.WantedPosterBlockEntity;
import com.weldenor.bounties.client.BoardScreen;
import com.weldenor.bounties.client.PosterScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The bounty board and hung posters. */
class BlocksTest {
    /**
     * AT is (0, 64, 1); canHang from AT facing north looks one block south, which is WALL.
     */
    static final BlockPos WALL = new BlockPos(0, 64, 2), AT = WALL.relative(Direction.NORTH);
    final Minecraft mc = Minecraft.getInstance();
    ServerPlayer alice, bob;
    ServerLevel level;
    /**
     * The stack in Alice's hand; its count shows whether hanging used it up.
     */
    ItemStack poster;

    @BeforeEach
    void start() {
        Host.start();
        poster = holdBobsPoster();
        // holdBobsPoster already joined both players, so player fetches the existing ones.
        alice = player("Alice");
        bob = player("Bob");
        level = server().overworld();
        level.setBlock(WALL, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
    }

    @AfterEach
    void stop() { Host.stop(); }

    /**
     * Right-clicks the given face of pos with whatever Alice holds in her main hand, handled on
     * the server.
     */
    InteractionResult use(BlockPos pos, Direction face) {
        return alice.gameMode.useItemOn(MAIN_HAND, new BlockHitResult(pos, face));
    }

    /**
     * The client level's copy of the poster entity, for checking what reached the client.
     */
    WantedPosterBlockEntity client() { return (WantedPosterBlockEntity) mc.level.getBlockEntity(AT); }
    @Test
    void rightClickingTheBoardOpensItOnTheClient() {
        level.setBlock(AT, Bounties.BOUNTY_BOARD.get().defaultBlockState(), Block.UPDATE_ALL);
        BlockHitResult hit = new BlockHitResult(AT, Direction.NORTH);
        // The server sends the board and returns CONSUME, from sidedSuccess(false); the client has
        // opened BoardScreen by the next check.
        assertEquals(InteractionResult.CONSUME, alice.gameMode.useItemOn(MAIN_HAND, hit));
        assertTrue(assertInstanceOf(BoardScreen.class, mc.screen).drawnTexts().contains("1. Bob"));
        // Used on the client level, the block sends nothing and returns SUCCESS.
        assertEquals(InteractionResult.SUCCESS, mc.level.getBlockState(AT).useWithoutItem(mc.level, alice, hit));
    }

    /** Hanging, the item used up outside creative. */
    @Test
    void hangingOnAWallFacePlacesThePosterFacingOut() {
        // The wall's north face puts the poster at AT, facing north.
        use(WALL, Direction.NORTH);
        assertEquals(Direction.NORTH, level.getBlockState(AT).getValue(WantedPosterBlock.FACING));
        WantedPosterBlockEntity be = (WantedPosterBlockEntity) level.getBlockEntity(AT);
        assertEquals(List.of(bob.getUUID(), "Bob", 100L), List.of(be.target, be.name, be.reward));
        // In survival, hanging used up the single poster.
        assertEquals(0, poster.getCount());

        poster.setCount(1);
        alice.getAbilities().instabuild = true;
        // The east face hangs it at WALL.east, facing east; creative leaves the count at 1.
        use(WALL, Direction.EAST);
        assertEquals(Direction.EAST, level.getBlockState(WALL.relative(Direction.EAST)).getValue(WantedPosterBlock.FACING));
        assertEquals(1, poster.getCount());
    }

    /** Floor, ceiling and no wall place nothing. */
    @Test
    void noPosterOnFloorCeilingOrWithoutAWall() {
        // The UP and DOWN faces would place above and below the wall, and nothing appears there.
        use(WALL, Direction.UP);
        use(WALL, Direction.DOWN);
        // No block at (5, 64, 5) gives a face to hang on, so (5, 64, 4) stays air.
        use(new BlockPos(5, 64, 5), Direction.NORTH);
        for (BlockPos p : List.of(WALL.above(), WALL.below(), new BlockPos(5, 64, 4))) assertTrue(level.getBlockState(p).isAir());
        assertEquals(1, poster.getCount());
    }

    /** The hung poster follows the pot every 100 ticks, to the client too; closed once claimed. */
    @Test
    void hungPosterRefreshesEvery100Ticks() {
        use(WALL, Direction.NORTH);
        // After 99 ticks there has been no refresh yet, so the client still shows 100.
        run("Alice /bounty place Bob 20", "tick 99");
        assertEquals(100, client().reward);
        // The 100th tick refreshes to the pot of 100 + 20 = 120, on server and client alike.
        run("tick 1");
        assertEquals(120, client().reward);
        // Alice's kill claims the pot, so the next refresh shows 0 and the renderer draws CLOSED.
        run("kill Alice Bob", "tick 100");
        assertEquals(0, client().reward);
        assertTrue(mc.render(AT).texts().contains("CLOSED"));
    }

    /** Right-click reads the poster. */
    @Test
    void rightClickingAHungPosterOpensThePosterScreen() {
        use(WALL, Direction.NORTH);
        // With an empty hand the click reaches useWithoutItem instead of placing a poster.
        alice.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        use(AT, Direction.NORTH);
        List<String> texts = assertInstanceOf(PosterScreen.class, mc.screen).drawnTexts();
        assertTrue(texts.containsAll(List.of("WANTED", "Bob", "100 emeralds")), texts::toString);
    }

    /** Broken in survival or by losing its wall it gives the poster back once; in creative nothing. */
    @Test
    void brokenPosterGivesItselfBackOutsideCreative() {
        // Creative placement keeps the poster in hand so it can be hung again below.
        alice.getAbilities().instabuild = true;
        use(WALL, Direction.NORTH);
        // The pick-block copy is built by the block entity's toItem, so it carries Bob's name.
        assertEquals("Wanted Poster: Bob", level.getBlockState(AT).getBlock()
                .getCloneItemStack(level, AT, level.getBlockState(AT)).getHoverName().getString());
        alice.getAbilities().instabuild = false;
        // A survival break drops one named poster through onRemove.
        alice.gameMode.destroyBlock(AT);
        assertEquals(1, level.droppedItems.size());

        alice.getAbilities().instabuild = true;
        use(WALL, Direction.NORTH);
        // Removing the wall makes neighborChanged remove the poster; noDrop is not set, so a
        // second poster drops.
        level.setBlock(WALL, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(AT).isAir());
        assertEquals(2, level.droppedItems.size());

        level.setBlock(WALL, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        use(WALL, Direction.NORTH);
        // A creative break sets noDrop first, so the count stays at two.
        assertTrue(alice.gameMode.destroyBlock(AT));
        assertEquals(2, level.droppedItems.size());
        for (ItemStack s : level.droppedItems) assertEquals("Wanted Poster: Bob", s.getHoverName().getString());
    }
    @Test
    void hungPosterKeepsItsDataAcrossARestartAndReachesTheClient() {
        use(WALL, Direction.NORTH);
        // The skin is captured when the poster is hung; it must be non-empty for the comparison
        // after restart to mean anything.
        String skin = ((WantedPosterBlockEntity) level.getBlockEntity(AT)).skin;
        assertFalse(skin.isEmpty());
        Host.restart();
        // Joining again makes the client receive the block entity from the restarted server.
        join("Alice");
        assertEquals(List.of(bob.getUUID(), "Bob", 100L, skin), List.of(client().target, client().name, client().reward, client().skin));
    }
}
