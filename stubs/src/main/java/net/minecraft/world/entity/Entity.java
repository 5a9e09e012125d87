// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: position, motion, rotation, bounding box,
// synched data (flags, pose, gravity, silence), riding, tags, NBT save/load, removal, and simple block collision.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Entity state is kept in plain fields and a synched data table, moved by clipping against block
 * boxes and saved to NBT. There is no step-up, fluid handling, fall damage or fire damage.
 * fallDistance and f_19789_ are separate fields here, though they are one field in the game, and
 * only f_19789_ is touched by movement and NBT.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Boolean> DATA_SILENT = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Pose> DATA_POSE = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135043_);

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private float yRot, xRot;
    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private boolean onGround;
    /** noPhysics */
    public boolean f_19794_;
    /** fallDistance */
    public float f_19789_;
    /** fallDistance (official name; Forge's runtime remaps it to f_19789_) */
    public float fallDistance;
    /** hasImpulse */
    public boolean f_19812_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    private RemovalReason removalReason;
    private boolean invulnerable;
    private int remainingFireTicks;
    private final Set<String> tags = new HashSet<>();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private List<ItemEntity> capturedDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_SHARED_FLAGS_ID, (byte) 0);
        this.f_19804_.m_135372_(DATA_SILENT, false);
        this.f_19804_.m_135372_(DATA_NO_GRAVITY, false);
        this.f_19804_.m_135372_(DATA_POSE, Pose.STANDING);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    // ---- identity ----

    /** getId */
    public int m_19879_() { return id; }

    /** setId */
    public void m_20234_(int id) { this.id = id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    public UUID getUUID() { return m_20148_(); }

    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** getServer */
    public MinecraftServer m_20194_() { return level.m_7654_(); }

    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }

    /** getEntityData */
    public SynchedEntityData m_20088_() { return f_19804_; }

    /** damageSources */
    public DamageSources m_269291_() { return level.m_269111_(); }

    /** getName */
    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }

    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
        if (DATA_POSE.equals(key)) m_6210_();
    }

    // ---- position and motion ----

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public Vec3 position() { return m_20182_(); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public BlockPos blockPosition() { return m_20183_(); }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = m_142242_();
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** setYRot */
    public void m_146922_(float r) { this.yRot = r; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setXRot */
    public void m_146926_(float r) { this.xRot = r; }

    /** turn: mouse look deltas */
    public void m_19884_(double yRotDelta, double xRotDelta) {
        float dx = (float) xRotDelta * 0.15F;
        float dy = (float) yRotDelta * 0.15F;
        m_146926_(Math.max(-90.0F, Math.min(90.0F, m_146909_() + dx)));
        m_146922_(m_146908_() + dy);
        this.f_19860_ += dx;
        this.f_19860_ = Math.max(-90.0F, Math.min(90.0F, f_19860_));
        this.f_19859_ += dy;
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(yaw), sy = (float) Math.sin(yaw), cp = (float) Math.cos(pitch), sp = (float) Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    /** getEyeHeight */
    public float m_20192_() { return dimensions.f_20378_() * 0.85F; }

    /** getEyePosition(partialTick) */
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, y + m_20192_(), z); }

    /** getBoundingBox */
    public AABB m_20191_() { return bb; }

    /** setBoundingBox */
    public void m_20011_(AABB box) { this.bb = box; }

    /** makeBoundingBox */
    protected AABB m_142242_() { return dimensions.m_20393_(x, y, z); }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    /** refreshDimensions */
    public void m_6210_() {
        this.dimensions = m_6972_(m_20089_());
        this.bb = m_142242_();
    }

    /** getBbHeight */
    public float m_20206_() { return dimensions.f_20378_(); }

    public float getBbHeight() { return m_20206_(); }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() { return bb; }

    /** onGround */
    public boolean m_20096_() { return onGround; }

    /** setOnGround */
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    /** distanceTo */
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity e) { return m_20182_().m_82557_(e.m_20182_()); }

    /** move(MoverType, Vec3): moves by the motion, stopped by block boxes; sets onGround */
    public void m_6478_(MoverType type, Vec3 motion) {
        if (f_19794_) {
            m_6034_(x + motion.x, y + motion.y, z + motion.z);
            return;
        }
        AABB box = bb;
        List<AABB> colliders = new ArrayList<>();
        for (VoxelShape s : level.m_186434_(this, box.m_82369_(motion))) colliders.add(s.m_83215_());
        // Vanilla resolves Y and then the larger of X and Z first, and steps up low ledges; here
        // the order is always Y, X, Z with no stepping.
        double dy = motion.y;
        for (AABB c : colliders) dy = clipY(c, box, dy);
        box = box.m_82386_(0, dy, 0);
        double dx = motion.x;
        for (AABB c : colliders) dx = clipX(c, box, dx);
        box = box.m_82386_(dx, 0, 0);
        double dz = motion.z;
        for (AABB c : colliders) dz = clipZ(c, box, dz);
        m_6034_(x + dx, y + dy, z + dz);
        this.onGround = motion.y < 0 && dy != motion.y;
        if (dy != motion.y || dx != motion.x || dz != motion.z) {
            m_20334_(dx != motion.x ? 0 : deltaMovement.x, dy != motion.y ? 0 : deltaMovement.y, dz != motion.z ? 0 : deltaMovement.z);
        }
        // Landing zeroes the fall distance without any fall damage, which vanilla applies at this
        // point.
        if (onGround) f_19789_ = 0;
        else if (dy < 0) f_19789_ -= (float) dy;
    }

    private static double clipY(AABB c, AABB b, double d) {
        if (b.f_82291_ <= c.f_82288_ || b.f_82288_ >= c.f_82291_ || b.f_82293_ <= c.f_82290_ || b.f_82290_ >= c.f_82293_) return d;
        if (d > 0 && b.f_82292_ <= c.f_82289_) return Math.min(d, c.f_82289_ - b.f_82292_);
        if (d < 0 && b.f_82289_ >= c.f_82292_) return Math.max(d, c.f_82292_ - b.f_82289_);
        return d;
    }

    private static double clipX(AABB c, AABB b, double d) {
        if (b.f_82292_ <= c.f_82289_ || b.f_82289_ >= c.f_82292_ || b.f_82293_ <= c.f_82290_ || b.f_82290_ >= c.f_82293_) return d;
        if (d > 0 && b.f_82291_ <= c.f_82288_) return Math.min(d, c.f_82288_ - b.f_82291_);
        if (d < 0 && b.f_82288_ >= c.f_82291_) return Math.max(d, c.f_82291_ - b.f_82288_);
        return d;
    }

    private static double clipZ(AABB c, AABB b, double d) {
        if (b.f_82292_ <= c.f_82289_ || b.f_82289_ >= c.f_82292_ || b.f_82291_ <= c.f_82288_ || b.f_82288_ >= c.f_82291_) return d;
        if (d > 0 && b.f_82293_ <= c.f_82290_) return Math.min(d, c.f_82290_ - b.f_82293_);
        if (d < 0 && b.f_82290_ >= c.f_82293_) return Math.max(d, c.f_82293_ - b.f_82290_);
        return d;
    }

    // ---- flags and synched state ----

    protected boolean getSharedFlag(int bit) { return (f_19804_.m_135370_(DATA_SHARED_FLAGS_ID) & 1 << bit) != 0; }

    protected void setSharedFlag(int bit, boolean on) {
        byte b = f_19804_.m_135370_(DATA_SHARED_FLAGS_ID);
        f_19804_.m_135381_(DATA_SHARED_FLAGS_ID, (byte) (on ? b | 1 << bit : b & ~(1 << bit)));
    }

    /** isShiftKeyDown */
    public boolean m_6144_() { return getSharedFlag(1); }

    /** isSwimming */
    public boolean m_6069_() { return getSharedFlag(4); }

    /** setSwimming */
    public void m_20282_(boolean swimming) { setSharedFlag(4, swimming); }

    /** isInvisible */
    public boolean m_20145_() { return getSharedFlag(5); }

    /** setInvisible */
    public void m_6842_(boolean invisible) { setSharedFlag(5, invisible); }

    /** getPose */
    public Pose m_20089_() { return f_19804_.m_135370_(DATA_POSE); }

    /** setPose */
    public void m_20124_(Pose pose) { f_19804_.m_135381_(DATA_POSE, pose); }

    /** isNoGravity */
    public boolean m_20068_() { return f_19804_.m_135370_(DATA_NO_GRAVITY); }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) { f_19804_.m_135381_(DATA_NO_GRAVITY, noGravity); }

    /** isSilent */
    public boolean m_20067_() { return f_19804_.m_135370_(DATA_SILENT); }

    /** setSilent */
    public void m_20225_(boolean silent) { f_19804_.m_135381_(DATA_SILENT, silent); }

    /** isInvulnerable */
    public boolean m_20147_() { return invulnerable; }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** addTag */
    public boolean m_20049_(String tag) { return tags.add(tag); }

    /** getTags */
    public Set<String> m_19880_() { return tags; }

    /** isOnFire */
    public boolean m_6060_() { return remainingFireTicks > 0; }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    /** clearFire */
    public void m_20095_() { remainingFireTicks = 0; }

    /** isSpectator */
    public boolean m_5833_() { return false; }

    public boolean isSpectator() { return m_5833_(); }

    // ---- interaction flags (vanilla defaults) ----

    /** isPickable */
    public boolean m_6087_() { return false; }

    /** canBeCollidedWith */
    public boolean m_5829_() { return false; }

    /** isPushable */
    public boolean m_6094_() { return false; }

    /** isAttackable */
    public boolean m_6097_() { return true; }

    /** fireImmune */
    public boolean m_5825_() { return type.m_20672_(); }

    /** shouldShowName */
    public boolean m_6052_() { return false; }

    /** push(Entity) */
    public void m_7334_(Entity other) {
    }

    /** getPistonPushReaction */
    public PushReaction m_7752_() { return PushReaction.NORMAL; }

    /** interact */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }

    public boolean isAlive() { return m_6084_(); }

    /** handleEntityEvent */
    public void m_7822_(byte event) {
    }

    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    // ---- riding ----

    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }

    /** getVehicle */
    public Entity m_20202_() { return vehicle; }

    /** startRiding(Entity, force) */
    public boolean m_7998_(Entity target, boolean force) {
        // Vanilla also refuses when the target cannot take the passenger, when the two would form
        // a riding loop, or when Forge's mount event is cancelled.
        if (target == this || target.m_213877_()) return false;
        if (vehicle != null) m_8127_();
        this.vehicle = target;
        target.passengers.add(this);
        target.positionRider(this);
        return true;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /** getPassengers */
    public List<Entity> m_20197_() { return passengers; }

    /** positionRider */
    public void positionRider(Entity passenger) {
        // The rider is put at the vehicle's exact position; vanilla raises it by the vehicle's
        // passenger riding offset and the rider's own offset.
        passenger.m_6034_(x, y, z);
    }

    // ---- drops ----

    /** spawnAtLocation(ItemStack) */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity e = new ItemEntity(level, x, y, z, stack.m_41777_());
        if (capturedDrops != null) capturedDrops.add(e);
        else level.m_7967_(e);
        return e;
    }

    /** Forge: captureDrops */
    public java.util.Collection<ItemEntity> captureDrops(java.util.Collection<ItemEntity> value) {
        // Forge keeps the given collection itself. This stub stores a copy, so drops land in the
        // copy and reach the caller only through captureDrops() or the return of the next call.
        java.util.Collection<ItemEntity> old = capturedDrops;
        this.capturedDrops = value == null ? null : new ArrayList<>(value);
        return old;
    }

    public List<ItemEntity> captureDrops() { return capturedDrops; }

    // ---- ticking and removal ----

    /** tick */
    public void m_8119_() { m_6075_(); }

    /** baseTick */
    public void m_6075_() {
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.f_19797_++;
        // Fire only counts down here. Vanilla also hurts a burning entity every 20 ticks and burns
        // fire-immune ones out faster.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (f_19802_ > 0) f_19802_--;
    }

    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }

    /** getRemovalReason */
    public RemovalReason m_146911_() { return removalReason; }

    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** remove */
    public void m_142687_(RemovalReason reason) { m_142467_(reason); }

    /** setRemoved */
    public void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Vanilla stops riding only for reasons that destroy the entity (killed or discarded);
        // here every reason, unloading included, detaches it from its vehicle.
        m_8127_();
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
        level.onEntityRemoved(this);
    }

    // ---- NBT ----

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // No Fire, Air or Passengers entries are written, unlike vanilla, so burning and ridden
        // entities reload without them.
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x));
        pos.add(DoubleTag.m_128500_(y));
        pos.add(DoubleTag.m_128500_(z));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(deltaMovement.x));
        motion.add(DoubleTag.m_128500_(deltaMovement.y));
        motion.add(DoubleTag.m_128500_(deltaMovement.z));
        tag.m_128365_("Motion", motion);
        ListTag rot = new ListTag();
        rot.add(FloatTag.m_128566_(yRot));
        rot.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (m_20067_()) tag.m_128379_("Silent", true);
        if (m_20068_()) tag.m_128379_("NoGravity", true);
        if (!tags.isEmpty()) {
            ListTag t = new ListTag();
            for (String s : tags) t.add(StringTag.m_129297_(s));
            tag.m_128365_("Tags", t);
        }
        m_7380_(tag);
        return tag;
    }

    /** save: with the entity type id; false when the type is not saved */
    public boolean m_20086_(CompoundTag tag) {
        // Vanilla also returns false for a passenger, and it still saves an entity unloaded to a
        // chunk; here any removal reason blocks saving.
        if (m_213877_() || !type.m_20584_()) return false;
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rot = tag.m_128437_("Rotation", 5);
        // Motion is taken as stored; vanilla zeroes any component whose magnitude is above 10.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (rot.size() == 2) {
            m_146922_(rot.m_128775_(0));
            m_146926_(rot.m_128775_(1));
        }
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        m_20225_(tag.m_128471_("Silent"));
        m_20242_(tag.m_128471_("NoGravity"));
        ListTag t = tag.m_128437_("Tags", 8);
        for (int i = 0; i < t.size(); i++) tags.add(t.m_128778_(i));
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
