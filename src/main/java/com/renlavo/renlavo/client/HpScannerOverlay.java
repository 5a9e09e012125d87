/*
 * During the after-entities level stage, while the local player carries a scanner and no screen is
 * open, it labels each non-spectator player and each villager within 12 blocks of the camera with
 * no block in between. Each one is projected to a GUI position and queued with its health. The GUI
 * post event draws the queued labels and empties the list, so both handlers share screenLabels and
 * must run in that order.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Renders "ceil(hp) / ceil(hp_max)" above nearby players and villagers while the
 * player carries a HP Scanner (in either hand or anywhere in the inventory).
 * Labels are hidden while a screen is open or the scanner is gone.
 */
public final class HpScannerOverlay {

    private static final HpScannerOverlay INSTANCE = new HpScannerOverlay();
    public static HpScannerOverlay getInstance() { return INSTANCE; }
    private HpScannerOverlay() {}

    /**
     * The distance limit in blocks, measured from the camera; it is also the half-size of the
     * villager search box.
     */
    private static final double MAX_RANGE = 12.0;

    /** [sx, sy, hp, hpMax, scale] — computed in RenderLevelStage */
    private final java.util.List<float[]> screenLabels = new java.util.ArrayList<>();

    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        Player local = mc.player;
        if (local == null || mc.level == null) return;
        if (mc.screen != null) return;

        // Losing the scanner drops any queued labels at once.
        if (!hasScanner(local)) { screenLabels.clear(); return; }

        Camera camera = event.getCamera();
        Vec3 cam = camera.getPosition();

        org.joml.Matrix4f view = new org.joml.Matrix4f();
        view.identity();
        // This is the same world-to-camera transform as the camera's: pitch, yaw turned by 180
        // degrees, then the negated camera position.
        view.rotate(Axis.XP.rotationDegrees(camera.getXRot()));
        view.rotate(Axis.YP.rotationDegrees(camera.getYRot() + 180.0F));
        view.translate((float) -cam.x, (float) -cam.y, (float) -cam.z);

        org.joml.Matrix4f proj = new org.joml.Matrix4f(RenderSystem.getProjectionMatrix());
        org.joml.Matrix4f mvp = new org.joml.Matrix4f(proj).mul(view);

        int fbW = mc.getWindow().getWidth();
        int fbH = mc.getWindow().getHeight();
        float guiScale = (float) mc.getWindow().getGuiScale();

        screenLabels.clear();

        // Players (excluding self).
        for (Player p : mc.level.players()) {
            if (p == local) continue;
            if (p.isSpectator()) continue;
            double dist = cam.distanceTo(p.position());
            if (dist > MAX_RANGE) continue;
            if (!hasLineOfSight(mc.level, cam, p, local)) continue;
            project(p, mvp, fbW, fbH, guiScale, dist);
        }

        // Villagers only (all entity classes that extend Villager).
        AABB box = new AABB(local.blockPosition()).inflate(MAX_RANGE);
        // getEntities excludes local and searches a cube around the player's block. The cube's
        // corners reach beyond 12 blocks, and the camera may sit apart from the player, so
        // distance is checked again from the camera.
        for (var e : mc.level.getEntities(local, box, ent -> ent instanceof net.minecraft.world.entity.npc.Villager)) {
            net.minecraft.world.entity.npc.Villager v = (net.minecraft.world.entity.npc.Villager) e;
            double dist = cam.distanceTo(v.position());
            if (dist > MAX_RANGE) continue;
            if (!hasLineOfSight(mc.level, cam, v, local)) continue;
            project(v, mvp, fbW, fbH, guiScale, dist);
        }
    }

    /** Block-only ray test from the camera to the target's mid-height. */
    private boolean hasLineOfSight(net.minecraft.client.multiplayer.ClientLevel level, Vec3 from, net.minecraft.world.entity.Entity target, net.minecraft.world.entity.Entity self) {
        // Aims at the target's vertical middle; for example, a 1.8-tall player standing at y 64 is
        // tested at y 64.9.
        Vec3 to = new Vec3(target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ());
        net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(
                from, to,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE,
                self);
        net.minecraft.world.phys.BlockHitResult hit = level.clip(ctx);
        // Uses collider shapes and ignores fluids, so water does not block the view; MISS means no
        // block lay on the segment.
        return hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    private void project(net.minecraft.world.entity.LivingEntity e, org.joml.Matrix4f mvp, int fbW, int fbH, float guiScale, double dist) {
        float wx = (float) e.getX();
        float wy = (float) (e.getY() + e.getBbHeight() + 0.5);
        float wz = (float) e.getZ();
        org.joml.Vector4f clip = new org.joml.Vector4f(wx, wy, wz, 1.0F);
        mvp.transform(clip);
        if (clip.w <= 0) return;
        float ndcX = clip.x / clip.w;
        float ndcY = clip.y / clip.w;
        float sx = ((ndcX * 0.5F) + 0.5F) * fbW / guiScale;
        float sy = (1.0F - ndcY) * 0.5F * fbH / guiScale;
        // Rounded up, so 19.5 health shows as 20 and a nearly dead target at 0.2 shows as 1.
        int hp    = (int) Math.ceil(e.getHealth());
        int hpMax = (int) Math.ceil(e.getMaxHealth());
        // Example: dist 4 gives 8/4 = 2, clamped to 1.0; dist 12 gives 0.67. Within MAX_RANGE the
        // scale therefore stays between 0.67 and 1.0.
        float scale = (float) Math.max(0.3, Math.min(1.0, 8.0 / Math.max(dist, 1.0)));
        screenLabels.add(new float[] { sx, sy, hp, hpMax, scale });
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        if (screenLabels.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        // The scanner is checked again here, so labels queued earlier in the frame are dropped if
        // it has been lost since.
        if (mc.player == null || !hasScanner(mc.player)) {
            screenLabels.clear();
            return;
        }
        Font font = mc.font;
        GuiGraphics g = event.getGuiGraphics();
        for (float[] d : screenLabels) {
            // hp and hpMax were stored as floats in the shared array and are cast back to ints.
            String text = (int) d[2] + " / " + (int) d[3];
            int w = font.width(text);
            int h = font.lineHeight;
            float sx = d[0], sy = d[1], scale = d[4];
            g.pose().pushPose();
            g.pose().translate(sx, sy, 0);
            g.pose().scale(scale, scale, 1.0F);
            // shadow + foreground
            g.drawString(font, text, -w / 2, -h / 2, 0xFF66FF66, true);
            g.pose().popPose();
        }
        // Emptied after drawing; the next level stage refills it.
        screenLabels.clear();
    }

    /**
     * True if the scanner is in either hand or in any slot the inventory search covers.
     */
    private boolean hasScanner(Player player) {
        if (player.getMainHandItem().is(ModItems.HPSCANNER.get())) return true;
        if (player.getOffhandItem().is(ModItems.HPSCANNER.get())) return true;
        // Also check inventory (any slot)
        return player.getInventory().hasAnyMatching(
                stack -> stack.is(ModItems.HPSCANNER.get()));
    }
}
