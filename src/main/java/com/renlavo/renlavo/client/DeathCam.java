package com.renlavo.renlavo.client;

import com.renlavo.renlavo.CorpseEntity;
import com.renlavo.renlavo.config.RenlaVoConfig;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side death camera that plays instead of the vanilla death screen.
 *
 * <ol>
 *   <li>When the {@link DeathScreen} would open for the dead local player,
 *       it is cancelled and this camera starts.</li>
 *   <li>Movement, interaction and hotbar input are locked while it runs.</li>
 *   <li>The camera follows the head/eyes of the youngest nearby
 *       {@link CorpseEntity} owned by this player.</li>
 *   <li>After a fade to black (with an optional quote) the local player
 *       respawns.</li>
 * </ol>
 */
public final class DeathCam {
    private static final Logger CAM = LoggerFactory.getLogger("RenlaVo-Cam");
    private static final DeathCam INSTANCE = new DeathCam();

    /**
     * Durations are in seconds on the client-tick timeline, which adds 0.05 per tick.
     */
    private static final float VIEW_SECONDS = 7.0f;
    private static final float FADE_SECONDS = 0.9f;
    private static final float BLACK_HOLD_SECONDS = 4.0f;
    private static final float QUOTE_FADE_SECONDS = 2.5f;
    private static final float ALIVE_GUARD_SECONDS = 1.0f;

    /** True between {@link #start(Player)} and the reset. */
    private boolean active;
    /** Hotbar slot captured when the camera started. */
    private int lockedSlot;
    /** DeathCam runtime time in seconds. */
    private float time;
    /** UUIDs of players that currently have a corpse in the level. */
    private final Set<UUID> corpseOwners = ConcurrentHashMap.newKeySet();
    private boolean blurRequested, blurLoaded;
    private boolean fading;
    private float fade;
    private boolean fullyBlack;
    private float blackHold;
    private DeathQuotes.Quote quote;
    private float quoteTime;
    /** Look angles; start from the player's rotation, then follow the corpse head. */
    private float heldYaw, heldPitch;
    private String ownerUuid;
    /** Fallback eye-position. Used only if no ragdoll is available. */
    private Vec3 fallbackPos;
    /** Spring-smoothed camera position that follows the target position. */
    private Vec3 smoothPos;
    /** Persistent velocity of {@link #smoothPos} — used by the spring
     *  integrator. */
    private Vec3 smoothVel;

    /** @return the live singleton; never null */
    public static DeathCam getInstance() { return INSTANCE; }

    /** The corpse entity chosen during {@link #findCorpse}. */
    private CorpseEntity corpse;
    /** Head position measured from the live ragdoll while one exists. */
    private Vec3 lastHeadTarget;
    /** True only after the camera has lost the live ragdoll and is imitating it. */
    private boolean drEngaged;
    /** Last sampled corpse origin. */
    private Vec3 drBodyPos;
    /** Previous sampled corpse origin, used to estimate the fall speed. */
    private Vec3 drBodyPrev;
    /** Time of the last corpse origin sample. */
    private float lastBodyCaptureTime;
    /** Estimated vertical speed (negative = falling) of the sampled body. */
    private double drBodyVy;
    /** Our simulated body vertical velocity (negative = falling). */
    private double drVy;
    /** The head's offset from the body origin, in world axes. */
    private Vec3 drHeadLocal;
    /** Body is at rest on the ground — stop simulating. */
    private boolean drLanded;
    /** Body was not falling when the corpse was lost: keep the position
     *  instead of simulating a fall. */
    private boolean drHold;
    private int startedPlayerId;

    private DeathCam() {}

    /** @return true between {@link #start(Player)} and the respawn */
    public boolean isActive() { return active; }

    /** @return true once the black fade has begun */
    public boolean isFading() { return fading; }

    public boolean isCamCorpse(CorpseEntity entity) {
        // This is an identity comparison, and it is false whenever the camera is inactive.
        return active && corpse == entity;
    }

    public void start(Player player) {
        active = true;
        time = 0.0F;
        blurRequested = true;
        blurLoaded = false;
        fading = false;
        fade = 0.0F;
        fullyBlack = false;
        blackHold = 0.0F;
        quote = null;
        quoteTime = 0.0F;
        // Kept as a string because corpse owners are compared as strings.
        ownerUuid = player.m_20148_().toString();
        lockedSlot = player.m_150109_().f_35977_;
        heldYaw = player.m_146908_();
        heldPitch = player.m_146909_();
        // The fallback point is 1.5 blocks up, used when no corpse is ever found. The corpse
        // search is centred here too.
        fallbackPos = player.m_20182_().m_82520_(0.0D, 1.5D, 0.0D);
        smoothPos = null; smoothVel = null;
        lastHeadTarget = null; drEngaged = false; drHold = false; drLanded = false;
        drBodyPos = null; drBodyPrev = null; drBodyVy = 0; drVy = 0; drHeadLocal = null;
        lastBodyCaptureTime = 0.0F;
        lastFrameNanos = 0L;
        corpse = null;
        // Saved so the END tick can tell when the local player entity has been replaced.
        startedPlayerId = player.m_19879_();
    }

    /** Eye position in world coordinates. While the corpse is loaded this is
     * the head/eyes of its ragdoll. If the client loses that entity, the
     * last sampled fall is simulated until landing. */
    public Vec3 cameraPosition(float partialTick) {
        if (!active) return null;
        float dt = frameDelta();
        Vec3 target;
        if (corpse != null && !corpse.m_213877_()) {
            // Live ragdoll: follow the real eye position continuously.
            RagdollState state = RagdollState.forEntity(corpse);
            target = state.headEyePos(corpse);
            lastHeadTarget = target;
            // The head's offset from the corpse origin is kept so the head can be placed on a
            // simulated body once the corpse is lost.
            drHeadLocal = target.m_82546_(corpse.m_20182_());
            drEngaged = false;
            // Sample the body origin at a throttled cadence to estimate its
            // vertical speed.
            if (time - lastBodyCaptureTime >= 0.03F) {
                // time only advances by 0.05 per client tick, so with the 0.03 threshold this
                // samples at most once per tick, however many frames render. The first sample
                // waits until time reaches 0.05, and a speed needs two samples.
                drBodyPrev = drBodyPos;
                drBodyPos = corpse.m_20182_();
                drLanded = false;
                // Vertical speed is in blocks per second from the last two samples. The divisor is
                // kept above zero.
                if (drBodyPrev != null)
                    drBodyVy = (drBodyPos.f_82480_ - drBodyPrev.f_82480_)
                            / Math.max(time - lastBodyCaptureTime, 0.0001D);
                lastBodyCaptureTime = time;
            }
        } else if (drEngaged) {
            // A holding body keeps its position; a falling one is stepped until it lands.
            if (!drHold) stepDeadReckonedFall(dt);
            target = drBodyPos.m_82549_(drHeadLocal);
            lastHeadTarget = target;
        } else if (lastHeadTarget != null) {
            // This is the first frame without a live corpse. The body origin is rebuilt from the
            // last head target minus the head offset, which are always set together, so the head
            // stays where it was.
            drEngaged = true; drBodyPos = lastHeadTarget.m_82546_(drHeadLocal);
            drLanded = false; drVy = 0; drHold = true;
            // Only a body falling faster than 0.2 blocks/s keeps falling after the corpse is lost.
            // It starts from its sampled speed, clamped to the terminal −11. Anything slower holds
            // still.
            if (drBodyPrev != null && drBodyVy < -0.2)
                { drVy = Math.max(drBodyVy, -11.0); drHold = false; }
            target = drBodyPos.m_82549_(drHeadLocal); lastHeadTarget = target;
        } else target = fallbackPos;
        // Critical-damping spring (k = stiffness, c = damping). The damping
        // at exactly 2·√k yields a critically damped system — the camera
        // reaches the target without overshoot.
        if (smoothPos == null) { smoothPos = target; smoothVel = Vec3.f_82478_; }
        else {
            // c = 2·√45 ≈ 13.42. At the 0.05 s frame cap the velocity keeps 1 − 13.42·0.05 ≈ 0.33
            // of itself per frame. max(0, …) stops the factor turning negative for steps longer
            // than about 0.075 s.
            final double k = 45.0, c = 2.0 * Math.sqrt(k);
            smoothVel = smoothVel.m_82490_(Math.max(0.0D, 1.0D - c * dt))
                    .m_82549_(target.m_82546_(smoothPos).m_82490_(k * dt));
            // Clamp the applied velocity to 14 blocks/s so sudden jumps of
            // the target can't fling the camera.
            Vec3 vel = smoothVel;
            double maxSpeed = 14.0;
            // Squared lengths are compared, so 14 becomes 196.
            if (vel.m_82556_() > maxSpeed * maxSpeed) vel = vel.m_82541_().m_82490_(maxSpeed);
            smoothPos = smoothPos.m_82549_(vel.m_82490_(dt));
        }
        // Pull the camera out of solid blocks so it never shows a block face
        // from the inside.
        Minecraft mc = Minecraft.m_91087_();
        // Without a level, the smoothed position is returned unchanged.
        return mc.f_91073_ != null ? escapeSolidBlocks(mc, smoothPos) : smoothPos;
    }

    /** Pushes a camera position out of solid blocks across the nearest face,
     *  at most 8 times. */
    private Vec3 escapeSolidBlocks(Minecraft mc, Vec3 pos) {
        final double push = 0.06D;
        // Each pass moves one cell at most. After 8 passes the last position is returned even if
        // it is still inside a block.
        for (int i = 0; i < 8; i++) {
            net.minecraft.core.BlockPos bp = net.minecraft.core.BlockPos.m_274446_(pos);
            if (!mc.f_91073_.m_8055_(bp).m_60804_(mc.f_91073_, bp)) return pos;
            // Position inside the cell [bp, bp+1]. Find the shortest axis to
            // the face and push across it into the corresponding neighbour.
            double dx = pos.f_82479_ - bp.m_123341_();
            double dy = pos.f_82480_ - bp.m_123342_();
            double dz = pos.f_82481_ - bp.m_123343_();
            double min = Math.min(Math.min(dx, 1.0D - dx),
                                  Math.min(Math.min(dy, 1.0D - dy), Math.min(dz, 1.0D - dz)));
            // Ties resolve in the order x, y, z, low face before high. Example: (10.3, 64.9, 5.5)
            // in solid cell (10, 64, 5) is 0.1 from the top face, so it moves to y = 65.06.
            if      (min == dx)         pos = new Vec3(bp.m_123341_() - push, pos.f_82480_, pos.f_82481_);
            else if (min == 1.0D - dx)  pos = new Vec3(bp.m_123341_() + 1 + push, pos.f_82480_, pos.f_82481_);
            else if (min == dy)         pos = new Vec3(pos.f_82479_, bp.m_123342_() - push, pos.f_82481_);
            else if (min == 1.0D - dy)  pos = new Vec3(pos.f_82479_, bp.m_123342_() + 1 + push, pos.f_82481_);
            else if (min == dz)         pos = new Vec3(pos.f_82479_, pos.f_82480_, bp.m_123343_() - push);
            else                        pos = new Vec3(pos.f_82479_, pos.f_82480_, bp.m_123343_() + 1 + push);
        }
        return pos;
    }

    /** Real seconds since the previous call (0 on the first call, capped at
     *  0.05 s to keep the spring stable). */
    private float frameDelta() {
        long now = System.nanoTime();
        // The first call after start returns 0, so the spring does not move on its first frame. A
        // negative difference also counts as 0.
        if (lastFrameNanos == 0L) { lastFrameNanos = now; return 0.0F; }
        long dNs = Math.max(0L, now - lastFrameNanos);
        lastFrameNanos = now;
        return Math.min((float) (dNs / 1_000_000_000.0D), 0.05F);
    }
    private long lastFrameNanos;

    /** Simulates the body falling once the corpse entity is no longer
     * loaded, continuing from the last sampled state until it lands. */
    private void stepDeadReckonedFall(float dt) {
        Minecraft mc = Minecraft.m_91087_();
        if (drBodyPos == null) { drEngaged = false; return; }
        if (drLanded) return;
        // Accelerate downwards up to a terminal speed; stop only when the
        // body has actually met a surface.
        drVy = Math.max(drVy - 32.0 * dt, -11.0);
        drBodyPos = drBodyPos.m_82520_(0.0, drVy * dt, 0.0);
        // The position has already advanced, so without a level the fall continues with no
        // collision.
        if (mc.f_91073_ == null) return;
        double x = drBodyPos.f_82479_, y = drBodyPos.f_82480_, z = drBodyPos.f_82481_;
        // The ray runs from 0.5 above the body to 63.5 below, 64 blocks in all, ignoring fluids.
        // With no hit the body keeps falling.
        ClipContext ctx = new ClipContext(
                new Vec3(x, y + 0.5, z), new Vec3(x, y - 63.5, z),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null);
        BlockHitResult hit = mc.f_91073_.m_45547_(ctx);
        double floor = hit.m_82450_().f_82480_;
        // The body lands only when the surface is at most 0.35 above its origin, meaning it has
        // reached or just passed it. It is then placed 0.05 above the surface and no longer
        // stepped.
        if (hit.m_6662_() != HitResult.Type.MISS && floor <= y + 0.35) {
            drVy = 0;
            drBodyPos = new Vec3(x, floor + 0.05, z);
            drLanded = true;
        }
    }

    /** The direction the camera looks. The corpse head direction is used
     * while the body exists; the last yaw/pitch remains as fallback. */
    public Vec3 lookDir() {
        if (corpse != null && !corpse.m_213877_()) {
            Vec3 dir = RagdollState.forEntity(corpse).headLookDir(corpse);
            heldYaw = yawFromDir(dir);
            heldPitch = pitchFromDir(dir);
        }
        return viewDir(heldYaw, heldPitch);
    }

    /** Unit view direction for the given mc rotation. */
    public static Vec3 viewDir(float yawDeg, float pitchDeg) {
        // 0.017453292 is π/180. Yaw 0 with pitch 0 gives (0, 0, −1), and pitch 90 looks straight
        // down.
        float yaw = yawDeg * 0.017453292F, pitch = pitchDeg * 0.017453292F;
        float cosY = Mth.m_14089_(yaw), sinY = Mth.m_14031_(yaw);
        float cosP = Mth.m_14089_(pitch), sinP = Mth.m_14031_(pitch);
        return new Vec3(-sinY * cosP, -sinP, -cosY * cosP);
    }

    /** Inverse of {@link #viewDir}: the yaw that aims along {@code dir}. */
    public static float yawFromDir(Vec3 dir) {
        // For (0, 0, −1) this gives 0. A straight up or down dir also gives 0.
        return (float) Math.toDegrees(Math.atan2(-dir.f_82479_, -dir.f_82481_));
    }

    /** Inverse of {@link #viewDir}: the pitch that gives {@code dir}.y. */
    public static float pitchFromDir(Vec3 dir) {
        // The clamp stops a component slightly past ±1 from rounding making asin return NaN.
        return (float) Math.toDegrees(Math.asin(Mth.m_14008_(-dir.f_82480_, -1.0D, 1.0D)));
    }

    /** Finds the youngest nearby corpse belonging to this player. */
    private void findCorpse(Minecraft mc, boolean verbose) {
        if (mc.f_91073_ == null || ownerUuid == null) return;
        // The search area is a 32-block cube centred on the fallback eye position.
        AABB area = new AABB(fallbackPos, fallbackPos).m_82400_(16.0D);
        List<CorpseEntity> list = mc.f_91073_.m_142425_(
                EntityTypeTest.m_156916_(CorpseEntity.class), area,
                candidate -> ownerUuid.equals(candidate.getOwnerUuid()));
        CorpseEntity best = null;
        float bestAge = Float.MAX_VALUE;
        // The smallest value wins, and on a tie the first in list order is kept. With no match,
        // corpse keeps its current value.
        for (CorpseEntity e : list) {
            if (e.m_213877_()) continue;
            float age = e.f_19797_;
            if (age < bestAge) { bestAge = age; best = e; }
        }
        if (best != null) {
            corpse = best;
        }
    }

    /** Tears the camera down: removes the blur and clears the state. */
    private void reset() {
        // Only these fields are cleared. start sets every other field again before the next use.
        if (blurLoaded) stopBlurEffect();
        blurRequested = false;
        active = false;
        corpse = null; ownerUuid = null;
    }

    /** Post-processing effect used while the camera is active. */
    private static final net.minecraft.resources.ResourceLocation BLUR_EFFECT =
            new net.minecraft.resources.ResourceLocation("renlavo", "shaders/post/death_blur.json");
    private static java.lang.reflect.Method grLoadEffect, grShutdownEffect;

    /** Looks up a declared {@link GameRenderer} method under any of the
     * given names; null if none exists. */
    private static java.lang.reflect.Method findGrMethod(Class<?>[] params, String... names) {
        // Names are tried in order. The first declared match is made accessible and returned.
        for (String n : names) {
            try { java.lang.reflect.Method m = GameRenderer.class.getDeclaredMethod(n, params);
                  m.setAccessible(true); return m; }
            catch (NoSuchMethodException ignored) { }
        }
        return null;
    }

    /** Loads the blur post-processing effect. */
    private void loadBlurEffect() {
        // The result is cached in a static field. A failed lookup leaves it null and is repeated
        // on the next call.
        if (grLoadEffect == null) grLoadEffect =
                findGrMethod(new Class<?>[]{ResourceLocation.class}, "loadEffect", "m_109128_");
        if (grLoadEffect == null) { CAM.warn("death blur effect: loadEffect not found"); return; }
        try {
            grLoadEffect.invoke(Minecraft.m_91087_().f_91063_, BLUR_EFFECT);
            blurLoaded = true;
        } catch (Exception e) { CAM.warn("death blur effect load failed: {}", e.toString()); }
    }

    /** Removes the post-processing effect. */
    private void stopBlurEffect() {
        if (grShutdownEffect == null) grShutdownEffect =
                findGrMethod(new Class<?>[]{}, "shutdownEffect", "m_109086_");
        if (grShutdownEffect != null) try { grShutdownEffect.invoke(Minecraft.m_91087_().f_91063_); }
            catch (Exception ignored) { }
        // The flag is cleared even when the method is missing or the call fails, so teardown is
        // not retried each tick.
        blurLoaded = false;
    }

    /** Cancels the {@code SoundEvents.f_12322_} sound while the local player
     *  is dead, except in hardcore worlds. */
    @SubscribeEvent
    public void onPlaySound(PlaySoundEvent event) {
        if (event.getSound() == null) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !mc.f_91074_.m_21224_()) return;
        // Hardcore worlds keep the sound.
        if (mc.f_91073_ != null && mc.f_91073_.m_6106_().m_5466_()) return;
        // Match by sound location.
        if (SoundEvents.f_12322_.m_11660_().equals(event.getSound().m_7904_())) {
            event.setCanceled(true);
        }
    }

    /** {@code true} while the local player is dead in a non-hardcore world:
     *  the state in which the camera replaces the {@link DeathScreen}. */
    private static boolean localPlayerDead(Minecraft mc) {
        // Hardcore worlds are excluded, so there the vanilla DeathScreen still opens.
        return mc.f_91074_ != null && mc.f_91073_ != null
                && !mc.f_91073_.m_6106_().m_5466_()
                && mc.f_91074_.m_21224_();
    }

    /** Cancels vanilla's {@link DeathScreen} while the local player is dead
     *  and starts the camera. */
    @SubscribeEvent
    public void onScreenOpening(net.minecraftforge.client.event.ScreenEvent.Opening event) {
        if (!(event.getScreen() instanceof DeathScreen)) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!localPlayerDead(mc)) return;
        event.setCanceled(true);
        // The screen stays cancelled while dead, but start runs only once, so repeated openings do
        // not restart the timeline.
        if (!active) start(mc.f_91074_);
    }

    /** Interaction keys are blocked while DeathCam is active. */
    @SubscribeEvent public void onInteraction(net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered event) {
        if (active) event.setCanceled(true);
    }

    /** Mouse wheel is blocked so the locked hotbar slot cannot change. */
    @SubscribeEvent public void onMouseScroll(net.minecraftforge.client.event.InputEvent.MouseScrollingEvent event) {
        if (active) event.setCanceled(true);
    }

    /** Parses a UUID string; null for null, empty or malformed input. */
    private static UUID parseUuid(String s) {
        if (s == null || s.isEmpty()) return null;
        try { return UUID.fromString(s); }
        catch (IllegalArgumentException ignored) { return null; }
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof CorpseEntity c) {
            java.util.UUID u = parseUuid(c.getOwnerUuid());
            // This is a set. A second corpse of the same owner adds nothing, and removing either
            // corpse removes the owner. Malformed owner strings are ignored.
            if (u != null) corpseOwners.add(u);
        }
    }

    /** Symmetric forget on removal. */
    @SubscribeEvent
    public void onEntityLeave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof CorpseEntity c) {
            java.util.UUID u = parseUuid(c.getOwnerUuid());
            if (u != null) corpseOwners.remove(u);
        }
    }

    /** Stops rendering of any dead {@link AbstractClientPlayer} whose UUID
     *  owns a {@link CorpseEntity}, so the player isn't drawn twice. */
    @SubscribeEvent
    public void onRenderLivingPre(RenderLivingEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer p)) return;
        // Only dead players are hidden. A living player with a leftover corpse is still drawn.
        if (p.m_21224_() && corpseOwners.contains(p.m_20148_())) {
            event.setCanceled(true);
        }
    }

    /** START phase locks the player and manages the blur. END phase advances
     *  the timeline, finds the corpse and tears down at the right moment. */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (event.phase == TickEvent.Phase.START) {
            // Block input and lock the player while the camera runs.
            if (active && player != null) {
                // Load the blur once after start.
                if (blurRequested && !blurLoaded) {
                    // The flag is cleared before loading, so a failed load is not retried every
                    // tick.
                    blurRequested = false;
                    loadBlurEffect();
                }
                // Fade start removes the shader immediately.
                if (blurLoaded && fading) stopBlurEffect();
                // These values are rewritten on every START tick while active, so any change since
                // the previous tick is overwritten.
                player.f_108618_.f_108568_ = false;
                player.f_108618_.f_108569_ = false;
                player.f_108618_.f_108570_ = false;
                player.f_108618_.f_108571_ = false;
                player.f_108618_.f_108572_ = false;
                player.f_108618_.f_108573_ = false;
                player.f_108618_.f_108567_ = 0.0F;
                player.f_108618_.f_108566_ = 0.0F;
                // The slot is restored every tick, whatever changed it. The scroll handler only
                // blocks the wheel.
                player.m_150109_().f_35977_ = lockedSlot;
                // Keep the player entity still.
                player.m_20334_(0.0D, 0.0D, 0.0D);
            }
            return;
        }

        // END phase: tear down correctly depending on scenario.
        if (!active) return;

        // 1) The local player is gone.
        if (player == null) {
            CAM.warn("reset: local player vanished (was dead, no respawn fired)");
            reset();
            return;
        }
        // 2) A new player entity means a respawn happened without us.
        if (player.m_19879_() != startedPlayerId) {
            CAM.warn("reset: local player was respawned (new entity) at t={} fade={} - the fade/respawn was skipped, vanilla will decide what to do now",
                    time, fade);
            reset();
            return;
        }
        // 3) Alive again after the guard period.
        if (time >= ALIVE_GUARD_SECONDS && player.m_6084_()) {
            // Alive readings are ignored for the first second (20 ticks). Only a return to life
            // after that guard ends the camera this way.
            CAM.warn("reset: local player is alive again at t={} fade={} - the fade/respawn was skipped, vanilla will decide what to do now",
                    time, fade);
            reset();
            return;
        }

        // Lock onto the youngest corpse of this player. Also re-lock if the
        // previously chosen one has been removed.
        boolean corpseDead = corpse != null && corpse.m_213877_();
        // This runs before the timeline advances, so a corpse removed since the last tick is
        // replaced in the same tick. If none is found, corpse stays null and the camera uses the
        // last head target or the fallback.
        if (corpse == null || corpseDead) {
            if (corpse != null) corpse = null;
            findCorpse(mc, true);
        }

        // One client tick adds 0.05 s, so 20 ticks make a second. Viewing lasts 140 ticks, the
        // fade 18 and the black hold 80, about 11.9 s from start to respawn. Repeated float
        // addition can shift each boundary by one tick.
        time += 0.05F;
        if (!fading && time >= VIEW_SECONDS) fading = true;

        if (fading) {
            fade += 0.05F;
            if (fade >= FADE_SECONDS) {
                fullyBlack = true;
                // The quote is picked once, on the first fully black tick. With quotes disabled it
                // stays null and only black is shown.
                if (quote == null && RenlaVoConfig.isDeathQuotesEnabled()) quote = DeathQuotes.random();
            }

            if (fullyBlack) {
                // Both counters start on the tick the screen turns fully black. The quote reaches
                // full opacity after 2.5 s, which is 1.5 s before the respawn.
                quoteTime += 0.05F;
                blackHold += 0.05F;
                // The player respawns while the screen is black.
                if (blackHold >= BLACK_HOLD_SECONDS) {
                    // reset follows, so the next END tick returns early and this call runs only
                    // once.
                    player.m_7583_();
                    reset();
                }
            }
        }
    }

    /** The fade and the quote go over the HUD. */
    @SubscribeEvent
    public void onRenderGui(net.minecraftforge.client.event.RenderGuiEvent.Post event) {
        renderFade(Minecraft.m_91087_());
    }

    /** Draws the black fade overlay and, once the screen is fully black,
     *  the quote (RU/EN chosen from the game language).
     *
     *  @return true if anything was drawn
     *  */
    public boolean renderFade(Minecraft mc) {
        if (!active || !fading) return false;
        // Alpha ramps linearly over the fade: at fade 0.45 s it is 0.5, which gives vertex alpha
        // 127. Once the screen is fully black it stays at 1.
        float alpha = fullyBlack ? 1.0F : Mth.m_14036_(fade / FADE_SECONDS, 0.0F, 1.0F);
        if (alpha <= 0.01F) return false;
        Window win = mc.m_91268_();
        float w = win.m_85445_(), h = win.m_85446_();
        // Orthographic projection matching the scaled window size.
        Matrix4f proj = new Matrix4f().setOrtho(0.0F, w, h, 0.0F, 0.0F, 100.0F);
        RenderSystem.setProjectionMatrix(proj, VertexSorting.f_276633_);
        com.mojang.blaze3d.vertex.PoseStack stack = RenderSystem.getModelViewStack();
        // This is matched by the restore at the end of the method. renderQuote runs in between
        // with its own balanced pair.
        stack.m_85836_();
        stack.m_166856_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        int a = (int) (alpha * 255.0F);
        buf.m_5483_(0.0D, 0.0D, 0.0D).m_6122_(0, 0, 0, a).m_5752_();
        buf.m_5483_(w, 0.0D, 0.0D).m_6122_(0, 0, 0, a).m_5752_();
        buf.m_5483_(w, h, 0.0D).m_6122_(0, 0, 0, a).m_5752_();
        buf.m_5483_(0.0D, h, 0.0D).m_6122_(0, 0, 0, a).m_5752_();
        BufferUploader.m_231202_(buf.m_231175_());

        if (quote != null && RenlaVoConfig.isDeathQuotesEnabled()) {
            float qa = Mth.m_14036_(quoteTime / QUOTE_FADE_SECONDS, 0.0F, 1.0F);
            if (qa > 0.01F) renderQuote(mc, qa);
        }
        // Restore the model-view stack.
        stack.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        return true;
    }

    /** Draws the quote and its author as centred text on a black screen. */
    private void renderQuote(Minecraft mc, float alpha) {
        if (quote == null || !RenlaVoConfig.isDeathQuotesEnabled()) return;
        Font font = mc.f_91062_;
        Window win = mc.m_91268_();
        float w = win.m_85445_(), h = win.m_85446_();
        com.mojang.blaze3d.vertex.PoseStack stack = RenderSystem.getModelViewStack();
        stack.m_85836_();
        stack.m_166856_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        int a = (int) (alpha * 255.0F);
        // Alpha goes in the top byte, so at a = 127 the quote colour is 0x7FEDEDED.
        int quoteColor = (a << 24) | 0xEDEDED;    // quote — near white
        int authorColor = (a << 24) | 0x9C9C9C;   // author — muted grey
        // Localize to RU/EN based on Minecraft's vanilla language option.
        boolean ru = mc.f_91066_.f_92075_ != null
                && mc.f_91066_.f_92075_.toLowerCase().startsWith("ru");
        // A null language falls back to English. Any code starting with "ru", in any case, picks
        // Russian.
        String quoteText = ru ? quote.ru : quote.en;
        String author = ru ? quote.ruAuthor : quote.enAuthor;
        java.util.List<String> lines = new java.util.ArrayList<>();
        java.util.List<Boolean> isAuthor = new java.util.ArrayList<>();
        addRow(lines, isAuthor, quoteText, false, font, w);
        // An empty author adds no line.
        if (!author.isEmpty()) addRow(lines, isAuthor, "— " + author, true, font, w);
        // Vertically centred block.
        int lineH = 13;
        int totalH = lines.size() * lineH;
        // Example: three lines give 39 px, so the first line starts 19.5 px above the middle.
        float y = h * 0.5F - totalH * 0.5F;
        net.minecraft.client.renderer.MultiBufferSource.BufferSource bufferSource =
                mc.m_91269_().m_110104_();
        org.joml.Matrix4f pose = stack.m_85850_().m_252922_();
        for (int i = 0; i < lines.size(); i++) {
            String s = lines.get(i);
            // Empty lines draw nothing but still take their 13 px.
            if (!s.isEmpty()) {
                int col = isAuthor.get(i) ? authorColor : quoteColor;
                float x = (w - font.m_92895_(s)) * 0.5F;
                font.m_271703_(s, x, y, col, false, pose, bufferSource,
                        Font.DisplayMode.NORMAL, 0, 0xF000F0);
            }
            y += lineH;
        }
        bufferSource.m_109911_();
        stack.m_85849_();
        RenderSystem.applyModelViewMatrix();
    }

    /** Breaks a string into lines and appends them to the lists, so the
     *  quote and the author go through the same wrap pass. */
    private static void addRow(java.util.List<String> lines, java.util.List<Boolean> isAuthor,
                               String text, boolean author, Font font, float w) {
        // Example: at 400 px width, lines may be 344 px wide.
        float maxW = w * 0.86F;
        // Text with no space stays one line even when wider than the limit. A single word longer
        // than the limit also ends up alone on an over-long line.
        if (font.m_92895_(text) <= maxW || text.indexOf(' ') < 0) {
            lines.add(text); isAuthor.add(author); return;
        }
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String test = line.length() == 0 ? word : line + " " + word;
            if (font.m_92895_(test) > maxW && line.length() > 0) {
                lines.add(line.toString()); isAuthor.add(author);
                line = new StringBuilder(word);
            } else line = new StringBuilder(test);
        }
        if (line.length() > 0) { lines.add(line.toString()); isAuthor.add(author); }
    }
}
