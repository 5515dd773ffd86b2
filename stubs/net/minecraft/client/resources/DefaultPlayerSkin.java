// Stand-in for Minecraft's DefaultPlayerSkin: a built-in skin picked from a player's id.
package net.minecraft.client.resources;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final List<PlayerSkin> SKINS = List.of(
            skin("wide/steve"),
            skin("slim/steve"),
            skin("wide/alex"),
            skin("slim/alex"));

    private DefaultPlayerSkin() {
    }

    private static PlayerSkin skin(String name) {
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(
                "textures/entity/player/" + name + ".png"));
    }

    /** The default skin for an id: always the same one for the same id. */
    public static PlayerSkin get(UUID id) {
        return SKINS.get(Math.floorMod(id.hashCode(), SKINS.size()));
    }
}
