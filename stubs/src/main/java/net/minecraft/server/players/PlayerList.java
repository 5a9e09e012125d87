// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList: the online players, their joins,
// leaves and respawns (with Forge's player events), operators, and broadcast chat (recorded).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Players join, leave and respawn, and messages are broadcast. Joining only logs a line, while
 * vanilla also broadcasts a join message to every player.
 */
public class PlayerList {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerList.class);
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    /** Every message broadcast to the whole server, in order. */
    public final List<Component> broadcastMessages = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** placeNewPlayer */
    public void m_11261_(Connection connection, ServerPlayer player) {
        new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
        ServerLevel level = server.m_129783_();
        level.m_8834_(player);
        LOGGER.info("{} joined the game", player.m_36316_().getName());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        LOGGER.info("{} left the game", player.m_36316_().getName());
    }

    /** respawn: a new player entity for the same profile at the world spawn */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = server.m_129783_();
        level.m_143261_(old, Entity.RemovalReason.DISCARDED);
        // The new entity keeps its own fresh id and is placed at the world spawn. Vanilla copies
        // the old entity's id and uses the player's bed or respawn anchor when one is set.
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        new ServerGamePacketListenerImpl(old.f_8906_.f_9742_, fresh);
        fresh.m_9015_(old, keepEverything);
        fresh.m_7678_(server.spawnX(), server.spawnY(), server.spawnZ(), 0, 0);
        players.set(players.indexOf(old), fresh);
        level.m_8834_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    /** broadcastSystemMessage */
    public void m_240416_(Component message, boolean overlay) {
        broadcastMessages.add(message);
        LOGGER.info("[CHAT] {}", message.getString());
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }

    /** op */
    public void m_5749_(GameProfile profile) { ops.put(profile.getId(), 4); }

    public int getOpLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }
}
