package com.renlavo.renlavo.client;

import com.renlavo.renlavo.BloodDecal;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renders a blood pool entity as a cluster of many tiny drops on the surface.
 * Reads data from BloodDecal; per-spot variation is derived deterministically from the seed,
 * so all clients see the same textureless dots.
 */
public class BloodDecalRenderer extends EntityRenderer<BloodDecal> {

    private static final RenderType BLOOD = BloodRenderTypes.BLOOD;
    private static final int SPOTS = 14;

    public BloodDecalRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public boolean m_5523_(BloodDecal entity, Frustum frustum, double camX, double camY, double camZ) {
        if (entity.m_213877_()) return false;
        // Clamped at 0 so a spawn time ahead of the level clock counts as fresh rather than
        // negative. The pool is culled once age reaches max life.
        long age = Math.max(0, entity.m_9236_().m_46467_() - entity.getSpawnTime());
        return age < entity.getMaxLife();
    }

    @Override
    public ResourceLocation m_5478_(BloodDecal entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(BloodDecal entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        int face = entity.getOrient();
        Vec3 u = BloodDecal.basisU(face);
        Vec3 v = BloodDecal.basisV(face);
        // The lift offset runs along the reversed face normal.
        Vec3 n = BloodDecal.normalFor(face).m_82490_(-1);
        float radius = entity.getRadius();
        // Only the low 32 bits are kept. The same seed then feeds the same Random sequence on
        // every client.
        long seed = entity.getSeed() & 0xFFFFFFFFL;

        // Fade-out in the last 40 ticks of lifetime.
        long age = Math.max(0, entity.m_9236_().m_46467_() - entity.getSpawnTime());
        float alpha = 1f;
        // With a max life of 200, age 180 gives alpha 0.5, and from age 200 nothing is drawn. A
        // max life under 40 fades from spawn.
        if (age > entity.getMaxLife() - 40) {
            alpha = Math.max(0f, (entity.getMaxLife() - age) / 40f);
        }
        if (alpha <= 0f) return;

        // Every pool draws its random values in this fixed order. Adding or reordering a call
        // changes the look of every existing pool.
        Random rnd = new Random(seed);
        // The early return above runs before this push, so every push here is matched by the pop
        // below.
        poseStack.m_85836_();
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f mat = pose.m_252922_();

        VertexConsumer vc = buffer.m_6299_(BLOOD);

        for (int i = 0; i < SPOTS; i++) {
            // Scatter evenly in a disc.
            float a = rnd.nextFloat() * (float) Math.PI * 2f;
            // sqrt spreads spots evenly over the disc's area. Without it they bunch up at the
            // centre.
            float r = (float) Math.sqrt(rnd.nextFloat()) * radius;
            float lu = (float)Math.cos(a) * r;
            float lv = (float)Math.sin(a) * r;
            // Size between 0.03 and 0.12.
            float drop = 0.03f + rnd.nextFloat() * 0.09f;
            // Rotation in quarter turns.
            float rot = rnd.nextInt(4) * (float) Math.PI / 2f;
            // Colour jitter — from near-black to dark crimson.
            float shade = rnd.nextFloat();
            // shade 0 gives red 0.45 and green/blue 0.035. shade 1 gives red 0.27 and green/blue
            // 0.015.
            float cr = 0.45f * (1f - shade * 0.4f);
            float cg = 0.015f + 0.02f * (1f - shade);
            float cb = 0.015f + 0.02f * (1f - shade);
            // A per-entity layer offset keeps overlapping pools on separate planes;
            // the small per-spot step keeps spots of one pool apart.
            int layer = (int)((seed >>> 16) & 0xFF);
            // 16 planes spaced 0.0003 apart, so base lift ranges from 0.001 to 0.0055. With the
            // per-spot step of up to 0.0013, the top spot can reach 0.0068.
            float baseLift = 0.001f + (layer % 16) * 0.0003f;
            float lift = baseLift + i * 0.0001f;
            // Position relative to the entity origin: a point in the face's U/V plane, lifted
            // along n.
            Vec3 center = u.m_82490_(lu).m_82549_(v.m_82490_(lv)).m_82549_(n.m_82490_(lift));
            drawSpot(vc, mat, u, v, center, drop, rot, cr, cg, cb, alpha, packedLight);
        }

        poseStack.m_85849_();
    }

    /** Rotated quad with vertex colour and packed light, so blood is not fullbright in the dark. */
    private static void drawSpot(VertexConsumer vc, Matrix4f mat,
                                   Vec3 u, Vec3 v, Vec3 world,
                                   float size, float rotRad,
                                   float r, float g, float b, float a,
                                   int light) {
        float cosR = (float)Math.cos(rotRad), sinR = (float)Math.sin(rotRad);
        // Local coords of quad corners relative to the centre, rotated by rotRad in the (U,V) plane.
        float[] qx = { -size, size, size, -size };
        // Corners must go around the quad edge by edge. Listing them across a diagonal would give
        // a twisted quad.
        float[] qy = { -size, -size, size, size };
        // Corner order 0,1,2,3 = BL,BR,TR,TL.
        int[] order = { 0, 1, 2, 3 };
        for (int idx : order) {
            float x = qx[idx], y = qy[idx];
            float ru = x * cosR - y * sinR;
            float rv = x * sinR + y * cosR;
            double px = world.f_82479_ + u.f_82479_ * ru + v.f_82479_ * rv;
            double py = world.f_82480_ + u.f_82480_ * ru + v.f_82480_ * rv;
            double pz = world.f_82481_ + u.f_82481_ * ru + v.f_82481_ * rv;
            // Packed light splits into its low 16 bits and high 16 bits, passed as two separate
            // values.
            vc.m_252986_(mat, (float) px, (float) py, (float) pz)
              .m_85950_(r, g, b, a)
              .m_7120_(light & 0xFFFF, (light >> 16) & 0xFFFF)
              .m_5752_();
        }
    }
}
