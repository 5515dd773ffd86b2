// Stand-in for Minecraft's PlayerInfo: a tab-list entry with the player's profile and skin.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.SkinManager;

public class PlayerInfo {
    private final GameProfile profile;
    private final SkinManager skins;

    public PlayerInfo(GameProfile profile, SkinManager skins) {
        this.profile = profile;
        this.skins = skins;
    }

    /** The profile's skin through the skin manager; the default skin when it has no textures. */
    public PlayerSkin getSkin() {
        return skins.lookupInsecure(profile).get();
    }
}
