package com.weldenor.bounties.block;

import com.weldenor.bounties.Bounties;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A wanted poster hung on a wall. It faces out of the wall and stays only while the wall holds it. */
public class WantedPosterBlock extends Block implements EntityBlock {
    /** The way the poster faces, which is the face of the wall it hangs on. */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    // One pixel of paper against the wall behind it, for each facing.
    private static final VoxelShape NORTH = Block.box(1, 1, 15, 15, 15, 16);
    private static final VoxelShape SOUTH = Block.box(1, 1, 0, 15, 15, 1);
    private static final VoxelShape WEST = Block.box(15, 1, 1, 16, 15, 15);
    private static final VoxelShape EAST = Block.box(0, 1, 1, 1, 15, 15);

    public WantedPosterBlock(Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** True when the block behind pos, seen from the given face, gives a solid face to hang on. */
    public static boolean canHang(Level level, BlockPos pos, Direction face) {
        BlockPos wall = pos.relative(face.getOpposite());
        return level.getBlockState(wall).isFaceSturdy(level, wall, face);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.getValue(FACING)) {
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            default -> NORTH;
        };
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WantedPosterBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server refreshes the reward.
        return level.isClientSide || type != Bounties.WANTED_POSTER_BE.get() ? null
                : (l, pos, s, be) -> ((WantedPosterBlockEntity) be).serverTick();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && player instanceof ServerPlayer sp
                && level.getBlockEntity(pos) instanceof WantedPosterBlockEntity be) be.read(sp);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Falls off when its wall goes. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean moving) {
        if (!level.isClientSide && !canHang(level, pos, state.getValue(FACING))) level.removeBlock(pos, false);
    }

    /** A creative player's break gives nothing back. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (player.getAbilities().instabuild && level.getBlockEntity(pos) instanceof WantedPosterBlockEntity be) be.noDrop = true;
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** The poster has no loot table, so its item form, with the target and reward, is given back here, once. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WantedPosterBlockEntity be && !be.noDrop) {
            Block.popResource(level, pos, be.toItem());
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return level.getBlockEntity(pos) instanceof WantedPosterBlockEntity be ? be.toItem() : super.getCloneItemStack(level, pos, state);
    }
}
