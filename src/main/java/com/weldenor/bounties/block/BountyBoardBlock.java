package com.weldenor.bounties.block;

import com.weldenor.bounties.BountyService;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The bounty board. Right-clicking it opens the board for that player. */
public class BountyBoardBlock extends Block {

    public BountyBoardBlock(Properties props) { super(props); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server sends the board; the client opens it when that arrives.
        if (!level.isClientSide && player instanceof ServerPlayer sp) BountyService.openBoard(sp);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
