// Stand-in for Minecraft's ServerLevel: the server's overworld, its saved data, and its blocks saved in <world>/level.dat.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Keeps every block in one file instead of Minecraft's region files, and reaches only the local
 * client, changing its level directly instead of sending packets to the players who track the
 * chunk.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Path levelFile;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        super(Level.OVERWORLD, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        this.levelFile = worldDir.resolve("level.dat");
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** Client copies follow every block change made with UPDATE_CLIENTS. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        Minecraft mc = Minecraft.getInstance();
        // Minecraft queues the change for tracking players, while here the local client's level
        // takes the new state at once with flags 0, and only while a player is bound.
        if (changed && (flags & Block.UPDATE_CLIENTS) != 0 && mc.player != null) mc.level.setBlock(pos, state, 0);
        return changed;
    }

    /** The block entity's update packet reaches the local client. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        Minecraft mc = Minecraft.getInstance();
        // Only an update packet of type ClientboundBlockEntityDataPacket is handled, and only by
        // the local client.
        if (be != null && mc.player != null && be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket p) p.handle(mc);
    }

    /** What a joining client is sent: every block and each block entity's update tag. */
    public void sendAllTo(Minecraft mc) {
        mc.level = new Level(Level.OVERWORLD, true);
        blocks.forEach((pos, state) -> mc.level.setBlock(pos, state, 0));
        for (BlockEntity be : blockEntities.values()) {
            BlockEntity copy = mc.level.getBlockEntity(be.getBlockPos());
            if (copy != null) copy.loadWithComponents(be.getUpdateTag(registryAccess()), registryAccess());
        }
    }

    public void save() {
        dataStorage.save();
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putInt("X", e.getKey().getX());
            t.putInt("Y", e.getKey().getY());
            t.putInt("Z", e.getKey().getZ());
            t.putString("Id", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
            CompoundTag props = new CompoundTag();
            e.getValue().getValues().forEach((p, v) -> props.putString(p.getName(), nameOf(p, v)));
            t.put("Properties", props);
            BlockEntity be = getBlockEntity(e.getKey());
            if (be != null) t.put("Entity", be.saveWithoutMetadata(registryAccess()));
            list.add(t);
        }
        CompoundTag root = new CompoundTag();
        root.put("Blocks", list);
        try {
            // Every block and block entity goes into this compressed NBT file, whereas Minecraft's
            // level.dat holds world settings and stores blocks in region files.
            NbtIo.writeCompressed(root, levelFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void load() {
        if (!Files.exists(levelFile)) return;
        try {
            ListTag list = NbtIo.readCompressed(levelFile).getList("Blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.getCompound(i);
                BlockPos pos = new BlockPos(t.getInt("X"), t.getInt("Y"), t.getInt("Z"));
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getString("Id")));
                BlockState state = block.defaultBlockState();
                CompoundTag props = t.getCompound("Properties");
                for (String name : props.getAllKeys()) state = withValue(state, block.getStateDefinition().getProperty(name), props.getString(name));
                blocks.put(pos, state);
                if (block instanceof EntityBlock eb) {
                    BlockEntity be = eb.newBlockEntity(pos, state);
                    be.loadWithComponents(t.getCompound("Entity"), HolderLookup.Provider.EMPTY);
                    setBlockEntity(be);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(Property<T> p, Comparable<?> v) { return p.getName((T) v); }

    private static <T extends Comparable<T>> BlockState withValue(BlockState s, Property<T> p, String value) {
        return p == null ? s : p.getValue(value).map(v -> s.setValue(p, v)).orElse(s);
    }
}
