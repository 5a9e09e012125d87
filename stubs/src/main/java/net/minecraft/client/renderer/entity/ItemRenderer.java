// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.ItemRenderer: no item models; each stack
// drawn is recorded with its display context.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexMultiConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final List<RenderedItem> rendered = new ArrayList<>();

    /** One drawn stack and its display context. */
    public record RenderedItem(ItemStack stack, ItemDisplayContext context) {
    }

    public ItemRenderer() {
    }

    /** renderStatic(ItemStack, context, light, overlay, poseStack, buffer, level, seed) */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        m_269491_(null, stack, context, false, poseStack, buffer, level, packedLight, packedOverlay, seed);
    }

    /** renderStatic(LivingEntity, ItemStack, context, leftHand, poseStack, buffer, level, light, overlay, seed) */
    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack poseStack, MultiBufferSource buffer, Level level, int packedLight, int packedOverlay, int seed) {
        // Empty stacks are skipped as in Minecraft, but the pose, buffers, light, overlay and seed
        // are ignored; nothing reaches a buffer.
        if (stack.m_41619_()) return;
        synchronized (rendered) {
            rendered.add(new RenderedItem(stack, context));
        }
    }

    /** The stacks drawn since the last clearRendered(). */
    public List<RenderedItem> getRendered() {
        synchronized (rendered) {
            return List.copyOf(rendered);
        }
    }

    /** Forgets the drawn stacks (the GameRenderer calls this at the start of each frame). */
    public void clearRendered() {
        synchronized (rendered) {
            rendered.clear();
        }
    }

    /** getArmorFoilBuffer: with a glint, vertices go to the glint type as well */
    public static VertexConsumer m_115184_(MultiBufferSource buffer, RenderType renderType, boolean noEntity, boolean withGlint) {
        return withGlint
                ? VertexMultiConsumer.m_86168_(buffer.m_6299_(noEntity ? RenderType.m_110481_() : RenderType.m_110484_()),
                        buffer.m_6299_(renderType))
                : buffer.m_6299_(renderType);
    }
}
