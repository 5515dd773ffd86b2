// Stand-in for Minecraft's Player: a living entity with a profile, an inventory and abilities.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    /** Stacks the player dropped, kept so a run can see them. */
    public final List<ItemStack> dropped = new ArrayList<>();

    protected Player(Level level, GameProfile profile) {
        super(profile.getId(), level);
        this.profile = profile;
    }

    public GameProfile getGameProfile() { return profile; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    /** The only hand is the main hand: the selected slot. */
    public ItemStack getItemInHand(InteractionHand hand) { return inventory.getSelected(); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(inventory.selected, stack); }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** Whether the player may build at the position; no spawn protection in the stand-in. */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return true; }

    public void drop(ItemStack stack, boolean randomly) {
        if (!stack.isEmpty()) dropped.add(stack.copy());
    }
}
