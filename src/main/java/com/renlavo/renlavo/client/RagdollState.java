/*
 * Keeps a client-side pose for each corpse: torso pitch and roll plus head, arm and leg angles,
 * each held in a damped spring, built by forEntity and cached in a static map keyed by the corpse
 * id string. A new state starts in one of four fixed lying poses chosen by the corpse's synced
 * pose index, and update either drops the cache entry or refreshes the flip flag. Model-space
 * points reach the world through torsoTransform or rendererTransform (roll twist, roll, pitch,
 * yaw) and come back through the inverse chains, while block raycasts under those points give
 * floor heights. Roll, pitch and limb targets come from bisecting angles until probed tips stay
 * just above the floor or within wall reach, with a per-limb latch that holds the floor while
 * settling. updateVerlet instead writes limb angles straight from tracked tip positions, and the
 * getters and body-point methods expose the current pose.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.CorpseEntity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RagdollState {

    /**
     * One state per corpse, keyed by the corpse id string. forEntity replaces an entry whose
     * corpse has changed level, and update removes the entry once the corpse's removal check
     * succeeds, so an entry lives across frames until one of those paths drops it.
     */
    private static final Map<String, RagdollState> STATES = new HashMap<>();

    /**
     * Captured at construction and compared by identity in forEntity, so a corpse that shows up in
     * another level object gets a fresh state and a fresh lying pose.
     */
    private final Level homeLevel;

    private static final float PI = (float) Math.PI;
    /**
     * Roll value at which the body counts as fully lying. getBodyRoll divides by it, and the twist
     * in every transform saturates once roll reaches it.
     */
    private static final float LYING_ANGLE = PI * 0.5f;
    /**
     * 135 degrees. This is the upper end of the roll bisection in rollContact and the "no limit"
     * value returned by rollWallLimited.
     */
    private static final float LYING_MAX = PI * 0.75f;

    /**
     * restWithLatch uses RELEASE and SWITCH. A latched limb lets go when its tip rises more than
     * 0.65 above the held floor, and it moves its latch to a new floor that differs by more than
     * 0.8 only while the tip is within 0.6 of that new floor.
     */
    private static final float REST_LATCH_DROP = 0.9f;
    private static final float REST_LATCH_RELEASE = 0.65f;
    private static final float REST_LATCH_SWITCH = 0.8f;

    /**
     * A floor found more than this far below the reference tip height is treated as absent
     * (positive infinity) in updateHead and updateLimb, so a limb over a drop is not pulled down
     * toward a distant surface.
     */
    private static final float MAX_LIMB_DROP_UNDER_BODY = 1.2f;

    /**
     * Pivots are model-space points with y measured up from the feet. A tip is the pivot plus (0,
     * -length, 0) turned by the limb angles, see limbTip.
     */
    private static final float[] HEAD_PIVOT = {0f, 1.5f, 0f};
    private static final float HEAD_LENGTH = 0.35f;
    private static final float[] ARM_PIVOT = {0f, 1.45f, 0f};
    private static final float ARM_LENGTH = 0.6f;
    private static final float[] LEG_PIVOT = {0f, 0.75f, 0f};
    private static final float LEG_LENGTH = 0.75f;

    /**
     * Torso probe points for floor contact: the top of the head, the chest, and just above the
     * feet. They are passed as the off argument of tipY and tipFloorY.
     */
    private static final float[] HEAD_OFFSET = {0f, 1.8f, 0f};
    private static final float[] CHEST_OFFSET = {0f, 1.0f, 0f};
    private static final float[] FOOT_OFFSET = {0f, 0.1f, 0f};

    /**
     * Seeded from the hash of the corpse id, so rebuilding the state for the same corpse
     * reproduces the same rest offsets, spin direction and phases.
     */
    private final RandomSource random;
    /**
     * Each rest offset is (d - 0.5) * 2.5 with d taken from the seeded random, so it lies in
     * [-1.25, 1.25) radians. For example, d = 0.9 gives 1.0.
     */
    private final float restArmLZ, restArmRZ, restLegLZ, restLegRZ;
    private final float restArmLX, restArmRX, restLegLX, restLegRX;
    private final float restHeadX;
    private final float spinDir;
    /**
     * The two phases are uniform in [0, 2π), drawn after spinDir in a fixed order, so they depend
     * only on the seed.
     */
    private final float phaseL;
    private final float phaseR;

    /**
     * Mirrors the synced flip flag. Every transform adds π to the yaw turn when it is set, which
     * faces the body the other way.
     */
    private boolean flipped;

    private double prevX, prevY, prevZ;
    private float lastVy;
    private float bodySpeed;
    private float flail;
    private float smoothVx, smoothVy, smoothVz;

    private double velAccX;
    private double velAccY;
    private double velAccZ;
    private float velWindow;

    private boolean wasGrounded;
    @SuppressWarnings("unused")
    private boolean hasLanded;
    @SuppressWarnings("unused")
    private boolean impacted;
    @SuppressWarnings("unused")
    private float airTime;

    /**
     * Set to 1 by setStaticLyingPose and reported by getAge and in the periodic log line.
     */
    private float age;

    @SuppressWarnings("unused")
    private float groundedGrace;

    /**
     * Starts true, because every state begins in a static lying pose. isSettled returns it.
     */
    private boolean restSettled;

    /**
     * A limb whose spring speed stays above SHAKE_SPEED rad/s for more than SHAKE_TIME seconds of
     * settling is frozen, which stops it jittering against the floor.
     */
    private static final float SHAKE_SPEED = 0.35f;
    private static final float SHAKE_TIME = 0.4f;

    /**
     * Indexed head, armL, armR, legL, legR, the same order as NAMES and the five-element Verlet
     * and debug arrays.
     */
    private final float[] shakeTime = new float[5];

    private final boolean[] frozen = new boolean[5];

    /**
     * One floor latch per limb, read and written by restWithLatch through updateHead and
     * updateLimb.
     */
    private final RestFlag headRest = new RestFlag();
    private final RestFlag armLRest = new RestFlag();
    private final RestFlag armRRest = new RestFlag();
    private final RestFlag legLRest = new RestFlag();
    private final RestFlag legRRest = new RestFlag();

    private static final Logger RAG = LoggerFactory.getLogger("RenlaVo-Ragdoll");
    private static final String[] NAMES = {"head", "armL", "armR", "legL", "legR"};

    private String lastShortId = "?";

    private float logTimer;

    /**
     * Snapshots of the latest targets, caps and per-limb probes. They exist only so that logFrame
     * can print them.
     */
    private float dRollTarget, dFoldTarget, dPitchTarget;
    private float dFoldHeadY, dFoldFloorY;
    private float dHeadCap, dChestCap, dWallCap;
    private boolean dFoldsPlus;
    private final float[] dbgAngle = new float[5];
    private final float[] dbgTarget = new float[5];
    private final float[] dbgTipY = new float[5];
    private final float[] dbgFloorY = new float[5];
    private final boolean[] dbgRest = new boolean[5];

    /**
     * Every angle is a SpringState (angle plus angular velocity). pitch and roll belong to the
     * torso, and each limb has an X spring and, except the head, a Z spring.
     */
    private final SpringState pitch = new SpringState();
    private final SpringState roll = new SpringState();
    private final SpringState headX = new SpringState();
    private final SpringState armLX = new SpringState(), armLZ = new SpringState();
    private final SpringState armRX = new SpringState(), armRZ = new SpringState();
    private final SpringState legLX = new SpringState(), legLZ = new SpringState();
    private final SpringState legRX = new SpringState(), legRZ = new SpringState();

    /**
     * World-space tip positions for the pendulum solver, current and previous, indexed like NAMES.
     * vLastE* start as NaN so the first updateVerlet call skips the teleport check.
     */
    private final Vec3[] vCur = new Vec3[5];
    private final Vec3[] vPrev = new Vec3[5];
    private boolean verletInit;
    private double vLastEx = Double.NaN, vLastEy = Double.NaN, vLastEz = Double.NaN;

    private RagdollState(CorpseEntity corpse) {
        // Stored for the level check in forEntity. The constructor is private, so states are only
        // created through forEntity.
        this.homeLevel = corpse.m_9236_();
        this.random = RandomSource.m_216335_(corpse.m_20148_().hashCode());

        this.restArmLZ = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restArmRZ = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restLegLZ = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restLegRZ = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restArmLX = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restArmRX = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restLegLX = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restLegRX = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.restHeadX = (float) ((random.m_188500_() - 0.5) * 2.5);
        this.spinDir = random.m_188499_() ? 1f : -1f;
        this.phaseL = random.m_188501_() * PI * 2f;
        this.phaseR = random.m_188501_() * PI * 2f;

        // Read before the pose and position are set up, because the transforms used later already
        // depend on it.
        this.flipped = corpse.m_20088_().m_135370_(CorpseEntity.DATA_FLIP);

        // The previous position starts at the spawn point, so any motion tracked from it begins at
        // zero.
        prevX = corpse.m_20185_();
        prevY = corpse.m_20186_();
        prevZ = corpse.m_20189_();

        // Springs keep their default zero velocity, so the corpse appears already at rest in a
        // fixed pose instead of falling into one.
        setStaticLyingPose(corpse);
        RAG.debug(format("[%s] SPAWN(static lie) flip=%d", shortId(corpse), flipped ? 1 : 0));
    }

    /**
     * Picks a row of POSES from the synced pose index, wrapped into range. Java's % keeps the
     * sign, so for an index of -3 the result is -3 % 4 = -3, then +4 = 1. Only angles are set, and
     * the landing, settled and age fields are forced so the corpse counts as at rest.
     */
    private void setStaticLyingPose(CorpseEntity corpse) {
        int pose = corpse.m_20088_().m_135370_(CorpseEntity.DATA_POSE) % POSES.length;
        if (pose < 0) pose += POSES.length;
        float[] p = POSES[pose];
        // Row layout: pitch, roll, headX, armLX, armLZ, armRX, armRZ, legLX, legLZ, legRX, legRZ.
        pitch.angle   = p[0];
        roll.angle    = p[1];
        headX.angle   = p[2];
        armLX.angle   = p[3]; armLZ.angle = p[4];
        armRX.angle   = p[5]; armRZ.angle = p[6];
        legLX.angle   = p[7]; legLZ.angle = p[8];
        legRX.angle   = p[9]; legRZ.angle = p[10];
        hasLanded = true;
        impacted = true;
        restSettled = true;
        age = 1f;
    }

    /**
     * Four rows. Rows 0 and 2 pitch the body a positive quarter turn and rows 1 and 3 a negative
     * one. Rows 2 and 3 spread the arms wider (Z 0.75 against 0.55). Roll is zero in every row.
     */
    private static final float[][] POSES = {
            {LYING_ANGLE, 0f, 0.2f, 0.1f, -0.55f, 0.1f, 0.55f, 0.05f, -0.06f, 0.05f, 0.06f},
            {-LYING_ANGLE, 0f, -0.1f, 0.1f, -0.55f, 0.1f, 0.55f, 0.05f, -0.06f, 0.05f, 0.06f},
            {LYING_ANGLE, 0f, 0.2f, 0.15f, -0.75f, 0.15f, 0.75f, 0.05f, -0.06f, 0.05f, 0.06f},
            {-LYING_ANGLE, 0f, -0.1f, 0.15f, -0.75f, 0.15f, 0.75f, 0.05f, -0.06f, 0.05f, 0.06f},
    };

    /**
     * Returns the cached state for this corpse, building one when none exists or when the cached
     * one was created in a different level object. The new state then replaces the old entry.
     */
    public static RagdollState forEntity(CorpseEntity corpse) {
        String uuid = corpse.m_20148_().toString();
        RagdollState s = STATES.get(uuid);
        if (s != null && s.homeLevel != corpse.m_9236_()) {
            STATES.remove(uuid);
            s = null;
        }
        if (s == null) {
            s = new RagdollState(corpse);
            STATES.put(uuid, s);
        }
        return s;
    }

    /**
     * Returns right after dropping the map entry when the corpse reports removal, so a caller
     * still holding this instance keeps its last flip value. Otherwise it only copies the synced
     * flip flag.
     */
    public void update(CorpseEntity corpse) {
        if (corpse.m_213877_()) {
            STATES.remove(corpse.m_20148_().toString());
            return;
        }
        flipped = corpse.m_20088_().m_135370_(CorpseEntity.DATA_FLIP);
    }

    /**
     * Places each tip straight down from its transformed pivot by the limb length. Left limbs (1,
     * 3) shift by -0.06 and right limbs (2, 4) by +0.06 in world x. Setting vPrev equal to vCur
     * starts every limb with zero velocity.
     */
    private void initVerlet(CorpseEntity corpse) {
        float[][] piv = {HEAD_PIVOT, ARM_PIVOT, ARM_PIVOT, LEG_PIVOT, LEG_PIVOT};
        float[] len = {HEAD_LENGTH, ARM_LENGTH, ARM_LENGTH, LEG_LENGTH, LEG_LENGTH};
        double ex = corpse.m_20185_(), ey = corpse.m_20186_(), ez = corpse.m_20189_();
        for (int i = 0; i < 5; i++) {
            Vec3 p = torsoTransform(corpse, new Vec3(piv[i][0], piv[i][1], piv[i][2]),
                    roll.angle, pitch.angle).m_82520_(ex, ey, ez);
            double ox = (i == 1 || i == 3) ? -0.06 : (i == 2 || i == 4) ? 0.06 : 0.0;
            Vec3 t = p.m_82520_(ox, -len[i], 0);
            vCur[i] = t;
            vPrev[i] = t;
        }
        vLastEx = ex; vLastEy = ey; vLastEz = ez;
    }

    private void updateVerlet(CorpseEntity corpse, float dt, boolean settle) {
        // Lazily seeds the tip positions on the first call. That needs the current roll and pitch,
        // which is why it cannot happen in the constructor.
        if (!verletInit) { initVerlet(corpse); verletInit = true; }
        double ex = corpse.m_20185_(), ey = corpse.m_20186_(), ez = corpse.m_20189_();
        // If the corpse moved more than one block since the last call (squared distance above 1),
        // all tips and their previous points shift by the same delta. A teleport then does not
        // read as a huge swing, while smaller moves let the tips lag and swing.
        if (!Double.isNaN(vLastEx)) {
            double ddx = ex - vLastEx, ddy = ey - vLastEy, ddz = ez - vLastEz;
            if (ddx * ddx + ddy * ddy + ddz * ddz > 1.0) {
                for (int i = 0; i < 5; i++) {
                    if (vCur[i] == null) continue;
                    vCur[i] = vCur[i].m_82520_(ddx, ddy, ddz);
                    vPrev[i] = vPrev[i].m_82520_(ddx, ddy, ddz);
                }
            }
        }
        vLastEx = ex; vLastEy = ey; vLastEz = ez;

        float[][] piv = {HEAD_PIVOT, ARM_PIVOT, ARM_PIVOT, LEG_PIVOT, LEG_PIVOT};
        float[] len = {HEAD_LENGTH, ARM_LENGTH, ARM_LENGTH, LEG_LENGTH, LEG_LENGTH};
        // Only the clamped roll in [0, LYING_ANGLE] sets the body-down direction, so over-rolled
        // bodies still hang their limbs as if lying.
        float effRoll = Mth.m_14036_(roll.angle, 0f, LYING_ANGLE);
        Vec3 bodyDown = rendererTransform(corpse, new Vec3(0, -1, 0), effRoll, pitch.angle);
        Vec3 grav = new Vec3(0, -1, 0);
        // Coupling is the share of the limb's rest direction taken from world gravity rather than
        // the body's down axis. Settling gives 0.5 for the head and arms and 0.75 for the legs.
        // Otherwise it is 0.85, and the legs get min(1.1, 1) = 1.0, which is pure gravity.
        double baseCpl = settle ? 0.5 : 0.85;
        double[] coup = {baseCpl, baseCpl, baseCpl,
                Math.min(baseCpl + 0.25, 1.0), Math.min(baseCpl + 0.25, 1.0)};
        double response = settle ? 28.0 : 45.0;

        for (int i = 0; i < 5; i++) {
            Vec3 pv = torsoTransform(corpse, new Vec3(piv[i][0], piv[i][1], piv[i][2]),
                    roll.angle, pitch.angle).m_82520_(ex, ey, ez);
            // The rest point lies len below the pivot along a mix of body-down and gravity. With c
            // = 0.5 and len 0.6, that is 0.3 along body-down plus 0.3 straight down.
            Vec3 alignTarget = pv.m_82549_(bodyDown.m_82490_((1.0 - coup[i]) * len[i])
                    .m_82549_(grav.m_82490_(coup[i] * len[i])));

            Vec3 cur = vCur[i], prev = vPrev[i];
            Vec3 dirA = cur.m_82546_(pv);
            double la = dirA.m_82553_();
            // When a tip sits on its pivot there is no direction to normalise, so it falls back to
            // the rest direction. The same applies below when the rest point itself is degenerate.
            if (la < 1.0e-5) {
                dirA = alignTarget.m_82546_(pv).m_82541_();
            } else {
                dirA = dirA.m_82490_(1.0 / la);
            }
            Vec3 dirTarget = alignTarget.m_82546_(pv);
            double lt = dirTarget.m_82553_();
            if (lt < 1.0e-5) {
                dirTarget = new Vec3(0, -1, 0);
            } else {
                dirTarget = dirTarget.m_82490_(1.0 / lt);
            }

            // The previous step's displacement, damped by 0.85 and divided by the limb length
            // (never below 0.1), carries momentum as a change of direction rather than position.
            Vec3 vel = cur.m_82546_(prev).m_82490_(0.85);
            Vec3 hp = dirA.m_82549_(vel.m_82490_(1.0 / Math.max(len[i], 0.1)));

            // This blend does not depend on the frame rate. With dt = 0.05 it is 1 - e^-2.25 ≈
            // 0.895 when free (response 45) and 1 - e^-1.4 ≈ 0.753 when settling (response 28).
            double blend = 1.0 - Math.exp(-response * dt);
            Vec3 newDir = hp.m_82549_(dirTarget.m_82546_(hp).m_82490_(blend));
            double dl = newDir.m_82553_();
            if (dl > 1.0e-5) {
                newDir = newDir.m_82490_(1.0 / dl);
            } else {
                newDir = dirTarget;
            }

            vPrev[i] = cur;
            // The tip is rebuilt at exactly len from the pivot, which keeps limb length fixed. The
            // collision push afterwards can move it off that distance by the push amount.
            vCur[i] = pv.m_82549_(newDir.m_82490_(len[i]));
            vCur[i] = collidePoint(corpse, vCur[i]);
            Vec3 md = worldToModelDir(corpse, newDir.m_82541_());
            // Angles are recovered from the model-space direction. Straight down (0, -1, 0) gives
            // X = atan2(-0, 1) = 0 and Z = atan2(0, 1) = 0, the neutral hanging pose.
            float worldX = (float) Math.atan2(-md.f_82481_, -md.f_82480_);
            float worldZ = (float) Math.atan2(md.f_82479_, -md.f_82480_);
            float restZ = (i == 1) ? restArmLZ : (i == 2) ? restArmRZ : (i == 3) ? restLegLZ
                    : (i == 4) ? restLegRZ : 0f;
            // 35% of the random rest Z offset is added so that paired limbs do not hang
            // identically. The head gets none.
            worldZ += restZ * 0.35f;
            if (i == 0) {
                // Angles are written directly and velocities zeroed, so the spring-based code
                // reading these states does not add leftover motion on top of the pendulum result.
                headX.angle = worldX;
                headX.vel = 0f;
            } else if (i == 1) {
                armLX.angle = worldX;
                armLZ.angle = worldZ;
                armLX.vel = armLZ.vel = 0f;
            } else if (i == 2) {
                armRX.angle = worldX;
                armRZ.angle = worldZ;
                armRX.vel = armRZ.vel = 0f;
            } else if (i == 3) {
                legLX.angle = worldX;
                legLZ.angle = worldZ;
                legLX.vel = legLZ.vel = 0f;
            } else {
                legRX.angle = worldX;
                legRZ.angle = worldZ;
                legRX.vel = legRZ.vel = 0f;
            }
        }
    }

    /**
     * Pushes a point out of the block it sits in. It uses only the bounding box of the block's
     * collision shape, shifted to the block position, and returns p unchanged when the block fails
     * the first tests or the point lies outside that box.
     */
    private Vec3 collidePoint(CorpseEntity corpse, Vec3 p) {
        BlockPos bp = BlockPos.m_274446_(p);
        BlockState state = corpse.m_9236_().m_8055_(bp);
        if (state.m_60795_() || state.m_60812_(corpse.m_9236_(), bp).m_83281_()) return p;
        AABB box = state.m_60812_(corpse.m_9236_(), bp).m_83215_()
                .m_82386_(bp.m_123341_(), bp.m_123342_(), bp.m_123343_());
        if (!box.m_82393_(p.f_82479_, p.f_82480_, p.f_82481_)) return p;
        double cx = (box.f_82288_ + box.f_82291_) * 0.5;
        double cy = (box.f_82289_ + box.f_82292_) * 0.5;
        double cz = (box.f_82290_ + box.f_82293_) * 0.5;
        // The penetration on each axis is the distance to the nearer face. The point leaves along
        // the axis with the smallest one, with a 0.02 margin, toward the side of the box centre it
        // is on. On ties, Y wins, then X.
        double penX = Math.min(p.f_82479_ - box.f_82288_, box.f_82291_ - p.f_82479_);
        double penY = Math.min(p.f_82480_ - box.f_82289_, box.f_82292_ - p.f_82480_);
        double penZ = Math.min(p.f_82481_ - box.f_82290_, box.f_82293_ - p.f_82481_);
        double minPen = Math.min(penX, Math.min(penY, penZ));
        double eps = 0.02;
        if (minPen == penY) {
            // For example, a point at y = 64.9 inside a full block spanning 64 to 65 has penY =
            // min(0.9, 0.1) = 0.1. Since 64.9 ≥ 64.5, the point lifts to 65.02.
            return new Vec3(p.f_82479_, p.f_82480_ + (p.f_82480_ >= cy ? penY + eps : -penY - eps), p.f_82481_);
        } else if (minPen == penX) {
            return new Vec3(p.f_82479_ + (p.f_82479_ >= cx ? penX + eps : -penX - eps), p.f_82480_, p.f_82481_);
        } else {
            return new Vec3(p.f_82479_, p.f_82480_, p.f_82481_ + (p.f_82481_ >= cz ? penZ + eps : -penZ - eps));
        }
    }

    /**
     * Undoes torsoTransform step by step in reverse order: yaw with flip, pitch, roll, then the
     * roll twist. That twist is 4.712389 times min(roll / LYING_ANGLE, 1), so roll = π/4 gives a
     * twist of about 2.356.
     */
    private Vec3 worldToModelDir(CorpseEntity corpse, Vec3 w) {
        Vec3 m = rotY(w, -(PI - corpse.m_146908_() * PI / 180f + (flipped ? PI : 0f)));
        m = rotX(m, -pitch.angle);
        m = rotZ(m, -roll.angle);
        m = rotY(m, -(4.712389f * Math.min(roll.angle / LYING_ANGLE, 1f)));
        return m;
    }

    /**
     * Adds random kicks to the torso and limb spring velocities, scaled by how fast the body was
     * falling. The scale comes from lastVy, while the vy argument only goes into the log line.
     */
    private void impact(float vy) {
        // For example, lastVy = -4 gives impact = 1.0, so roll velocity gains 2.2 and limbKick is
        // 4.1 * (0.7 to 1.3) * 0.6, between about 1.72 and 3.20. The Z axes receive half of that.
        float impact = Mth.m_14036_(-lastVy * 0.25f, 0f, 1.6f);
        float roll = 0.6f + impact * 1.6f;
        float pitch = (random.m_188501_() - 0.5f) * 0.8f * (0.4f + impact);
        this.roll.vel += roll;
        this.pitch.vel += pitch;
        float limbKick = (1.6f + impact * 2.5f) * (0.7f + random.m_188501_() * 0.6f) * 0.6f;
        headX.vel += (random.m_188501_() - 0.5f) * limbKick;
        armLX.vel += (random.m_188501_() - 0.5f) * limbKick;
        armRX.vel += (random.m_188501_() - 0.5f) * limbKick;
        armLZ.vel += (random.m_188501_() - 0.5f) * limbKick * 0.5f;
        armRZ.vel += (random.m_188501_() - 0.5f) * limbKick * 0.5f;
        legLX.vel += (random.m_188501_() - 0.5f) * limbKick;
        legRX.vel += (random.m_188501_() - 0.5f) * limbKick;
        legLZ.vel += (random.m_188501_() - 0.5f) * limbKick * 0.5f;
        legRZ.vel += (random.m_188501_() - 0.5f) * limbKick * 0.5f;
        RAG.debug(format("[%s] IMPACT vy=%.2f impact=%.2f roll+%.2f pitch+%.2f kick=%.2f",
                lastShortId, vy, impact, roll, pitch, limbKick));
    }

    @SuppressWarnings("unused")
    private boolean supportedByBlock(CorpseEntity corpse) {
        AABB box = corpse.m_20191_();
        double cx = (box.f_82288_ + box.f_82291_) * 0.5;
        double cz = (box.f_82290_ + box.f_82293_) * 0.5;
        int topBlockY = (int) Math.floor(box.f_82289_) - 1;
        BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
        for (int k = 0; k <= 3; k++) {
            mpos.m_122169_(cx, topBlockY - k, cz);
            if (!corpse.m_9236_().m_8055_(mpos)
                    .m_60812_(corpse.m_9236_(), mpos).m_83281_()) return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    private Vec3 downInModelSpace(CorpseEntity corpse) {
        Vec3 m = new Vec3(0, -1, 0);
        m = rotY(m, -(PI - corpse.m_146908_() * PI / 180f) + (flipped ? PI : 0f));
        m = rotX(m, -pitch.angle);
        m = rotZ(m, -roll.angle);
        m = rotY(m, 4.712389f * Math.min(roll.angle / LYING_ANGLE, 1f));
        return m;
    }

    /**
     * Returns LYING_ANGLE when there is no floor, when the head at the current roll is already
     * within 0.08 of the floor, or when the floor is no higher than 0.05 above the head at
     * LYING_MAX. Otherwise the body folds toward the side that lowers the head, and the largest
     * fold of up to π/4 that keeps the head 0.03 above the floor is kept.
     */
    private float groundedRollTarget(CorpseEntity corpse) {
        float angle = this.roll.angle;
        float headY = tipY(corpse, HEAD_OFFSET, angle);
        float floor = tipFloorY(corpse, HEAD_OFFSET, angle);
        dFoldHeadY = headY;
        dFoldFloorY = floor;
        if (Float.isInfinite(headY) || Float.isInfinite(floor) || headY <= floor + 0.08f) {
            dFoldTarget = LYING_ANGLE;
            return LYING_ANGLE;
        }
        float heady90 = tipY(corpse, HEAD_OFFSET, LYING_MAX);
        if (floor <= heady90 + 0.05f) {
            dFoldTarget = LYING_ANGLE;
            return LYING_ANGLE;
        }
        float probe = 0.35f;
        float yUp = tipY(corpse, HEAD_OFFSET, angle + probe);
        float yDn = tipY(corpse, HEAD_OFFSET, angle - probe);
        // Finds which roll direction lowers the head by comparing tip heights 0.35 rad either side
        // of the current roll.
        boolean foldsPlus = yUp < yDn;
        float lo = 0f, hi = 0.7853981f;
        // Six halvings of [0, π/4] narrow the fold to about 0.012 rad. lo is always the last fold
        // found clear, so the result never puts the head under floor + 0.03.
        for (int i = 0; i < 6; i++) {
            float t = (lo + hi) * 0.5f;
            float hy = tipY(corpse, HEAD_OFFSET, LYING_ANGLE + (foldsPlus ? t : -t));
            if (hy >= floor + 0.03f) lo = t; else hi = t;
        }
        float target = LYING_ANGLE + (foldsPlus ? lo : -lo);
        dFoldTarget = target;
        dFoldsPlus = foldsPlus;
        return target;
    }

    /**
     * Only when roll is at least about 1.02 rad, close to lying, does this tilt the body so the
     * head follows a floor step. It needs a head-to-feet floor height difference between 0.1 and
     * 1.5 blocks, and otherwise returns 0.
     */
    private float stairPitchTarget(CorpseEntity corpse) {
        dPitchTarget = 0f;
        if (this.roll.angle < 1.0207963f) return 0f;
        final float roll = this.roll.angle;
        float headY = tipFloorYPitch(corpse, HEAD_OFFSET, roll, 0f);
        float feetY = tipFloorYPitch(corpse, FOOT_OFFSET, roll, 0f);
        float local = feetY - headY;
        if (Float.isInfinite(headY) || Float.isInfinite(feetY)
                || Math.abs(local) < 0.1f || Math.abs(local) > 1.5f) return 0f;
        final float delta = 0.05f;
        float yP = tipYPitch(corpse, HEAD_OFFSET, roll, delta);
        float yN = tipYPitch(corpse, HEAD_OFFSET, roll, -delta);
        // Central difference of head height with respect to pitch over ±0.05 rad. One linear step
        // then solves for the pitch that puts the head tip on its floor.
        float dTipdPitch = (yP - yN) / (2f * delta);
        if (Math.abs(dTipdPitch) < 0.01f) return 0f;
        float headTip = tipYPitch(corpse, HEAD_OFFSET, roll, 0f);
        // For example, a head floor at 64.5, a head tip at 65.0 and a slope of -1.2 give -0.5 /
        // -1.2 ≈ 0.417, which passes the ±0.45 clamp unchanged.
        float target = (headY - headTip) / dTipdPitch;
        target = Mth.m_14036_(target, -0.45f, 0.45f);
        dPitchTarget = target;
        return target;
    }

    /**
     * The roll target is cut to the lower of the chest contact cap and the wall cap. The head cap
     * is computed too, but it only feeds the dHeadCap log value.
     */
    private float rollFloorLimited(CorpseEntity corpse, float target) {
        float max = target;
        float headCap = rollContact(corpse, HEAD_OFFSET);
        float chestCap = rollContact(corpse, CHEST_OFFSET);
        float wallCap = rollWallLimited(corpse);
        max = Math.min(max, chestCap);
        max = Math.min(max, wallCap);
        dHeadCap = headCap;
        dChestCap = chestCap;
        dWallCap = wallCap;
        dRollTarget = max;
        return max;
    }

    /**
     * Casts a ray at height 0.2 out to 2.6 along the horizontal part of the body's up axis. A body
     * pointing almost vertically (horizontal length under 0.25) or a hit at 1.85 or beyond leaves
     * roll uncapped at LYING_MAX.
     */
    private float rollWallLimited(CorpseEntity corpse) {
        Vec3 body = torsoTransform(corpse, new Vec3(0, 1, 0), roll.angle, pitch.angle);
        double h = Math.sqrt(body.f_82479_ * body.f_82479_ + body.f_82481_ * body.f_82481_);
        if (h < 0.25) return LYING_MAX; // body pointing up/down — no horizontal cap
        Vec3 from = new Vec3(0, 0.2, 0);
        Vec3 to = new Vec3(body.f_82479_ / h * 2.6, 0.2, body.f_82481_ / h * 2.6);
        ClipContext ctx = new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, corpse);
        Vec3 hit = corpse.m_9236_().m_45547_(ctx).m_82450_();
        double hd = Math.sqrt(hit.f_82479_ * hit.f_82479_ + hit.f_82481_ * hit.f_82481_);
        if (hd >= 1.85) return LYING_MAX; // wall beyond chest reach
        // Turns the hit distance into the roll angle whose sine matches the reach fraction. With
        // hd = 0.95, s = 0.9 / 1.8 = 0.5, which gives asin = 0.524 rad (30 degrees).
        double s = Mth.m_14008_((hd - 0.05) / 1.8, 0.0, 1.0);
        return (float) Math.asin(s);
    }

    /**
     * Bisects roll over [0, LYING_MAX] for the largest angle at which the probe point stays clear,
     * at a resolution of about 2.356 / 64 ≈ 0.037 rad. This assumes smaller rolls are clearer, and
     * it returns 0 if every midpoint is blocked.
     */
    private float rollContact(CorpseEntity corpse, float[] off) {
        float lo = 0f, hi = LYING_MAX;
        for (int i = 0; i < 6; i++) {
            float mid = (lo + hi) * 0.5f;
            if (rollClear(corpse, mid, off)) lo = mid; else hi = mid;
        }
        return lo;
    }

    /**
     * An infinite tip or floor counts as clear, so an absent floor never limits roll.
     */
    private boolean rollClear(CorpseEntity corpse, float roll, float[] off) {
        float tip = tipY(corpse, off, roll);
        float floor = tipFloorY(corpse, off, roll);
        return Float.isInfinite(tip) || Float.isInfinite(floor) || tip >= floor + 0.03f;
    }

    /**
     * Returns raw when there is no floor or the tip at raw is already more than 0.03 above the
     * floor. Otherwise it bisects [min, max] for the largest angle whose tip stays at floor + 0.03
     * or above, and may return min when none qualifies.
     */
    private float floorLimitedTarget(CorpseEntity corpse, float[] pivot, float len,
                                     float raw, float min, float max) {
        float floor = limbFloorY(corpse, pivot, len, raw);
        float tip = limbTipY(corpse, pivot, len, raw);
        if (Float.isInfinite(floor) || floor - tip < -0.03f) return raw;
        float lo = min, hi = max;
        for (int i = 0; i < 6; i++) {
            float mid = (lo + hi) * 0.5f;
            if (limbTipY(corpse, pivot, len, mid) >= floor + 0.03f) lo = mid; else hi = mid;
        }
        return lo;
    }

    /**
     * Same search, but against a floor height supplied by the caller, which is the latched floor
     * from restWithLatch, instead of one probed at raw.
     */
    private float floorLimitedTarget(CorpseEntity corpse, float[] pivot, float len,
                                     float raw, float floor, float min, float max) {
        float tip = limbTipY(corpse, pivot, len, raw);
        if (Float.isInfinite(floor) || floor - tip < -0.03f) return raw;
        float lo = min, hi = max;
        for (int i = 0; i < 6; i++) {
            float mid = (lo + hi) * 0.5f;
            if (limbTipY(corpse, pivot, len, mid) >= floor + 0.03f) lo = mid; else hi = mid;
        }
        return lo;
    }

    /**
     * Takes the smaller of the floor-limited and wall-limited angles, so whichever constraint is
     * tighter wins.
     */
    private float limitTarget(CorpseEntity corpse, float[] pivot, float len,
                              float raw, float min, float max) {
        float t1 = floorLimitedTarget(corpse, pivot, len, raw, min, max);
        float t2 = wallLimitedTarget(corpse, pivot, len, raw, min, max);
        return Math.min(t1, t2);
    }

    private float wallLimitedTarget(CorpseEntity corpse, float[] pivot, float len,
                                    float raw, float min, float max) {
        // Limbs reaching less than 0.5 horizontally from the body origin skip the wall test.
        float reach = limbReach(corpse, pivot, len, raw);
        if (reach < 0.5f) return raw;
        Vec3 tip = torsoTransform(corpse, limbTip(pivot, len, raw), roll.angle, pitch.angle);
        double hLen = Math.sqrt(tip.f_82479_ * tip.f_82479_ + tip.f_82481_ * tip.f_82481_);
        if (hLen < 0.01) return raw;
        float dx = (float) (tip.f_82479_ / hLen);
        float dz = (float) (tip.f_82481_ / hLen);
        Vec3 from = new Vec3(0, 0.2, 0);
        Vec3 to = new Vec3(dx * 2.6, 0.2, dz * 2.6);
        ClipContext ctx = new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, corpse);
        Vec3 hit = corpse.m_9236_().m_45547_(ctx).m_82450_();
        float hd = (float) Math.sqrt(hit.f_82479_ * hit.f_82479_ + hit.f_82481_ * hit.f_82481_);
        // A wall at or beyond the tip's reach minus 0.05 does not constrain the limb. Otherwise
        // the limb may reach up to 0.05 short of the hit, but never less than 0.05, so hd = 0.6
        // allows 0.55.
        if (hd >= reach - 0.05f) return raw;
        float allow = Math.max(0.05f, hd - 0.05f);
        float lo = min, hi = max;
        for (int i = 0; i < 6; i++) {
            float mid = (lo + hi) * 0.5f;
            if (limbReach(corpse, pivot, len, mid) <= allow) lo = mid; else hi = mid;
        }
        return lo;
    }

    /**
     * Horizontal distance of the limb tip from the entity origin, after the torso transform.
     */
    private float limbReach(CorpseEntity corpse, float[] pivot, float len, float rx) {
        Vec3 tip = torsoTransform(corpse, limbTip(pivot, len, rx), roll.angle, pitch.angle);
        return (float) Math.sqrt(tip.f_82479_ * tip.f_82479_ + tip.f_82481_ * tip.f_82481_);
    }

    /**
     * World y of a torso point at the given roll, using the current pitch.
     */
    private float tipY(CorpseEntity corpse, float[] off, float roll) {
        return tipYPitch(corpse, off, roll, pitch.angle);
    }

    private float tipYPitch(CorpseEntity corpse, float[] off, float roll, float pitch) {
        Vec3 tip = torsoTransform(corpse, new Vec3(off[0], off[1], off[2]), roll, pitch);
        // Only y is shifted into the world. x and z stay relative to the entity, since the callers
        // compare heights only.
        return (float) (tip.f_82480_ + corpse.m_20186_());
    }

    /**
     * Floor height under a torso point at the given roll, using the current pitch.
     */
    private float tipFloorY(CorpseEntity corpse, float[] off, float roll) {
        return tipFloorYPitch(corpse, off, roll, pitch.angle);
    }

    private float tipFloorYPitch(CorpseEntity corpse, float[] off, float roll, float pitch) {
        Vec3 tip = torsoTransform(corpse, new Vec3(off[0], off[1], off[2]), roll, pitch);
        Vec3 world = tip.m_82520_(corpse.m_20185_(), corpse.m_20186_(), corpse.m_20189_());
        return floorY(corpse, world);
    }

    /**
     * Single-angle (X only) tip height. The floor and wall searches use this form.
     */
    private float limbTipY(CorpseEntity corpse, float[] pivot, float len, float rx) {
        Vec3 tip = torsoTransform(corpse, limbTip(pivot, len, rx), roll.angle, pitch.angle);
        return (float) (tip.f_82480_ + corpse.m_20186_());
    }

    private float limbFloorY(CorpseEntity corpse, float[] pivot, float len, float rx) {
        Vec3 tip = torsoTransform(corpse, limbTip(pivot, len, rx), roll.angle, pitch.angle);
        Vec3 world = tip.m_82520_(corpse.m_20185_(), corpse.m_20186_(), corpse.m_20189_());
        return floorY(corpse, world);
    }

    /**
     * Two-angle tip height, turned around X then Z. updateHead and updateLimb use it to sample the
     * current pose.
     */
    private float limbTipY(CorpseEntity corpse, float[] pivot, float len, float rx, float rz) {
        Vec3 tip = torsoTransform(corpse, limbTip(pivot, len, rx, rz), roll.angle, pitch.angle);
        return (float) (tip.f_82480_ + corpse.m_20186_());
    }

    private float limbFloorY(CorpseEntity corpse, float[] pivot, float len, float rx, float rz) {
        Vec3 tip = torsoTransform(corpse, limbTip(pivot, len, rx, rz), roll.angle, pitch.angle);
        Vec3 world = tip.m_82520_(corpse.m_20185_(), corpse.m_20186_(), corpse.m_20189_());
        return floorY(corpse, world);
    }

    /**
     * Chooses which floor height a limb respects. When not settling, the latch clears and the
     * fresh floor passes through. When latched, the held floor is kept. When unlatched, the latch
     * engages if the tip is below floor + 0.06 but no more than 1.5 under it.
     */
    private float restWithLatch(RestFlag rest, boolean settle, float restRef, float floor) {
        if (!settle) {
            rest.value = false;
            return floor;
        }
        if (rest.value) {
            // A NaN floorY means nothing was held yet, so the fresh floor is used.
            float latched = Float.isNaN(rest.floorY) ? floor : rest.floorY;
            // For example, with a latch at 64.0, a new floor at 65.0 (a difference of 1.0, over
            // 0.8) and the tip at 64.7 (within 0.6 of 65), the latch moves to 65.0. It then stays
            // latched while the tip is not above 65.65.
            if (!Float.isInfinite(floor) && Math.abs(floor - latched) > REST_LATCH_SWITCH
                    && Math.abs(restRef - floor) < 0.6f) {
                latched = floor;
            }
            rest.value = !Float.isInfinite(latched) && !(restRef > latched + REST_LATCH_RELEASE);
            rest.floorY = latched;
            return latched;
        } else {
            boolean engage = !Float.isInfinite(floor)
                    && restRef < floor + 0.06f && floor - restRef < 1.5f;
            rest.value = engage;
            if (engage) rest.floorY = floor;
        }
        return floor;
    }

    /**
     * Drives the single-axis head spring. A frozen limb holds its angle with zero velocity until
     * settling ends. Otherwise the target is limited by the latched floor when resting, or by the
     * fresh floor and walls when not.
     */
    private void updateHead(CorpseEntity corpse, float dt, boolean settle, float restTip,
                            int idx,
                            SpringState s, RestFlag rest,
                            float[] pivot, float len, float raw, float min, float max) {
        if (frozen[idx] && !settle) frozen[idx] = false;
        if (frozen[idx]) {
            s.vel = 0f;
            dbgAngle[idx] = s.angle;
            dbgRest[idx] = rest.value;
            return;
        }
        float tip = limbTipY(corpse, pivot, len, s.angle);
        float floor = limbFloorY(corpse, pivot, len, s.angle);
        // restTip is a reference height from the caller, and a floor more than 1.2 below it counts
        // as absent.
        if (floor < restTip - MAX_LIMB_DROP_UNDER_BODY) floor = Float.POSITIVE_INFINITY;
        boolean was = rest.value;
        floor = restWithLatch(rest, settle, tip, floor);
        float target = rest.value
                ? floorLimitedTarget(corpse, pivot, len, raw, floor, min, max)
                : limitTarget(corpse, pivot, len, raw, min, max);
        // Stiffness 9 and damping 5.5 give a spring that slightly overshoots. The clamp afterwards
        // keeps the angle inside [min, max] even when the target sits at an edge.
        s.step(dt, target, 9f, 5.5f);
        s.clamp(min, max);
        dbgAngle[idx] = s.angle;
        dbgTarget[idx] = target;
        dbgTipY[idx] = tip;
        dbgFloorY[idx] = floor;
        dbgRest[idx] = rest.value;
        if (rest.value != was) {
            RAG.debug(format("[%s] %s rest->%d tip=%.2f fl=%.2f", shortId(corpse), NAMES[idx],
                    rest.value ? 1 : 0, tip, floor));
        }
        // Freeze counting only runs while settling, and any slow step resets it. Only an unbroken
        // fast stretch longer than 0.4 s freezes the limb.
        if (settle && Math.abs(s.vel) > SHAKE_SPEED) {
            shakeTime[idx] += dt;
            if (shakeTime[idx] > SHAKE_TIME) {
                frozen[idx] = true;
                RAG.debug(format("[%s] %s FROZEN tip=%.2f a=%.2f", shortId(corpse), NAMES[idx], tip, s.angle));
            }
        } else {
            shakeTime[idx] = 0f;
        }
    }

    /**
     * Same flow as updateHead for a limb with X and Z springs. The floor is sampled with both
     * current angles, each axis target is limited independently, and shaking is judged on the
     * faster of the two axes.
     */
    private void updateLimb(CorpseEntity corpse, float dt, boolean settle, float restTip,
                            int idx,
                            SpringState sx, SpringState sz, RestFlag rest,
                            float[] pivot, float len,
                            float rawX, float rawZ,
                            float minX, float maxX, float minZ, float maxZ) {
        if (frozen[idx] && !settle) frozen[idx] = false;
        if (frozen[idx]) {
            sx.vel = 0f;
            sz.vel = 0f;
            dbgAngle[idx] = sx.angle;
            dbgRest[idx] = rest.value;
            return;
        }
        float tip = limbTipY(corpse, pivot, len, sx.angle, sz.angle);
        float floor = limbFloorY(corpse, pivot, len, sx.angle, sz.angle);
        if (floor < restTip - MAX_LIMB_DROP_UNDER_BODY) floor = Float.POSITIVE_INFINITY;
        boolean was = rest.value;
        floor = restWithLatch(rest, settle, tip, floor);
        float tx, tz;
        if (rest.value) {
            tx = floorLimitedTarget(corpse, pivot, len, rawX, floor, minX, maxX);
            tz = floorLimitedTarget(corpse, pivot, len, rawZ, floor, minZ, maxZ);
        } else {
            tx = limitTarget(corpse, pivot, len, rawX, minX, maxX);
            tz = limitTarget(corpse, pivot, len, rawZ, minZ, maxZ);
        }
        sx.step(dt, tx, 9f, 5.5f);
        sz.step(dt, tz, 9f, 5.5f);
        sx.clamp(minX, maxX);
        sz.clamp(minZ, maxZ);
        dbgAngle[idx] = sx.angle;
        dbgTarget[idx] = tx;
        dbgTipY[idx] = tip;
        dbgFloorY[idx] = floor;
        dbgRest[idx] = rest.value;
        if (rest.value != was) {
            RAG.debug(format("[%s] %s rest->%d tip=%.2f fl=%.2f", shortId(corpse), NAMES[idx],
                    rest.value ? 1 : 0, tip, floor));
        }
        if (settle && Math.max(Math.abs(sx.vel), Math.abs(sz.vel)) > SHAKE_SPEED) {
            shakeTime[idx] += dt;
            if (shakeTime[idx] > SHAKE_TIME) {
                frozen[idx] = true;
                RAG.debug(format("[%s] %s FROZEN tip=%.2f a=%.2f", shortId(corpse), NAMES[idx], tip, sx.angle));
            }
        } else {
            shakeTime[idx] = 0f;
        }
    }

    /**
     * Turns the hanging vector around X and adds the pivot. With rx = π/2 and len 0.6, the vector
     * (0, -0.6, 0) becomes (0, 0, -0.6), so the limb points straight out along -z.
     */
    private Vec3 limbTip(float[] pivot, float len, float rx) {
        Vec3 l = new Vec3(0, -len, 0);
        l = rotX(l, rx);
        return l.m_82520_(pivot[0], pivot[1], pivot[2]);
    }

    /**
     * The X turn is applied before the Z turn. Swapping them would give a different tip for the
     * same angles.
     */
    private Vec3 limbTip(float[] pivot, float len, float rx, float rz) {
        Vec3 l = new Vec3(0, -len, 0);
        l = rotX(l, rx);
        l = rotZ(l, rz);
        return l.m_82520_(pivot[0], pivot[1], pivot[2]);
    }

    /**
     * Model to world offset: a twist about Y scaled by how far roll is toward lying, then roll
     * about Z, pitch about X, and finally yaw (π minus the entity yaw in radians, plus π when
     * flipped).
     */
    private Vec3 torsoTransform(CorpseEntity corpse, Vec3 m, float roll, float pitch) {
        m = rotY(m, -(4.712389f * Math.min(roll / LYING_ANGLE, 1f)));
        m = rotZ(m, roll);
        m = rotX(m, pitch);
        m = rotY(m, PI - corpse.m_146908_() * PI / 180f + (flipped ? PI : 0f));
        return m;
    }

    /**
     * Same chain as torsoTransform but with a positive twist. Body-point queries, bodyDown in
     * updateVerlet and the head queries use this one.
     */
    private Vec3 rendererTransform(CorpseEntity corpse, Vec3 m, float roll, float pitch) {
        m = rotY(m, 4.712389f * Math.min(roll / LYING_ANGLE, 1f));
        m = rotZ(m, roll);
        m = rotX(m, pitch);
        m = rotY(m, PI - corpse.m_146908_() * PI / 180f + (flipped ? PI : 0f));
        return m;
    }

    /**
     * World position of the model point at height 1.0, the body centre.
     */
    public Vec3 bodyCenter(CorpseEntity corpse) {
        Vec3 p = rendererTransform(corpse, new Vec3(0, 1.0, 0), roll.angle, pitch.angle);
        return new Vec3(corpse.m_20185_() + p.f_82479_, corpse.m_20186_() + p.f_82480_, corpse.m_20189_() + p.f_82481_);
    }

    public Vec3 bodyPoint(CorpseEntity corpse, double localY) {
        Vec3 p = rendererTransform(corpse, new Vec3(0, localY, 0), roll.angle, pitch.angle);
        return new Vec3(corpse.m_20185_() + p.f_82479_, corpse.m_20186_() + p.f_82480_, corpse.m_20189_() + p.f_82481_);
    }

    public Vec3 bodyPoint(CorpseEntity corpse, double mx, double my, double mz) {
        Vec3 p = rendererTransform(corpse, new Vec3(mx, my, mz), roll.angle, pitch.angle);
        return new Vec3(corpse.m_20185_() + p.f_82479_, corpse.m_20186_() + p.f_82480_, corpse.m_20189_() + p.f_82481_);
    }

    /**
     * Takes a world point relative to the entity position and runs the inverse torsoTransform
     * chain. It then mirrors x and turns y into depth below 1.501, so the model point (0, 1.5, 0)
     * maps to (0, 0.001, 0).
     */
    public Vec3 worldToModelLocal(CorpseEntity corpse, Vec3 worldOffset) {
        Vec3 m = worldOffset.m_82546_(corpse.m_20182_());
        m = rotY(m, -(PI - corpse.m_146908_() * PI / 180f + (flipped ? PI : 0f)));
        m = rotX(m, -pitch.angle);
        m = rotZ(m, -roll.angle);
        m = rotY(m, -(4.712389f * Math.min(roll.angle / LYING_ANGLE, 1f)));
        return new Vec3(-m.f_82479_, 1.501 - m.f_82480_, m.f_82481_);
    }

    /**
     * Direction form of worldToModelLocal: no translation, with x and y negated to match that
     * method's axis flip.
     */
    public Vec3 worldToModelLocalDir(CorpseEntity corpse, Vec3 worldDir) {
        Vec3 m = worldDir;
        m = rotY(m, -(PI - corpse.m_146908_() * PI / 180f + (flipped ? PI : 0f)));
        m = rotX(m, -pitch.angle);
        m = rotZ(m, -roll.angle);
        m = rotY(m, -(4.712389f * Math.min(roll.angle / LYING_ANGLE, 1f)));
        return new Vec3(-m.f_82479_, -m.f_82480_, m.f_82481_);
    }

    /**
     * Unit vector from the body point at height 0 to the one at height 1, falling back to world up
     * when the two coincide.
     */
    public Vec3 bodyUp(CorpseEntity corpse) {
        Vec3 base = bodyPoint(corpse, 0, 0, 0);
        Vec3 top = bodyPoint(corpse, 0, 1, 0);
        Vec3 up = top.m_82546_(base);
        double len = up.m_82553_();
        return len > 1.0e-6 ? up.m_82490_(1.0 / len) : new Vec3(0, 1, 0);
    }

    /**
     * Casts from 3.5 above the point to 3 below and takes the hit height as the floor. If that
     * height is more than 0.3 above the point, a tiny box at the point is checked for collision.
     */
    private float floorY(CorpseEntity corpse, Vec3 p) {
        Vec3 from = p.m_82520_(0, 3.5, 0);
        Vec3 to   = p.m_82520_(0, -3.0, 0);
        ClipContext ctx = new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, corpse);
        float blockY = (float) corpse.m_9236_().m_45547_(ctx).m_82450_().f_82480_;
        if (blockY > p.f_82480_ + 0.3f) {
            AABB probe = new AABB(p.f_82479_, p.f_82480_ - 0.001, p.f_82481_, p.f_82479_, p.f_82480_ + 0.001, p.f_82481_);
            boolean insideSolid = corpse.m_9236_()
                    .m_186434_(corpse, probe).iterator().hasNext();
            // When the point is buried, the floor becomes the top of the block it is in. For
            // example, y = 64.4 gives 65.0. An overhead hit with nothing at the point gives 3
            // below the point instead.
            if (insideSolid) {
                return (float) (Math.floor(p.f_82480_) + 1.0);
            }
            return (float) (p.f_82480_ - 3.0);
        }
        return blockY;
    }

    private float bodyFloorY(CorpseEntity corpse) {
        return floorY(corpse, corpse.m_20182_());
    }

    /**
     * Standard rotation about X, turning +y toward +z for positive angles. rotZ turns +x toward
     * +y, and rotY turns +z toward +x.
     */
    private static Vec3 rotX(Vec3 v, float a) {
        float c = Mth.m_14089_(a), s = Mth.m_14031_(a);
        return new Vec3(v.f_82479_, v.f_82480_ * c - v.f_82481_ * s, v.f_82480_ * s + v.f_82481_ * c);
    }

    private static Vec3 rotZ(Vec3 v, float a) {
        float c = Mth.m_14089_(a), s = Mth.m_14031_(a);
        return new Vec3(v.f_82479_ * c - v.f_82480_ * s, v.f_82479_ * s + v.f_82480_ * c, v.f_82481_);
    }

    private static Vec3 rotY(Vec3 v, float a) {
        float c = Mth.m_14089_(a), s = Mth.m_14031_(a);
        return new Vec3(v.f_82479_ * c + v.f_82481_ * s, v.f_82480_, -v.f_82479_ * s + v.f_82481_ * c);
    }

    /**
     * Pitch converted from radians to degrees.
     */
    public float getBodyPitchDeg() { return pitch.angle * 180f / PI; }
    public float getAge() { return age; }
    public boolean isSettled() { return restSettled; }

    /**
     * Eye position: the head point at model height 1.5, raised by 0.65 and moved 0.4 horizontally
     * away from the body centre. When the head sits straight above the centre there is no
     * horizontal direction, so only the raise applies.
     */
    public Vec3 headEyePos(CorpseEntity corpse) {
        Vec3 p = rendererTransform(corpse, new Vec3(0, 1.5, 0), roll.angle, pitch.angle);
        Vec3 world = p.m_82520_(corpse.m_20185_(), corpse.m_20186_(), corpse.m_20189_());
        Vec3 center = bodyCenter(corpse);
        Vec3 horiz = new Vec3(world.f_82479_ - center.f_82479_, 0, world.f_82481_ - center.f_82481_);
        if (horiz.m_82556_() > 1.0e-6) horiz = horiz.m_82541_().m_82490_(0.4);
        return world.m_82520_(horiz.f_82479_, 0.65, horiz.f_82481_);
    }

    /**
     * Unit vector from the head point toward the body centre, aimed 0.25 lower.
     */
    public Vec3 headLookDir(CorpseEntity corpse) {
        Vec3 p = rendererTransform(corpse, new Vec3(0, 1.5, 0), roll.angle, pitch.angle);
        Vec3 world = p.m_82520_(corpse.m_20185_(), corpse.m_20186_(), corpse.m_20189_());
        Vec3 center = bodyCenter(corpse);
        Vec3 toBody = center.m_82546_(world);
        Vec3 look = toBody.m_82520_(0, -0.25, 0);
        return look.m_82541_();
    }

    public boolean isFlipped() { return flipped; }
    /**
     * Roll as a fraction of lying flat. For example, roll = π/4 gives 0.5.
     */
    public float getBodyRoll() { return roll.angle / LYING_ANGLE; }
    public float getHeadX() { return headX.angle; }
    public float getArmLX() { return armLX.angle; }
    public float getArmLZ() { return armLZ.angle; }
    public float getArmRX() { return armRX.angle; }
    public float getArmRZ() { return armRZ.angle; }
    public float getLegLX() { return legLX.angle; }
    public float getLegLZ() { return legLZ.angle; }
    public float getLegRX() { return legRX.angle; }
    public float getLegRZ() { return legRZ.angle; }

    /**
     * Rate-limits the detailed debug line. The timer drops by the client partial value, clamped to
     * [0.005, 0.1], and a line is written only when it reaches zero, after which it resets to 1.0.
     */
    private void logFrame(CorpseEntity corpse, boolean supported, boolean settle,
                          float vx, float vy, float vz) {
        float partial = Minecraft.m_91087_().m_91297_();
        logTimer -= Mth.m_14036_(partial, 0.005f, 0.1f);
        if (logTimer > 0f) return;
        logTimer = 1.0f;
        float hs = (float) Math.sqrt(vx * vx + vz * vz);
        StringBuilder sb = new StringBuilder(384);
        sb.append('[').append(lastShortId).append("] ");
        sb.append(format("t=%.2f pos=(%.1f,%.1f,%.1f) vy=%.2f hs=%.2f g=%d land=%d body=%.3f settle=%d",
                age, corpse.m_20185_(), corpse.m_20186_(), corpse.m_20189_(), vy, hs,
                supported ? 1 : 0, hasLanded ? 1 : 0, bodySpeed, settle ? 1 : 0));
        sb.append(" TORSO ");
        sb.append(format("roll=%.3f vel=%.3f tgt=%.3f caps(h=%.3f c=%.3f w=%.3f) pitch=%.3f vel=%.3f tgt=%.3f fold(t=%.3f h=%.2f f=%.2f %s)",
                roll.angle, roll.vel, dRollTarget, dHeadCap, dChestCap, dWallCap,
                pitch.angle, pitch.vel, dPitchTarget,
                dFoldTarget, dFoldHeadY, dFoldFloorY, (dFoldsPlus ? "+" : "-")));
        sb.append(" LIMBS");
        for (int i = 0; i < 5; i++) {
            sb.append(format(" %format(a=%.3f,t=%.3f,r=%d,tip=%.2f,fl=%.2f)",
                    NAMES[i], dbgAngle[i], dbgTarget[i], dbgRest[i] ? 1 : 0,
                    dbgTipY[i], dbgFloorY[i]));
        }
        RAG.debug(sb.toString());
    }

    /**
     * The first eight characters of the corpse id string, used to tag log lines.
     */
    private static String shortId(CorpseEntity corpse) {
        return corpse.m_20148_().toString().substring(0, 8);
    }

    /**
     * Locale.ROOT keeps '.' as the decimal separator whatever the default locale is.
     */
    private static String format(String fmt, Object... args) {
        return String.format(Locale.ROOT, fmt, args);
    }

    /**
     * floorY starts as NaN, which restWithLatch reads as no floor held yet.
     */
    private static final class RestFlag {
        boolean value;
        float floorY = Float.NaN;
    }

    /**
     * Angle with angular velocity, advanced by a damped spring toward a target.
     */
    private static final class SpringState {
        float angle;
        float vel;

        /**
         * Semi-implicit Euler: velocity updates first and the new velocity moves the angle. For
         * example, from rest with target 1, stiffness 9, damping 5.5 and dt 0.05, vel becomes 0.45
         * and angle becomes 0.0225.
         */
        void step(float dt, float target, float stiffness, float damping) {
            vel += ((target - angle) * stiffness - vel * damping) * dt;
            angle += vel * dt;
        }

        /**
         * Wraps the error into about ±π before applying the spring, so the angle takes the short
         * way round. For example, target 6.0 from angle 0 gives err = 6.0 - 2π ≈ -0.283.
         */
        void stepWrapped(float dt, float target, float stiffness, float damping) {
            float err = target - angle;
            err = err % (PI * 2f);
            if (err > PI) err -= PI * 2f;
            else if (err < -PI) err += PI * 2f;
            vel += (err * stiffness - vel * damping) * dt;
            angle += vel * dt;
        }

        /**
         * Pins the angle to the range and keeps only velocity pointing back inside, so a limb
         * pressed against a limit does not keep pushing past it.
         */
        void clamp(float min, float max) {
            if (angle < min) {
                angle = min;
                vel = Math.max(vel, 0f);
            } else if (angle > max) {
                angle = max;
                vel = Math.min(vel, 0f);
            }
        }
    }
}
