// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.LivingEntityRenderer (with Forge's
// RenderLivingEvent.Pre): poses the model from the entity and draws it and its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() { return f_115290_; }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity))) {
            return;
        }
        poseStack.m_85836_();
        float bodyRot = rotLerp(partialTick, entity.f_20884_, entity.f_20883_);
        float headRot = rotLerp(partialTick, entity.f_20886_, entity.f_20885_);
        float netHeadYaw = headRot - bodyRot;
        float headPitch = entity.f_19860_ + partialTick * (entity.m_146909_() - entity.f_19860_);
        float ageInTicks = entity.f_19797_ + partialTick;
        m_7523_(entity, poseStack, ageInTicks, bodyRot, partialTick);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        // Limb swing and swing amount are fixed at zero in this stub, so limbs never swing, unlike
        // Minecraft, which takes both from the entity's walk animation.
        f_115290_.m_6973_(entity, 0.0F, 0.0F, ageInTicks, netHeadYaw, headPitch);
        RenderType renderType = m_7225_(entity, !entity.m_20145_(), false, false);
        if (renderType != null) {
            VertexConsumer consumer = buffer.m_6299_(renderType);
            // The white-flash progress is fixed at 0 in this stub, unlike Minecraft, which takes
            // it from the renderer's white-overlay hook.
            int overlay = OverlayTexture.m_118093_(OverlayTexture.m_118088_(0.0F),
                    OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.f_20919_ > 0));
            f_115290_.m_7695_(poseStack, consumer, packedLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (!entity.m_5833_()) {
            for (RenderLayer<T, M> layer : f_115291_) {
                layer.m_6494_(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTick, ageInTicks, netHeadYaw, headPitch);
            }
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** getRenderType: the model's type for the texture, none when the body is hidden */
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        // The translucent and glowing flags are ignored in this stub, unlike Minecraft, which
        // returns a translucent type or an outline type for them.
        return bodyVisible ? f_115290_.m_103119_(m_5478_(entity)) : null;
    }

    /** setupRotations: body yaw, then the death roll */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
        if (entity.f_20919_ > 0) {
            float f = (entity.f_20919_ + partialTick - 1.0F) / 20.0F * 1.6F;
            f = (float) Math.sqrt(f);
            if (f > 1.0F) f = 1.0F;
            poseStack.m_252781_(Axis.f_252403_.m_252977_(f * 90.0F));
        }
    }

    /** shouldShowName: within 64 blocks, not the camera entity, not invisible, carrying no passenger */
    @Override
    protected boolean m_6512_(T entity) {
        // The limit is always 64 blocks in this stub, unlike Minecraft, which uses 32 for a
        // crouching entity and also applies team visibility rules.
        if (f_114476_.m_114471_(entity) >= 64.0D * 64.0D) return false;
        Minecraft mc = Minecraft.m_91087_();
        return entity != mc.f_91074_ && !entity.m_20145_() && entity.m_20197_().isEmpty();
    }

    private static float rotLerp(float t, float from, float to) {
        float d = (to - from) % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return from + t * d;
    }
}
