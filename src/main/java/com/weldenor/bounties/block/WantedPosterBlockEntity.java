/*
 * Holds a wanted poster's target, shown name, skin, currency, reward and alive-only amount, and
 * keeps them in step with the server's bounty data. setFrom seeds the target and pulls fresh data,
 * serverTick pulls it again every REFRESH_TICKS calls, and read pulls it for a player and also
 * sends it to them. All three go through apply, which marks the entity changed and pushes a block
 * update only when some field differs. The same fields are written to and read from NBT, and that
 * tag also serves as the client update tag and packet.
 */
package com.weldenor.bounties.block;

import com.weldenor.bounties.Bounties;
import com.weldenor.bounties.BountyService;
import com.weldenor.bounties.item.WantedPosterItem;
import com.weldenor.bounties.net.Network;
import com.weldenor.bounties.net.PosterMsg;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WantedPosterBlockEntity extends BlockEntity {
    /**
     * Interval between refreshes, counted in serverTick calls; at the usual 20 ticks per second
     * this is every five seconds.
     */
    private static final int REFRESH_TICKS = 100;

    /**
     * A null target means a blank poster: toItem, read and refresh all branch on it.
     */
    public UUID target;
    public String name = "";
    public String skin = "";
    /** Reward currency, refreshed from the server. */
    public String currency = "";
    public long reward;
    public long aliveOnly;
    boolean noDrop;
    private int tick;

    public WantedPosterBlockEntity(BlockPos pos, BlockState state) {
        super(Bounties.WANTED_POSTER_BE.get(), pos, state);
    }

    public void setFrom(UUID target, String name, long reward) {
        this.target = target;
        this.name = name;
        this.reward = reward;
        // refresh returns early while level or its server is unset, so in that case only these
        // three fields change here.
        refresh();
    }

    /** Item form of this poster; a blank poster when no target is set. */
    public ItemStack toItem() {
        // With no target, the item is a plain blank poster and the name and reward are dropped.
        return target == null ? new ItemStack(Bounties.WANTED_POSTER.get())
                : WantedPosterItem.create(target, name, reward);
    }

    /** Refreshes the poster and sends its current state to the player. */
    public void read(ServerPlayer p) {
        // A blank poster sends nothing and opens nothing for the player.
        if (target == null) return;
        PosterMsg msg = BountyService.posterFor(p.server, target, name);
        // Applying first makes the stored and broadcast state match what this player is about to
        // be shown.
        apply(msg);
        Network.toClient(p, msg);
    }

    void serverTick() {
        // Refreshes on the 100th, 200th and later calls, not on the first one.
        if (++tick % REFRESH_TICKS == 0) refresh();
    }

    private void refresh() {
        if (target == null || level == null || level.getServer() == null) return;
        apply(BountyService.posterFor(level.getServer(), target, name));
    }

    private void apply(PosterMsg msg) {
        // An empty skin from the server keeps the stored one, so a known skin is not wiped.
        String newSkin = msg.entry().skin().isEmpty() ? skin : msg.entry().skin();
        // Nothing changed, so skip setChanged and the block update that would otherwise run on
        // every refresh.
        if (msg.entry().total() == reward
                && msg.entry().aliveOnly() == aliveOnly
                && msg.currency().equals(currency)
                && newSkin.equals(skin)
                && msg.entry().name().equals(name)) return;
        reward = msg.entry().total();
        aliveOnly = msg.entry().aliveOnly();
        currency = msg.currency();
        skin = newSkin;
        name = msg.entry().name();
        // setChanged flags the data for saving, and sendBlockUpdated makes nearby clients receive
        // getUpdatePacket with the new fields.
        setChanged();
        if (level != null)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Target is written only when set, and loadAdditional turns its absence back into null.
        if (target != null) tag.putUUID("Target", target);
        tag.putString("Name", name);
        tag.putString("Skin", skin);
        tag.putString("Currency", currency);
        tag.putLong("Reward", reward);
        tag.putLong("AliveOnly", aliveOnly);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        target = tag.hasUUID("Target") ? tag.getUUID("Target") : null;
        // A missing string key reads as an empty string and a missing long as 0, so older tags
        // still load.
        name = tag.getString("Name");
        skin = tag.getString("Skin");
        currency = tag.getString("Currency");
        reward = tag.getLong("Reward");
        aliveOnly = tag.getLong("AliveOnly");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the same fields as the save, built from saveAdditional without id or
        // position metadata.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
