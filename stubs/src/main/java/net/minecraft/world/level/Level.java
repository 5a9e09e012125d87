// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: a world's blocks (a flat stone world with
// placed blocks on top), its entities by id, game time, sounds and particles (recorded), and entity look-ups.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    /** Top of the flat world's stone: blocks at y &lt;= this are stone unless placed otherwise. */
    public static final int GROUND_Y = 63;

    /** isClientSide */
    public final boolean f_46443_;
    protected final RandomSource random = RandomSource.m_216327_();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final LevelData levelData;
    protected long gameTime;

    /** The sounds played here. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Particles added here. */
    public final List<ParticleOptions> particles = new ArrayList<>();

    public record PlayedSound(SoundEvent sound) {}

    protected Level(boolean clientSide, RegistryAccess registryAccess, LevelData levelData) {
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
        this.levelData = levelData;
    }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getRandom */
    public RandomSource m_213780_() { return random; }

    /** registryAccess */
    public RegistryAccess m_9598_() { return registryAccess; }

    /** damageSources */
    public DamageSources m_269111_() { return damageSources; }

    /** getLevelData */
    public LevelData m_6106_() { return levelData; }

    /** getGameRules */
    public abstract GameRules m_46469_();

    /** dimension */
    public ResourceKey<Level> m_46472_() { return f_46428_; }

    /** getServer */
    public MinecraftServer m_7654_() { return null; }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return pos.m_123342_() <= GROUND_Y ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** getBlockCollisions: the block boxes that intersect {@code box} */
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        for (int x = (int) Math.floor(box.f_82288_); x <= (int) Math.floor(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_) - 1; y <= (int) Math.floor(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z <= (int) Math.floor(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    VoxelShape s = m_8055_(p).m_60812_(this, p);
                    if (!s.m_83281_()) {
                        VoxelShape moved = s.m_83216_(x, y, z);
                        if (moved.m_83215_().m_82381_(box)) out.add(moved);
                    }
                }
        return out;
    }

    /** noCollision(AABB) */
    public boolean m_45772_(AABB box) { return !m_186434_(null, box).iterator().hasNext(); }

    // ---- entities ----

    /** getEntity(int) */
    public Entity m_6815_(int id) { return entities.get(id); }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity))) return false;
        // An entity with an id already present replaces the earlier one here; the public server
        // level refuses an entity whose UUID is already in the world.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** Called when an entity is removed (Entity.setRemoved). */
    public void onEntityRemoved(Entity entity) {
        if (entities.remove(entity.m_19879_()) != null) {
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity));
        }
    }

    public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }

    /** players */
    public abstract List<? extends Player> m_6907_();
    /** getPlayerByUUID */
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public Player getPlayerByUUID(UUID id) { return m_46003_(id); }

    /** getEntities(Entity except, AABB, Predicate) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        // Every entity is scanned in insertion order and multipart pieces are not added; the
        // public level reads only the sections the box touches and also returns an entity's parts.
        for (Entity e : allEntities()) {
            if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6249_(except, box, filter);
    }

    /** getEntities(EntityTypeTest, AABB, Predicate) */
    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            T t = test.m_141992_(e);
            if (t != null && e.m_20191_().m_82381_(box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        return m_142425_(EntityTypeTest.m_156916_(cls), box, e -> true);
    }

    /** broadcastEntityEvent */
    public void m_7605_(Entity entity, byte event) {
    }

    // ---- sounds and particles ----

    /** playSound(Player except, x, y, z, sound, source, volume, pitch) */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the sound event is kept; position, source, volume, pitch and the excluded player
        // are dropped, and no client is told, unlike the public server level, which sends the
        // sound to nearby players.
        sounds.add(new PlayedSound(sound));
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        sounds.add(new PlayedSound(sound));
    }

    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // The particle is appended to the list, its position and speed dropped; the public base
        // level does nothing here and the client level displays it.
        particles.add(particle);
    }

    /** Advances this level's clock and ticks its entities. */
    protected void tickEntities() {
        gameTime++;
        for (Entity e : allEntities()) {
            if (e.m_213877_() || e instanceof Player) continue;
            e.m_8119_();
        }
        for (Entity e : allEntities()) {
            if (e.m_20202_() != null) e.m_20202_().positionRider(e);
        }
    }
}
