// Stand-in for Minecraft's NbtIo: a compound tag to and from a gzipped file.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        }
    }

    /**
     * No size limit applies here; Minecraft's readCompressed takes an NbtAccounter that caps a
     * file's bytes.
     */
    public static CompoundTag readCompressed(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Not a compound tag: " + file);
            in.readUTF();
            return CompoundTag.readPayload(in);
        }
    }
}
