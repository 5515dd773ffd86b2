// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking blocks and using items.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Breaks the block; outside creative, a block with a loot table drops its item. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        level.removeBlock(pos, false);
        if (!player.getAbilities().instabuild && state.hasLootTable()) Block.popResource(level, pos, new ItemStack(state.getBlock()));
        return true;
    }

    /** A right click on a block face: the block answers first, then the item in hand. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        InteractionResult r = player.level().getBlockState(hit.getBlockPos()).useWithoutItem(player.level(), player, hit);
        if (r.consumesAction()) return r;
        ItemStack stack = player.getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** A right click with the item in hand at nothing in particular. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> r = stack.getItem().use(player.level(), player, hand);
        player.setItemInHand(hand, r.getObject());
        return r.getResult();
    }
}
