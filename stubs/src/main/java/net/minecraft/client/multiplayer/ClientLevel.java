// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the world.
// Each client tick it takes over what the integrated server's entities are now (as vanilla's entity packets
// would): new entities, positions, rotations, synched data, effects, and, after the tasks the server sent (entity
// events), the players' inventories and removals.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.LevelData;

public class ClientLevel extends net.minecraft.world.level.Level {
    private final Minecraft minecraft;
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private final GameRules gameRules = new GameRules();

    public ClientLevel(Minecraft minecraft, RegistryAccess registryAccess, LevelData levelData) {
        super(true, registryAccess, levelData);
        this.minecraft = minecraft;
    }

    @Override
    public GameRules m_46469_() { return gameRules; }

    @Override
    public List<AbstractClientPlayer> m_6907_() { return players; }

    @Override
    public boolean m_7967_(Entity entity) {
        boolean added = super.m_7967_(entity);
        if (added && entity instanceof AbstractClientPlayer p) players.add(p);
        return added;
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        if (entity instanceof AbstractClientPlayer p) players.remove(p);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(particle, x, y, z, dx, dy, dz);
        // Vanilla goes through the level renderer, which drops particles more than 32 blocks from
        // the camera or ruled out by the particles option; this stub always asks the particle
        // engine to create it.
        minecraft.f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        super.m_7785_(x, y, z, sound, source, volume, pitch, delay);
        // Vanilla delays the sound by its distance when delay is true and the camera is more than
        // ten blocks away; this stub always plays it at once.
        minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == minecraft.f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    public List<AbstractClientPlayer> players() { return players; }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() { return allEntities(); }

    /** tickEntities: client copies run their client-side tick */
    public void m_104804_() {
        tickEntities();
        for (AbstractClientPlayer p : new ArrayList<>(players)) if (!p.m_213877_()) p.m_8119_();
    }

    /** Takes over the server's entities as they are now, but for removals ({@link #syncRemovals}). */
    public void syncFrom(ServerLevel server, UUID localPlayer) {
        for (Entity s : server.allEntities()) {
            Entity c = m_6815_(s.m_19879_());
            boolean fresh = c == null;
            if (fresh) {
                c = createCopy(s, localPlayer);
                if (c == null) continue;
                c.m_20234_(s.m_19879_());
                c.m_20084_(s.m_20148_());
                c.m_20088_().m_135356_(s.m_20088_().getAll());
                s.m_20088_().m_135378_();
            } else {
                List<SynchedEntityData.DataValue<?>> dirty = s.m_20088_().m_135378_();
                if (dirty != null) c.m_20088_().m_135356_(dirty);
            }
            copyState(s, c);
            if (fresh) {
                m_7967_(c);
                if (c instanceof LocalPlayer lp) minecraft.setPlayer(lp);
            }
        }
        this.gameTime = server.m_46467_();
    }

    /** Removes the copies of entities the server removed: after their events, as the remove packet comes last. */
    public void syncRemovals(ServerLevel server) {
        for (Entity c : allEntities()) {
            Entity s = server.m_6815_(c.m_19879_());
            if ((s == null || s.m_213877_()) && c != minecraft.f_91074_) {
                c.m_142687_(s == null || s.m_146911_() == null ? Entity.RemovalReason.DISCARDED : s.m_146911_());
            }
        }
    }

    private Entity createCopy(Entity s, UUID localPlayer) {
        if (s instanceof ServerPlayer sp) {
            if (sp.m_20148_().equals(localPlayer)) {
                if (minecraft.f_91074_ != null && minecraft.f_91074_.m_19879_() != s.m_19879_()) {
                    minecraft.f_91074_.m_142687_(Entity.RemovalReason.DISCARDED);
                }
                return new LocalPlayer(minecraft, this, sp.m_36316_());
            }
            return new RemotePlayer(this, sp.m_36316_());
        }
        ClientboundAddEntityPacket packet = (ClientboundAddEntityPacket) s.m_5654_();
        return packet.getType().m_20615_(this);
    }

    private void copyState(Entity s, Entity c) {
        c.m_6034_(s.m_20185_(), s.m_20186_(), s.m_20189_());
        c.m_146922_(s.m_146908_());
        c.m_146926_(s.m_146909_());
        c.m_20256_(s.m_20184_());
        c.m_6853_(s.m_20096_());
        if (s instanceof LivingEntity sl && c instanceof LivingEntity cl) {
            cl.f_20883_ = sl.f_20883_;
            cl.f_20885_ = sl.f_20885_;
            cl.setEffectsFrom(sl.m_21220_());
        }
    }

    /** The players' inventories and abilities: after the tasks the server sent, as the slot packets of a player's
     *  tick come after the entity events of that tick. */
    public void syncInventories(ServerLevel server) {
        for (Player cp : new ArrayList<Player>(players)) {
            if (!(server.m_6815_(cp.m_19879_()) instanceof Player sp)) continue;
            Inventory from = sp.m_150109_(), to = cp.m_150109_();
            for (int i = 0; i < from.m_6643_(); i++) {
                if (!ItemStack.m_41728_(from.m_8020_(i), to.m_8020_(i))) to.m_6836_(i, from.m_8020_(i).m_41777_());
            }
            cp.m_150110_().f_35937_ = sp.m_150110_().f_35937_;
            cp.m_150110_().f_35934_ = sp.m_150110_().f_35934_;
            if (cp == minecraft.f_91074_) from.f_35977_ = to.f_35977_;
            else to.f_35977_ = from.f_35977_;
        }
    }
}
