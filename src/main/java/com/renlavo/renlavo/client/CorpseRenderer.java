/*
 * Draws a corpse as a ragdoll-posed humanoid, with its skin as the texture and four extra layers
 * stacked on the model. Each frame the render method first refreshes the entity's RagdollState.
 * The rotation setup then reads that state for flip, pitch and roll. When the death camera is on
 * this corpse, a red look ray is drawn too. Charred corpses go through a buffer wrapper that
 * scales every vertex colour, so the model and its layers come out darker.
 */
package com.renlavo.renlavo.client;

import com.renlavo.renlavo.CorpseEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class CorpseRenderer extends LivingEntityRenderer<CorpseEntity, RagdollModel> {

    public CorpseRenderer(EntityRendererProvider.Context context) {
        // The last argument is the shadow radius, so corpses cast no shadow.
        super(context, new RagdollModel(context.m_174023_(ModelLayers.f_171162_)), 0.0F);
        // Layers are added in this order and drawn in this order after the model. Vanilla armour
        // and held items come first, then Curios accessories, then Curios armour.
        m_115326_(new HumanoidArmorLayer(this,
                new HumanoidModel(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
        m_115326_(new ItemInHandLayer(this, context.m_234598_()));
        // Worn Curios accessories drawn as items.
        m_115326_(new CorpseCuriosLayer(this));
        // Curios armor pieces, drawn after the accessory items.
        m_115326_(new CorpseCurioArmorLayer(this,
                new HumanoidModel(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel(context.m_174023_(ModelLayers.f_171165_))));
    }

    @Override
    public ResourceLocation m_5478_(CorpseEntity entity) {
        return entity.getSkinLocation();
    }

    @Override
    protected boolean m_6512_(CorpseEntity entity) {
        return false;
    }

    @Override
    public void m_7392_(CorpseEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // The look ray draws before super, while the entity's base transform is on the stack.
        DeathCam cam = DeathCam.getInstance();
        // Worked out once here, because the ray must be drawn before super applies the model's own
        // transforms.
        boolean camCorpse = cam.isActive() && cam.isCamCorpse(entity);

        // Update the shared ragdoll state before anything reads it this frame.
        RagdollState state = RagdollState.forEntity(entity);
        // setupRotations below calls forEntity again and reads flip, pitch and roll. Updating here
        // first keeps the model, its layers and the ray on the same frame's state.
        state.update(entity);

        if (camCorpse) {
            renderLookRay(entity, state, poseStack, buffer);
        }
        // When this check is true, neither the model nor any layer is drawn, but the look ray
        // above still is.
        if (!entity.m_20145_()) {
            // Charred corpses are darkened through a tinting buffer rather than a shader.
            MultiBufferSource target = entity.isCharred()
                    ? new TintedBuffers(buffer, 0.35F, 0.30F, 0.28F) : buffer;
            // The tinting wrapper is passed as the buffer source, so every layer's geometry is
            // darkened too, not just the body.
            super.m_7392_(entity, entityYaw, partialTick, poseStack, target, packedLight);
        }
    }

    /** Draws a short red line from the head's eye position along its look direction. */
    private void renderLookRay(CorpseEntity entity, RagdollState state,
                               PoseStack poseStack, MultiBufferSource buffer) {
        // Subtracting the entity position makes the point relative to the stack's origin, which at
        // this point is the entity's base transform.
        Vec3 eye = state.headEyePos(entity).m_82546_(entity.m_20182_());
        Vec3 dir = state.headLookDir(entity);
        // The tip is 0.9 times the head's direction vector away from the eye.
        Vec3 tip = eye.m_82549_(dir.m_82490_(0.9));

        // A line needs two vertices. Both carry the same reddish colour (1, 0.2, 0.2) and a fixed
        // normal of (0, 0, 1).
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110504_());
        PoseStack.Pose pose = poseStack.m_85850_();
        vc.m_252986_(pose.m_252922_(), (float) eye.f_82479_, (float) eye.f_82480_, (float) eye.f_82481_)
                .m_85950_(1.0F, 0.2F, 0.2F, 1.0F).m_252939_(pose.m_252943_(), 0.0F, 0.0F, 1.0F)
                .m_5752_();
        vc.m_252986_(pose.m_252922_(), (float) tip.f_82479_, (float) tip.f_82480_, (float) tip.f_82481_)
                .m_85950_(1.0F, 0.2F, 0.2F, 1.0F).m_252939_(pose.m_252943_(), 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    @Override
    protected void m_7523_(CorpseEntity entity, PoseStack poseStack, float ageInTicks,
                           float rotationYaw, float partialTicks) {
        // Yaw (turned around when flipped), then body pitch and roll from the RagdollState.
        RagdollState state = RagdollState.forEntity(entity);
        // Example: a yaw of 90 gives a 90 degree turn; if the corpse is flipped, the extra 180
        // gives 270, so the body faces the other way.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw + (state.isFlipped() ? 180.0F : 0.0F)));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(state.getBodyPitchDeg()));
        float roll = state.getBodyRoll();
        // Tiny rolls are skipped so a resting body gets no extra rotation. Example: a roll of 0.5
        // turns 45 degrees on the first axis and 135 on the yaw axis. A roll of 2 turns 180 and
        // 270, since only the second angle is capped at roll 1.
        if (roll > 0.001F) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F * roll));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(270.0F * Math.min(roll, 1.0F)));
        }
    }

    /** Multiplies every part's vertex colour by (r,g,b) before it reaches the real
     * buffer — tints a wrapped source without needing a shader of our own. */
    private static final class TintedBuffers implements MultiBufferSource {
        private final MultiBufferSource wrapped;
        private final float r, g, b;

        /**
         * r, g and b are multipliers; CorpseRenderer passes 0.35, 0.30 and 0.28.
         */
        TintedBuffers(MultiBufferSource wrapped, float r, float g, float b) {
            this.wrapped = wrapped;
            this.r = r; this.g = g; this.b = b;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new TintedVertexConsumer(wrapped.m_6299_(type), r, g, b);
        }
    }

    /**
     * Each setter returns this wrapper rather than the inner consumer. That way, calls chained
     * after the first one still pass through the tint.
     */
    private static final class TintedVertexConsumer implements VertexConsumer {
        private final VertexConsumer out;
        private final float r, g, b;

        TintedVertexConsumer(VertexConsumer out, float r, float g, float b) {
            this.out = out;
            this.r = r; this.g = g; this.b = b;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) { out.m_5483_(x, y, z); return this; }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // Integer colours are scaled and truncated, for example 255 × 0.35 = 89.25 becomes 89.
            // Alpha is passed through unchanged.
            out.m_6122_((int) (red * r), (int) (green * g), (int) (blue * b), alpha);
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
            // The float form scales the same way without truncation. The look ray is never tinted
            // because it writes to the unwrapped buffer.
            out.m_85950_(red * r, green * g, blue * b, alpha);
            return this;
        }

        @Override public VertexConsumer m_7421_(float u, float v) { out.m_7421_(u, v); return this; }
        @Override public VertexConsumer m_7122_(int u, int v) { out.m_7122_(u, v); return this; }
        @Override public VertexConsumer m_7120_(int u, int v) { out.m_7120_(u, v); return this; }
        @Override public VertexConsumer m_5601_(float nx, float ny, float nz) { out.m_5601_(nx, ny, nz); return this; }
        @Override public void m_141991_() { out.m_141991_(); }
        @Override public void m_7404_(int i, int j, int k, int l) { out.m_7404_(i, j, k, l); }
        @Override public void m_5752_() { out.m_5752_(); }
    }
}
