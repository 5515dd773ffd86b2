// Stand-in for NeoForge's ConfigTracker: the registered configs, loaded and saved by type (SERVER ones per world).
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    public void trackConfig(ModConfig config) { configs.add(config); }

    public void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig c : configs) if (c.getType() == type) c.getSpec().load(dir.resolve(c.getFileName()));
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig c : configs) {
            if (c.getType() != type || !c.getSpec().isLoaded()) continue;
            c.getSpec().save();
            c.getSpec().unload();
        }
    }
}
