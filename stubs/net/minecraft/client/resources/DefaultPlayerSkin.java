// Stand-in for Minecraft's DefaultPlayerSkin: a built-in skin picked from a player's id.
package net.minecraft.client.resources;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final List<PlayerSkin> SKINS = List.of(
            skin("wide/steve", PlayerSkin.Model.WIDE),
            skin("slim/steve", PlayerSkin.Model.SLIM),
            skin("wide/alex", PlayerSkin.Model.WIDE),
            skin("slim/alex", PlayerSkin.Model.SLIM));

    private DefaultPlayerSkin() {
    }

    private static PlayerSkin skin(String name, PlayerSkin.Model model) {
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(
                "textures/entity/player/" + name + ".png"), model);
    }

    /** The default skin for an id: always the same one for the same id. */
    public static PlayerSkin get(UUID id) {
        return SKINS.get(Math.floorMod(id.hashCode(), SKINS.size()));
    }

    /** Every default skin (for tests telling a default apart from a resolved one). */
    public static List<PlayerSkin> all() {
        return SKINS;
    }

    public static boolean isDefault(PlayerSkin skin) {
        return SKINS.contains(skin);
    }
}
