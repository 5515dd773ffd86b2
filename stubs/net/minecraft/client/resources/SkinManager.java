// Stand-in for Minecraft's SkinManager: resolves a profile's "textures" value to a skin texture name.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    /**
     * The skin for a profile. With a "textures" property the texture is named from that value
     * (minecraft:skins/&lt;sha1 hex of the value&gt;); without one it is the id's default skin.
     */
    public Supplier<PlayerSkin> lookupInsecure(GameProfile profile) {
        String textures = texturesOf(profile);
        if (textures == null) {
            PlayerSkin fallback = DefaultPlayerSkin.get(profile.getId());
            return () -> fallback;
        }
        PlayerSkin skin = new PlayerSkin(textureFor(textures));
        return () -> skin;
    }

    /** The texture a textures value resolves to. */
    public static ResourceLocation textureFor(String textures) {
        return ResourceLocation.withDefaultNamespace("skins/" + sha1(textures));
    }

    static String texturesOf(GameProfile profile) {
        for (Property p : profile.getProperties().get("textures")) {
            if (p.value() != null && !p.value().isEmpty()) return p.value();
        }
        return null;
    }

    private static String sha1(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return HexFormat.of().formatHex(md.digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
