/*
 * Non-colliding entity that marks a blood splat on a block face. Radius, seed, darkness,
 * orientation and spawn time live in synched entity data so the client can read them. The static
 * helpers give each orientation's face normal and two in-plane axes. Each tick the server removes
 * the decal when its 2400-tick life runs out, or when the block behind its face is air, non-solid
 * or a trapdoor. Life, radius, seed, darkness and orientation are saved to NBT and read back, but
 * spawn time is not.
 */
package com.renlavo.renlavo;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BloodDecal extends Entity {

    /**
     * Orientation codes are stored as a byte in DATA_ORIENT. normalFor and basisV treat any value
     * outside 1 to 5 as the floor.
     */
    public static final int ORIENT_FLOOR = 0;
    public static final int ORIENT_CEILING = 1;
    public static final int ORIENT_WALL_PX = 2;
    public static final int ORIENT_WALL_NX = 3;
    public static final int ORIENT_WALL_PZ = 4;
    public static final int ORIENT_WALL_NZ = 5;

    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(BloodDecal.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_SEED =
            SynchedEntityData.m_135353_(BloodDecal.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_DARK =
            SynchedEntityData.m_135353_(BloodDecal.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Byte> DATA_ORIENT =
            SynchedEntityData.m_135353_(BloodDecal.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Long> DATA_SPAWN =
            SynchedEntityData.m_135353_(BloodDecal.class, EntityDataSerializers.f_244073_);

    /**
     * Fixed lifetime: 2400 ticks, which is 120 seconds at 20 ticks per second.
     */
    public static final int FIXED_LIFETIME_TICKS = 2400;

    /**
     * Never read from NBT, so every decal has the same maximum.
     */
    private final int maxLife = FIXED_LIFETIME_TICKS;

    public int getMaxLife() {
        return maxLife;
    }

    /**
     * Remaining ticks. It starts at maxLife, drops by one each tick, stops at 0 and is saved under
     * "life".
     */
    private int life;

    public BloodDecal(EntityType<? extends BloodDecal> type, Level level) {
        super(type, level);
        this.life = this.maxLife;
        this.f_19794_ = true;
        this.m_20242_(true);
        // Spawn time is written here from level.m_46467_(). It is not saved, so a decal loaded
        // from disk gets the value at load time instead.
        this.f_19804_.m_135381_(DATA_SPAWN, level.m_46467_());
    }

    /**
     * Fixed box of ±0.7 horizontally and ±1.0 vertically around the position, whatever the radius.
     */
    public AABB m_6921_() {
        double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
        return new AABB(x - 0.7, y - 1.0, z - 0.7, x + 0.7, y + 1.0, z + 0.7);
    }

    /**
     * Unit vector pointing from the decal into its support block. The floor gives (0,-1,0), down
     * into the block below, and the server tick relies on this.
     */
    public static Vec3 normalFor(int orient) {
        return switch (orient) {
            case ORIENT_CEILING -> new Vec3(0, 1, 0);
            case ORIENT_WALL_PX -> new Vec3(1, 0, 0);
            case ORIENT_WALL_NX -> new Vec3(-1, 0, 0);
            case ORIENT_WALL_PZ -> new Vec3(0, 0, 1);
            case ORIENT_WALL_NZ -> new Vec3(0, 0, -1);
            default -> new Vec3(0, -1, 0);
        };
    }

    /**
     * First in-plane axis: X for the floor and ceiling, Y for every wall.
     */
    public static Vec3 basisU(int orient) {
        return (orient == ORIENT_FLOOR || orient == ORIENT_CEILING)
                ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
    }

    /**
     * Second in-plane axis: Z for the floor and X-facing walls, X for Z-facing walls, and -Z for
     * the ceiling, so the ceiling's V axis is the floor's mirrored.
     */
    public static Vec3 basisV(int orient) {
        switch (orient) {
            case ORIENT_CEILING:
                return new Vec3(0, 0, -1);
            case ORIENT_WALL_PX:
            case ORIENT_WALL_NX:
                return new Vec3(0, 0, 1);
            case ORIENT_WALL_PZ:
            case ORIENT_WALL_NZ:
                return new Vec3(1, 0, 0);
            default:
                return new Vec3(0, 0, 1);
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 0.5f);
        this.f_19804_.m_135372_(DATA_SEED, 0);
        this.f_19804_.m_135372_(DATA_DARK, 0.0f);
        this.f_19804_.m_135372_(DATA_ORIENT, (byte) ORIENT_FLOOR);
        this.f_19804_.m_135372_(DATA_SPAWN, 0L);
    }

    public long getSpawnTime() {
        return this.f_19804_.m_135370_(DATA_SPAWN);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    public void setRadius(float r) {
        this.f_19804_.m_135381_(DATA_RADIUS, r);
    }

    public int getSeed() {
        return this.f_19804_.m_135370_(DATA_SEED);
    }

    public void setSeed(int s) {
        this.f_19804_.m_135381_(DATA_SEED, s);
    }

    public float getDarkness() {
        return this.f_19804_.m_135370_(DATA_DARK);
    }

    public void setDarkness(float d) {
        this.f_19804_.m_135381_(DATA_DARK, d);
    }

    public int getOrient() {
        return this.f_19804_.m_135370_(DATA_ORIENT);
    }

    public void setOrient(int o) {
        this.f_19804_.m_135381_(DATA_ORIENT, (byte) o);
    }

    public void m_8119_() {
        // The age counter and life advance on both sides, but only the server removes the decal.
        this.f_19797_++;
        if (this.life > 0) this.life--;
        if (!this.m_9236_().f_46443_) {
            Vec3 n = normalFor(this.getOrient());
            // Steps half a block along the normal. For example, a floor decal at y 64.003 probes y
            // 63.503, which is the block at 63.
            BlockPos support = BlockPos.m_274561_(
                    this.m_20185_() + n.f_82479_ * 0.5,
                    this.m_20186_() + n.f_82480_ * 0.5,
                    this.m_20189_() + n.f_82481_ * 0.5);

            BlockState st = this.m_9236_().m_8055_(support);
            // A trapdoor behind the decal removes it even though it is solid.
            if (st.m_60795_() || !st.m_280296_()
                    || st.m_60734_() instanceof TrapDoorBlock) {
                this.m_146870_();
                return;
            }
            // Life is checked only after the support test. A new decal expires 2400 ticks after it
            // is built.
            if (this.life <= 0) this.m_146870_();
        }
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6097_() {
        return false;
    }

    protected void m_7378_(CompoundTag tag) {
        // Each key is read only if present. A tag without "radius" keeps the default 0.5, and
        // missing "life" keeps maxLife.
        if (tag.m_128441_("life")) this.life = tag.m_128451_("life");
        if (tag.m_128441_("radius")) this.f_19804_.m_135381_(DATA_RADIUS, tag.m_128457_("radius"));
        if (tag.m_128441_("seed")) this.f_19804_.m_135381_(DATA_SEED, tag.m_128451_("seed"));
        if (tag.m_128441_("dark")) this.f_19804_.m_135381_(DATA_DARK, tag.m_128457_("dark"));
        if (tag.m_128441_("orient")) this.f_19804_.m_135381_(DATA_ORIENT, tag.m_128445_("orient"));
    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("life", this.life);
        tag.m_128350_("radius", getRadius());
        tag.m_128405_("seed", getSeed());
        tag.m_128350_("dark", getDarkness());
        // Written as a byte to match DATA_ORIENT's type.
        tag.m_128344_("orient", (byte) getOrient());
    }
}
