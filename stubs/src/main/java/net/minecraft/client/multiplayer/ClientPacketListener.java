// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientPacketListener: the client's view of the
// connection; here only the tab list of players (PlayerInfo by UUID).
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();

    /** A player joined the tab list (the stand-in of ClientboundPlayerInfoUpdatePacket ADD_PLAYER). */
    public synchronized void addPlayer(GameProfile profile) {
        playerInfoMap.put(profile.getId(), new PlayerInfo(profile, false));
    }

    /** getPlayerInfo(UUID), or null */
    public synchronized PlayerInfo m_104949_(UUID id) {
        return playerInfoMap.get(id);
    }

    /** getPlayerInfo(String name), or null */
    public synchronized PlayerInfo m_104938_(String name) {
        for (PlayerInfo info : playerInfoMap.values()) {
            if (info.m_105312_().getName().equals(name)) return info;
        }
        return null;
    }
}
