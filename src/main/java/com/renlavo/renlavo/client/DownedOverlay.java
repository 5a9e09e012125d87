/*
 * Keeps the client's record of which players are downed and how many ticks each has left, in a
 * static map filled through update, remove and clear. Each client tick re-forces the lying pose,
 * drops a stale swimming pose from other players, sends one surrender packet per X press, and pins
 * the local downed player's hotbar slot and movement. Countdown labels are projected to screen
 * positions in the after-entities level stage, then drawn and emptied in the GUI post event, so
 * the level stage must run first each frame.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.DownedManager;
import com.renlavo.renlavo.network.RenlaVoNetwork;
import com.renlavo.renlavo.network.SurrenderPacket;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public final class DownedOverlay {

    private static final DownedOverlay INSTANCE = new DownedOverlay();

    public static DownedOverlay getInstance() { return INSTANCE; }

    private DownedOverlay() {}

    /**
     * Player UUID to remaining downed ticks, with one entry per player because update overwrites.
     * Ticks are shown as seconds by dividing by 20, and every check here treats having a key as
     * being downed.
     */
    private static final Map<UUID, Integer> DOWNED = new HashMap<>();
    /** (sx, sy, seconds, scale) — computed in RenderLevelStage */
    private final java.util.List<float[]> screenLabels = new java.util.ArrayList<>();

    public static void update(UUID id, int ticksLeft) { DOWNED.put(id, ticksLeft); }
    public static void remove(UUID id) { DOWNED.remove(id); }
    public static void clear() { DOWNED.clear(); }
    public static boolean isDowned(UUID id) { return DOWNED.containsKey(id); }

    /** Positions are not checked here: true whenever any player is downed. */
    public static boolean hasDownedNearby(Player player, double radius) {
        for (Map.Entry<UUID, Integer> e : DOWNED.entrySet()) {
            if (e.getKey().equals(player.getUUID())) continue;
        }
        return !DOWNED.isEmpty();
    }

    // ---------- Forced lying pose + block actions ----------

    private static boolean xWasDown = false;
    /** Hotbar slot pinned to while downed. -1 = uninitialised. */
    private static int lockedSlot = -1;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled, so this logic runs once per tick.
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // ----- Force SWIMMING pose on EVERY downed player each client tick -----
        for (UUID id : DOWNED.keySet()) {
            // Downed players not loaded in the client level give null and are skipped. Any
            // exception from forceLying is swallowed, so one player cannot stop the loop.
            Player p = mc.level.getPlayerByUUID(id);
            if (p != null) {
                try { DownedManager.forceLying(p); } catch (Exception ignored) {}
            }
        }
        // Also clear any non-downed player's forced SWIMMING (in case state drift)
        for (net.minecraft.client.player.AbstractClientPlayer p : mc.level.players()) {
            // Only a forced SWIMMING pose is cleared, so other forced poses on players who are not
            // downed are left alone.
            if (!DOWNED.containsKey(p.getUUID())) {
                try {
                    if (p.getForcedPose() == net.minecraft.world.entity.Pose.SWIMMING) {
                        p.setForcedPose(null);
                    }
                } catch (Exception ignored) {}
            }
        }

        // X-key → surrender (only if WE are downed)
        Integer selfSurr = DOWNED.get(mc.player != null ? mc.player.getUUID() : null);
        if (selfSurr != null && mc.player != null) {
            long win = mc.getWindow().getWindow();
            // Requiring no open screen keeps an X typed into chat or another GUI from counting.
            // The key is polled straight from GLFW rather than through a key mapping.
            boolean down = mc.screen == null && InputConstants.isKeyDown(win, GLFW.GLFW_KEY_X);
            // Edge detection sends the packet only on the tick X goes from up to down, so holding
            // X sends one packet, not one per tick.
            if (down && !xWasDown) {
                RenlaVoNetwork.CHANNEL.sendToServer(new SurrenderPacket());
            }
            xWasDown = down;
        } else {
            // Reset while not downed, so an X already held when the player becomes downed triggers
            // a surrender on the first downed tick.
            xWasDown = false;
        }

        if (mc.player == null) return;

        Integer selfTicks = DOWNED.get(mc.player.getUUID());
        if (selfTicks == null) {
            try {
                if (mc.player.getForcedPose() == net.minecraft.world.entity.Pose.SWIMMING) {
                    mc.player.setForcedPose(null);
                }
            } catch (Exception ignored) {}
            // Returning to -1 makes the next downing record whatever slot is selected at that
            // moment; on later downed ticks the slot is forced back to it.
            lockedSlot = -1;
            return;
        }

        // Lock hotbar slot so items can't be switched while downed. Item in hand STAYS as-is.
        if (lockedSlot == -1) lockedSlot = mc.player.getInventory().selected;
        else                  mc.player.getInventory().selected = lockedSlot;

        // Above 500 remaining ticks (25 seconds on the HUD) the player may crawl at 30% of the
        // normal input; at 500 or below all movement input is zeroed. Example: 600 ticks turns a
        // forward impulse of 1.0 into 0.3.
        boolean canCrawl = selfTicks > 500;
        if (!canCrawl) {
            mc.player.input.forwardImpulse = 0;
            mc.player.input.leftImpulse = 0;
            mc.player.input.jumping = false;
            mc.player.input.shiftKeyDown = false;
            mc.player.input.up = false;
            mc.player.input.down = false;
            mc.player.input.left = false;
            mc.player.input.right = false;
        } else {
            // Sneak and jump are cleared in the crawl case too, so only horizontal crawling is
            // possible.
            mc.player.input.shiftKeyDown = false;
            mc.player.input.jumping = false;
            mc.player.input.forwardImpulse *= 0.3F;
            mc.player.input.leftImpulse *= 0.3F;
        }

        try {
            // Only upward velocity is removed, so falling still works but jumps or knockback
            // cannot lift the player. Fall distance is also held at zero.
            net.minecraft.world.phys.Vec3 cdm = mc.player.getDeltaMovement();
            if (cdm.y > 0) mc.player.setDeltaMovement(cdm.x, 0, cdm.z);
        } catch (Exception ignored) {}
        mc.player.fallDistance = 0;

        // Re-apply pose for OUR player as well
        try { DownedManager.forceLying(mc.player); } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public void onClientTickEnd(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
    }

    // ---------- player-animation-lib suppression ----------
    // Clears all player-animation-lib layers while the player is downed, so only our pose shows.
    private static final org.slf4j.Logger DE_LOG = org.slf4j.LoggerFactory.getLogger("RenlaVo");
    /**
     * initAnimLib looks the library up once, and these flags keep the result, including a negative
     * one, for all later calls.
     */
    private static boolean animLibChecked = false;
    private static boolean animLibPresent = false;
    private static java.lang.reflect.Method animGetterM;          // PlayerAnimationAccess.getPlayerAnimLayer(player)
    /**
     * Resolved from the first stack and pair seen and reused for all later ones.
     */
    private static java.lang.reflect.Field  stackLayersF;          // AnimationStack.layers
    private static java.lang.reflect.Method pairGetRightM;         // Pair.getRight
    /**
     * Maps each layer class to its one-argument setAnimation method, or to null when the class has
     * none. The stored null keeps the method search from being repeated.
     */
    private static final java.util.Map<Class<?>, java.lang.reflect.Method> animSetterCache = new java.util.HashMap<>();

    @SubscribeEvent
    public void onRenderLivingPre(net.minecraftforge.client.event.RenderLivingEvent.Pre event) {
        if (!(event.getEntity() instanceof Player p)) return;
        if (!DOWNED.containsKey(p.getUUID())) return;

        try { DownedManager.forceLying(p); } catch (Exception ignored) {}
        suppressForeignAnimations(p);
    }

    @SuppressWarnings("unchecked")
    private static boolean initAnimLib() {
        if (animLibChecked) return animLibPresent;
        animLibChecked = true;
        try {
            Class<?> access = Class.forName("dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess");
            animGetterM = access.getMethod("getPlayerAnimLayer", net.minecraft.client.player.AbstractClientPlayer.class);
            animLibPresent = true;
            DE_LOG.info("[Downed] player-animation-lib detected — will suppress foreign animations while downed");
        } catch (Throwable t) {
            animLibPresent = false;
        }
        return animLibPresent;
    }

    /** Returns a debug-status string like "layers=2 cleared=1", or null when the library is absent. */
    @SuppressWarnings("unchecked")
    private static String suppressForeignAnimations(Player p) {
        if (!initAnimLib()) return null;
        // An exception thrown inside a reflected call surfaces as InvocationTargetException and
        // gives "no-mixin"; anything else gives "err".
        try {
            if (!(p instanceof net.minecraft.client.player.AbstractClientPlayer acp)) return "not-client-player";
            // getPlayerAnimLayer is static, so the receiver is null; the result is the player's
            // animation stack.
            Object stack = animGetterM.invoke(null, acp);
            if (stack == null) return "no-stack";

            if (stackLayersF == null) {
                stackLayersF = stack.getClass().getDeclaredField("layers");
                stackLayersF.setAccessible(true);
            }
            Object layersObj = stackLayersF.get(stack);
            if (!(layersObj instanceof java.util.List<?> layers)) return "no-layers";

            int total = 0, cleared = 0;
            // Iterating over a copy keeps the loop independent of any change setAnimation makes to
            // the underlying list.
            for (Object pair : new java.util.ArrayList<>(layers)) {
                if (pair == null) continue;
                total++;
                if (pairGetRightM == null) pairGetRightM = pair.getClass().getMethod("getRight");
                // Each list element is a pair whose right side is the animation layer.
                Object layer = pairGetRightM.invoke(pair);
                if (layer == null) continue;

                java.lang.reflect.Method setter = animSetterCache.get(layer.getClass());
                if (setter == null && !animSetterCache.containsKey(layer.getClass())) {
                    for (java.lang.reflect.Method m : layer.getClass().getMethods()) {
                        if (m.getName().equals("setAnimation") && m.getParameterCount() == 1) {
                            setter = m;
                            break;
                        }
                    }
                    animSetterCache.put(layer.getClass(), setter);
                }
                if (setter != null) {
                    // Passing null as the animation clears that layer. A call that throws is
                    // ignored and not counted.
                    try { setter.invoke(layer, (Object) null); cleared++; }
                    catch (Throwable ignored) {}
                }
            }
            // Example: three pairs, one of them null and one whose layer class lacks setAnimation,
            // give "layers=2 cleared=1".
            return "layers=" + total + " cleared=" + cleared;
        } catch (java.lang.reflect.InvocationTargetException ite) { return "no-mixin"; }
          catch (Throwable t) { return "err"; }
    }

    @SubscribeEvent
    public void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (!DOWNED.containsKey(mc.player.getUUID())) return;
        if (event.isUseItem() || event.isAttack() || event.isPickBlock()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (!DOWNED.containsKey(mc.player.getUUID())) return;
        event.setCanceled(true);
    }

    // ---------- 3D label rendering ----------

    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        Player local = mc.player;
        if (local == null || mc.level == null) return;
        // With nobody downed, screenLabels is left alone; the GUI handler empties it every frame,
        // so nothing stale remains.
        if (DOWNED.isEmpty()) return;

        Camera camera = event.getCamera();
        Vec3 cam = camera.getPosition();

        // Build view + projection matrices.
        org.joml.Matrix4f view = new org.joml.Matrix4f();
        view.identity();
        // Pitch, then yaw turned by 180 degrees, then translation by the negated camera position
        // give a world-to-camera transform, which is combined with the current projection into
        // mvp.
        view.rotate(Axis.XP.rotationDegrees(camera.getXRot()));
        view.rotate(Axis.YP.rotationDegrees(camera.getYRot() + 180.0F));
        view.translate((float) -cam.x, (float) -cam.y, (float) -cam.z);

        org.joml.Matrix4f proj = new org.joml.Matrix4f(RenderSystem.getProjectionMatrix());
        org.joml.Matrix4f mvp = new org.joml.Matrix4f(proj).mul(view);

        // These are framebuffer pixel sizes; dividing by guiScale later converts them to the GUI
        // coordinates used in the GUI event.
        int fbW = mc.getWindow().getWidth();
        int fbH = mc.getWindow().getHeight();
        float guiScale = (float) mc.getWindow().getGuiScale();

        screenLabels.clear();

        for (Map.Entry<UUID, Integer> e : DOWNED.entrySet()) {
            UUID id = e.getKey();
            int ticks = e.getValue();
            Player p = mc.level.getPlayerByUUID(id);
            if (p == null) continue;
            double dist = cam.distanceTo(p.position());
            // The local player is always kept; other players only within 6 blocks of the camera.
            if (p != local && dist > 6.0) continue;     // cull beyond 6 blocks
            // A dead player is skipped while ticks remain. Once ticks reach 0 or below, the player
            // is still labelled and shows 0.0.
            if (!p.isAlive() && ticks > 0) continue;
            project(p, mvp, fbW, fbH, guiScale, ticks, dist);
        }
    }

    /** Projects the above-head anchor (where name tag would normally be) and queues a countdown label. */
    private void project(Player p, org.joml.Matrix4f mvp, int fbW, int fbH, float guiScale, int ticks, double dist) {
        float wx = (float) p.getX();
        // The anchor sits 0.6 blocks above the top of the bounding box.
        float wy = (float) (p.getY() + p.getBbHeight() + 0.6);
        float wz = (float) p.getZ();

        org.joml.Vector4f clip = new org.joml.Vector4f(wx, wy, wz, 1.0F);
        mvp.transform(clip);
        // A w at or below zero means the point is at or behind the camera, where the perspective
        // divide would mirror it onto the screen.
        if (clip.w <= 0.0F) return;            // behind camera

        float ndcX = clip.x / clip.w;
        float ndcY = clip.y / clip.w;
        // NDC runs from -1 to 1 with y up, and this maps it to GUI coordinates with y down.
        // Example: fbW 1920, guiScale 2 and ndcX 0 give sx 480, the middle of a 960-wide GUI; ndcY
        // 1 gives sy 0, the top edge.
        float sx = ((ndcX * 0.5F) + 0.5F) * fbW / guiScale;
        float sy = (1.0F - ndcY) * 0.5F * fbH / guiScale;

        // Divides by 20 ticks per second, and a negative count is shown as 0.
        double remain = ticks / 20.0;
        if (remain < 0) remain = 0;

        // Scale grows/shrinks with distance: closer = bigger, farther = smaller.
        float scale = (float) Math.max(0.5, Math.min(1.0, 4.0 / Math.max(dist, 1.5)));
        screenLabels.add(new float[] { sx, sy, (float) remain, scale });
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player the queued labels are dropped and nothing is drawn.
        if (mc.player == null) {
            screenLabels.clear();
            return;
        }
        Font font = mc.font;
        GuiGraphics g = event.getGuiGraphics();

        // ----- 3D floating labels (drawn at projected screen positions) -----
        for (float[] d : screenLabels) {
            float sx = d[0], sy = d[1], remain = d[2], scale = d[3];
            String text = String.format("%.1f", remain);
            // Red at 5 seconds or less, orange above that.
            int color = remain <= 5 ? 0xFFFF2222 : 0xFFFFAA00;

            g.pose().pushPose();
            g.pose().translate(sx, sy, 0);
            g.pose().scale(scale, scale, 1.0F);
            int w = font.width(text);
            // After scaling, the text is centred horizontally on the anchor and drawn 8 units
            // above it.
            g.drawString(font, text, -w / 2, -8, color, true);
            g.pose().popPose();
        }
        // Emptied after drawing, so each frame shows only the labels queued by that frame's level
        // render.
        screenLabels.clear();

        // ----- center-screen HUD for self when downed -----
        Integer selfTicks = DOWNED.get(mc.player.getUUID());
        if (selfTicks != null) {
            double remain = selfTicks / 20.0;
            if (remain < 0) remain = 0;
            // The local player's HUD stacks the title, the seconds left and the surrender hint
            // around the screen centre, in GUI-scaled coordinates.
            int w = mc.getWindow().getGuiScaledWidth();
            int h = mc.getWindow().getGuiScaledHeight();
            Component title = Component.translatable("gui.renlavo.downed");
            g.drawCenteredString(font, title, w / 2, h / 2 - 20, 0xFFFF5555);
            String time = String.format("%.1f", remain);
            g.drawCenteredString(font, time, w / 2, h / 2 - 4, 0xFFFFAA00);
            Component surrender = Component.translatable("gui.renlavo.surrender_hint");
            g.drawCenteredString(font, surrender, w / 2, h / 2 + 10, 0xFFAAAAAA);
        }
    }
}
