// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.SkinManager: resolves a profile's skin location
// from its "textures" property (skins/<sha1 of the texture hash>) without downloading anything.
package net.minecraft.client.resources;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;

import com.google.common.hash.Hashing;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public SkinManager() {
    }

    /** getInsecureSkinLocation */
    public ResourceLocation m_240306_(GameProfile profile) {
        // Unlike Minecraft, this stub decodes the textures property again on every call, with no
        // cache, and registers no texture under the skins location it returns.
        String hash = skinHash(profile);
        if (hash != null) {
            return new ResourceLocation("skins/" + Hashing.sha1().hashUnencodedChars(hash));
        }
        UUID id = profile.getId() != null ? profile.getId()
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
        return DefaultPlayerSkin.m_118627_(id);
    }

    /** The SKIN texture's hash (the last part of its URL, without extension), or null. */
    private static String skinHash(GameProfile profile) {
        Iterator<Property> it = profile.getProperties().get("textures").iterator();
        if (!it.hasNext()) return null;
        try {
            String json = new String(Base64.getDecoder().decode(it.next().getValue()), StandardCharsets.UTF_8);
            JsonObject textures = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures");
            if (textures == null || !textures.has("SKIN")) return null;
            String url = textures.getAsJsonObject("SKIN").get("url").getAsString();
            String name = url.substring(url.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
