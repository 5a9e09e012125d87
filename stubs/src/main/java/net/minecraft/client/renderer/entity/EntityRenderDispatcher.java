// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher: finds an entity's
// renderer (made on first use from EntityRenderers, plus the player renderer) and draws the entity with it.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private PlayerRenderer playerRenderer;
    private final Frustum frustum = new Frustum();
    /** camera */
    public Camera f_114358_;
    private Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher() {
    }

    /** prepare: the level and camera of the frame being drawn */
    public void m_114408_(Level level, Camera camera, Entity crosshairPickEntity) {
        this.f_114358_ = camera;
        this.cameraOrientation = new Quaternionf(camera.m_253121_());
    }

    /** cameraOrientation */
    public Quaternionf m_253208_() { return cameraOrientation; }

    /** distanceToSqr: from the camera, or 0 before a camera was prepared */
    public double m_114471_(Entity entity) {
        if (f_114358_ == null) return 0.0D;
        return f_114358_.m_90583_().m_82557_(entity.m_20182_());
    }

    private synchronized void createRenderers() {
        if (renderers != null) return;
        Minecraft mc = Minecraft.m_91087_();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this,
                new ItemInHandRenderer(mc, this, mc.m_91291_()), new ModelManager(), mc.f_91062_);
        this.renderers = EntityRenderers.m_174049_(context);
        this.playerRenderer = new PlayerRenderer(context);
    }

    /** getRenderer; null when no renderer is registered for the entity's type */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        createRenderers();
        if (entity instanceof AbstractClientPlayer) {
            return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** render: at (x, y, z) relative to the camera, when the renderer says it should render */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        double camX = entity.m_20185_() - x;
        double camY = entity.m_20186_() - y;
        double camZ = entity.m_20189_() - z;
        if (!renderer.m_5523_(entity, frustum, camX, camY, camZ)) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
