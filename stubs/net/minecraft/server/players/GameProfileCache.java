// Stand-in for Minecraft's GameProfileCache: every player who has joined, by name and id, kept in <world>/usercache.json.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Writes a JSON object that maps each id to its name, where Minecraft writes an array of entries
 * with name, id and expiry and keeps only the most recently used profiles, and looks names up only
 * in memory.
 */
public class GameProfileCache {
    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        try {
            Map<String, String> saved = new Gson().fromJson(Files.readString(file), new TypeToken<Map<String, String>>() {}.getType());
            saved.forEach((id, name) -> add(new GameProfile(UUID.fromString(id), name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void add(GameProfile profile) {
        GameProfile old = byId.put(profile.getId(), profile);
        if (old != null) byName.remove(old.getName().toLowerCase(Locale.ROOT));
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public Optional<GameProfile> get(String name) { return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT))); }

    public Optional<GameProfile> get(UUID id) { return Optional.ofNullable(byId.get(id)); }

    public void save() {
        Map<String, String> out = new LinkedHashMap<>();
        byId.forEach((id, p) -> out.put(id.toString(), p.getName()));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(out));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
