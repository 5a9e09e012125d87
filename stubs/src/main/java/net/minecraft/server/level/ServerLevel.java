// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: the server's world. It ticks its
// entities, keeps its players, and tells the local client about entity events and sounds.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

/**
 * Entities are ticked, and entity events and sounds are run as lambdas on the local client level
 * for each player. Its tick only ticks entities, though vanilla's also advances time, weather and
 * block ticks. Entity events go to every player in the level, not only those tracking the entity.
 * Sounds reach every player but the excluded one at any distance, not only those in hearing range.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, LevelData levelData) {
        super(false, server.m_206579_(), levelData);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public GameRules m_46469_() { return server.m_129900_(); }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    @Override
    public List<ServerPlayer> m_6907_() { return players; }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return allEntities(); }

    /** addNewPlayer */
    public void m_8834_(ServerPlayer player) {
        player.setLevel(this);
        if (m_7967_(player)) players.add(player);
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        if (entity instanceof ServerPlayer p) players.remove(p);
    }

    /** removePlayerImmediately: a player who leaves or is replaced on respawn */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        players.remove(player);
        if (!player.m_213877_()) player.m_142687_(reason);
    }

    /** tick */
    public void m_8793_() {
        tickEntities();
    }

    @Override
    public void m_7605_(Entity entity, byte event) {
        int id = entity.m_19879_();
        for (ServerPlayer p : players) {
            p.f_8906_.sendToClient(() -> {
                Entity copy = Minecraft.m_91087_().f_91073_ == null ? null : Minecraft.m_91087_().f_91073_.m_6815_(id);
                if (copy != null) copy.m_7822_(event);
            });
        }
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        super.m_6263_(except, x, y, z, sound, source, volume, pitch);
        for (ServerPlayer p : players) {
            if (p == except) continue;
            p.f_8906_.sendToClient(() -> {
                if (Minecraft.m_91087_().f_91073_ != null) {
                    Minecraft.m_91087_().f_91073_.m_7785_(x, y, z, sound, source, volume, pitch, false);
                }
            });
        }
    }

    /** The entities saved with this level (those whose type is saved). */
    public ListTag saveEntities() {
        ListTag list = new ListTag();
        for (Entity e : allEntities()) {
            if (e instanceof Player) continue;
            CompoundTag tag = new CompoundTag();
            if (e.m_20086_(tag)) list.add(tag);
        }
        return list;
    }

    /** Adds back entities saved by {@link #saveEntities}. */
    public void loadEntities(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            EntityType.m_20642_(list.m_128728_(i), this).ifPresent(this::m_7967_);
        }
    }
}
