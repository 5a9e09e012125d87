// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderer: base of the entity
// renderers (culling check, texture, and the name tag drawn through the Font).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;
    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
        this.font = context.m_174028_();
    }

    /** shouldRender */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Only the frustum is checked, unlike vanilla, which first asks the entity whether it
        // should render at that distance and skips the frustum for entities that disable culling.
        return frustum.m_113029_(entity.m_6921_().m_82400_(0.5D));
    }

    /** render: draws the name tag when it should show */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
        if (m_6512_(entity)) {
            m_7649_(entity, entity.m_5446_(), poseStack, buffer, packedLight);
        }
    }

    /** shouldShowName: no entity in the stand-in carries a custom name */
    protected boolean m_6512_(T entity) {
        // Always false here, whereas vanilla decides from the entity's own name-display state.
        return false;
    }

    /** renderNameTag */
    protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        double distSq = f_114476_.m_114471_(entity);
        if (distSq > 4096.0D) return;
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, entity.m_20206_() + 0.5F, 0.0F);
        poseStack.m_252781_(f_114476_.m_253208_());
        poseStack.m_85841_(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        String text = name.getString();
        float x = -font.m_92895_(text) / 2.0F;
        boolean seeThrough = !entity.m_6144_();
        font.m_271703_(text, x, 0.0F, 0x20FFFFFF, false, matrix, buffer,
                seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, 0x40000000, packedLight);
        if (seeThrough) {
            font.m_271703_(text, x, 0.0F, -1, false, matrix, buffer, Font.DisplayMode.NORMAL, 0, packedLight);
        }
        poseStack.m_85849_();
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);
}
