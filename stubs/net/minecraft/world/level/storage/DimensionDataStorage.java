// Stand-in for Minecraft's DimensionDataStorage: SavedData by name, read from and written to <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) { this.dataDir = dataDir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataDir.resolve(n + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try {
                CompoundTag root = NbtIo.readCompressed(file);
                return factory.deserializer().apply(root.getCompound("data"), HolderLookup.Provider.EMPTY);
            } catch (IOException e) {
                // A file that cannot be read throws here, where Minecraft logs the error and makes
                // the data new from the constructor.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every dirty entry to its file. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
            try {
                NbtIo.writeCompressed(root, dataDir.resolve(name + ".dat"));
            } catch (IOException e) {
                // Write failures throw too, where Minecraft logs them.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
