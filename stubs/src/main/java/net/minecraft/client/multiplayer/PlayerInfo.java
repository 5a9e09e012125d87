// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.PlayerInfo: one tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile, boolean enforcesSecureChat) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile m_105312_() { return profile; }

    /** getSkinLocation: the profile's skin texture, else the default skin for its UUID */
    public ResourceLocation m_105337_() {
        return Minecraft.m_91087_().m_91109_().m_240306_(profile);
    }
}
