/*
 * Defines the wanted-poster item. Its custom data holds a target UUID, a display name and a
 * reward. create builds such a stack, and the methods that read the stack go through data, which
 * returns a copy of the tag or an empty tag. Using the item on a side face of a block puts a
 * poster block in the space in front of that face and copies the three values into its block
 * entity. Using it in the air on the server asks BountyService for a current PosterMsg, rewrites
 * the stored reward if it changed, and sends that message to the player.
 */
package com.weldenor.bounties.item;

import com.weldenor.bounties.Bounties;
import com.weldenor.bounties.BountyService;
import com.weldenor.bounties.Num;
import com.weldenor.bounties.block.WantedPosterBlock;
import com.weldenor.bounties.block.WantedPosterBlockEntity;
import com.weldenor.bounties.net.Network;
import com.weldenor.bounties.net.PosterMsg;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/** Paper whose NBT names the target. Right-clicking a block face hangs it on the wall; right-clicking
 *  in hand refreshes the reward from live bounty data and shows the poster. */
public class WantedPosterItem extends Item {
    /**
     * Keys in the stack's custom-data tag. create writes all three; the name and tooltip code
     * check contains, and the placement and use code check hasUUID, before relying on them.
     */
    private static final String TARGET = "Target", NAME = "TargetName", REWARD = "Reward";

    public WantedPosterItem(Properties props) { super(props); }

    /**
     * Builds a one-item stack whose custom data is a freshly made tag, so the stack carries only
     * these three values.
     */
    public static ItemStack create(UUID target, String name, long reward) {
        ItemStack stack = new ItemStack(Bounties.WANTED_POSTER.get());
        CompoundTag tag = new CompoundTag();
        tag.putUUID(TARGET, target);
        tag.putString(NAME, name);
        tag.putLong(REWARD, reward);
        CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
        return stack;
    }

    /**
     * Callers may edit the returned copy freely, but an edit reaches the stack only when it is
     * written back with CustomData.set, as use does. A stack without custom data gives an empty
     * tag, not null.
     */
    private static CompoundTag data(ItemStack stack) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        return cd == null ? new CompoundTag() : cd.copyTag();
    }

    @Override
    public Component getName(ItemStack stack) {
        CompoundTag tag = data(stack);
        // A poster without a stored name falls back to the item's default name.
        if (tag.contains(NAME)) {
            return Component.translatable("item.warbornbounties.wanted_poster.named", tag.getString(NAME));
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
        CompoundTag tag = data(stack);
        // The reward line appears only when a reward was stored; the hint line is added in every
        // case.
        if (tag.contains(REWARD)) {
            lines.add(Component.translatable("item.warbornbounties.wanted_poster.reward",
                    Num.compact(tag.getLong(REWARD))).withStyle(ChatFormatting.GOLD));
        }
        lines.add(Component.translatable("item.warbornbounties.wanted_poster.hint")
                .withStyle(ChatFormatting.GRAY));
    }

    /** Hang it on a wall. */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Direction face = ctx.getClickedFace();
        CompoundTag tag = data(ctx.getItemInHand());
        // Only horizontal faces of a block and only stacks that carry a target are accepted. A top
        // or bottom face, or a blank poster, returns PASS, so other use handling can still run.
        if (!face.getAxis().isHorizontal() || !tag.hasUUID(TARGET)) return InteractionResult.PASS;

        Level level = ctx.getLevel();
        // The poster goes into the block space in front of the clicked face, not into the clicked
        // block.
        BlockPos pos = ctx.getClickedPos().relative(face);
        Player player = ctx.getPlayer();
        // With no player, the permission check is skipped.
        if (player != null && !player.mayUseItemAt(pos, face, ctx.getItemInHand())) {
            return InteractionResult.FAIL;
        }
        // The space must be replaceable and WantedPosterBlock.canHang must accept it. Either
        // failure ends the use with FAIL rather than PASS.
        if (!level.getBlockState(pos).canBeReplaced() || !WantedPosterBlock.canHang(level, pos, face)) {
            return InteractionResult.FAIL;
        }

        // Placement, sound, game event and item use happen only on the server; the client only
        // returns the success result.
        if (!level.isClientSide) {
            BlockState state = Bounties.WANTED_POSTER_BLOCK.get().defaultBlockState()
                    .setValue(WantedPosterBlock.FACING, face);
            level.setBlock(pos, state, Block.UPDATE_ALL);
            // The lookup must follow setBlock, since the block entity exists only once the block
            // is placed. If no WantedPosterBlockEntity is found, the block stays but carries no
            // data.
            if (level.getBlockEntity(pos) instanceof WantedPosterBlockEntity be) {
                be.setFrom(tag.getUUID(TARGET), tag.getString(NAME), tag.getLong(REWARD));
            }
            level.playSound(null, pos, SoundEvents.PAINTING_PLACE, SoundSource.BLOCKS, 1f, 1f);
            level.gameEvent(player, GameEvent.BLOCK_PLACE, pos);
            // Only players with instabuild keep the item. A use with no player still consumes one.
            if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Refresh the displayed reward from live bounty data and send the poster view to the client. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            CompoundTag tag = data(stack);
            if (tag.hasUUID(TARGET)) {
                // posterFor builds the view from live bounty data for this target, with the stored
                // name passed along.
                PosterMsg msg = BountyService.posterFor(sp.server, tag.getUUID(TARGET), tag.getString(NAME));
                // The stored reward is rewritten only when the live total differs, and it must be
                // set again because data returned a copy. For example, a stack stored at 500 whose
                // target now totals 750 is saved as 750 before the poster is sent.
                if (msg.entry().total() != tag.getLong(REWARD)) {
                    tag.putLong(REWARD, msg.entry().total());
                    CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
                }
                Network.toClient(sp, msg);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
