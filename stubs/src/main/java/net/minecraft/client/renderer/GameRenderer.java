// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer (with Forge's events): renders one
// frame into the recorders (every entity of the client level through the EntityRenderDispatcher, the
// AFTER_ENTITIES stage event, the HUD, RenderGuiEvent.Post, the open screen) and keeps the post effect loaded.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_COLOR_LIGHTMAP_SHADER = new ShaderInstance("position_color_lightmap");
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final float FOV = 70.0F;
    private static final float DEPTH_FAR = 768.0F;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;
    /** The GuiGraphics of the last frame, to read what the HUD drew. */
    public GuiGraphics lastGuiGraphics;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return POSITION_COLOR_SHADER; }

    /** getPositionColorLightmapShader */
    public static ShaderInstance m_172832_() { return POSITION_COLOR_LIGHTMAP_SHADER; }

    /** getMainCamera */
    public Camera m_109153_() { return mainCamera; }

    /** loadEffect: the post-effect json must be on the classpath (assets/&lt;ns&gt;/&lt;path&gt;) */
    public void m_109128_(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        // A missing json throws IllegalStateException here, and the lookup goes through the class
        // loader rather than a resource manager; vanilla's loadEffect catches the load failure and
        // logs a warning instead of throwing.
        if (GameRenderer.class.getClassLoader().getResource(path) == null) {
            this.postEffect = null;
            throw new IllegalStateException("Failed to load shader: " + location + " (" + path + " not found)");
        }
        this.postEffect = new PostChain(location);
    }

    public void loadEffect(ResourceLocation location) { m_109128_(location); }

    /** shutdownEffect */
    public void m_109086_() {
        // The effect is dropped without being closed, unlike vanilla, which closes the post chain
        // first.
        this.postEffect = null;
    }

    public void shutdownEffect() { m_109086_(); }

    /** currentEffect: the loaded post effect, or null */
    public PostChain m_109149_() { return postEffect; }

    public PostChain currentEffect() { return m_109149_(); }

    /** render: one frame */
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        Minecraft mc = minecraft;
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.clearDrawn();
        mc.m_91291_().clearRendered();
        mc.f_91062_.clearDrawn();

        if (renderLevel && mc.f_91073_ != null && mc.f_91074_ != null) {
            m_109089_(partialTick, nanoTime, new PoseStack());
        }

        Window window = mc.m_91268_();
        Matrix4f ortho = new Matrix4f().setOrtho(0.0F, (float) (window.getWidth() / window.getGuiScale()),
                (float) (window.getHeight() / window.getGuiScale()), 0.0F, 1000.0F, 21000.0F);
        RenderSystem.setProjectionMatrix(ortho, VertexSorting.f_276633_);
        PoseStack modelView = RenderSystem.getModelViewStack();
        modelView.m_85836_();
        modelView.m_166856_();
        modelView.m_252880_(0.0F, 0.0F, -11000.0F);
        RenderSystem.applyModelViewMatrix();

        GuiGraphics graphics = new GuiGraphics(mc, buffers);
        if (renderLevel && mc.f_91073_ != null) {
            mc.f_91065_.m_280421_(graphics, partialTick);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics));
        }
        if (mc.f_91080_ != null) {
            // The screen always gets mouse position (0, 0), whereas vanilla passes the scaled
            // cursor position from the mouse handler.
            mc.f_91080_.m_88315_(graphics, 0, 0, partialTick);
        }
        graphics.m_280262_();
        modelView.m_85849_();
        RenderSystem.applyModelViewMatrix();
        this.lastGuiGraphics = graphics;
    }

    /** renderLevel: camera, every entity but the first-person camera entity, then the AFTER_ENTITIES stage */
    public void m_109089_(float partialTick, long nanoTime, PoseStack poseStack) {
        Minecraft mc = minecraft;
        ClientLevel level = mc.f_91073_;
        Entity cameraEntity = mc.f_91074_;
        mainCamera.m_90575_(level, cameraEntity, false, false, partialTick);

        Window window = mc.m_91268_();
        // The field of view is fixed at 70 degrees, unlike vanilla, which takes it from the
        // options and the camera's FOV modifiers.
        Matrix4f projection = new Matrix4f().perspective(FOV * ((float) Math.PI / 180F),
                (float) window.getWidth() / (float) window.getHeight(), 0.05F, DEPTH_FAR);
        RenderSystem.setProjectionMatrix(projection, VertexSorting.f_276450_);

        poseStack.m_252781_(Axis.f_252529_.m_252977_(mainCamera.getXRot()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(mainCamera.getYRot() + 180.0F));
        Vec3 cam = mainCamera.m_90583_();

        EntityRenderDispatcher dispatcher = mc.m_91290_();
        dispatcher.m_114408_(level, mainCamera, null);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        for (Entity entity : level.m_104735_()) {
            if (entity == mainCamera.m_90592_() && !mainCamera.m_90594_()) continue;
            double x = lerp(partialTick, entity.f_19854_, entity.m_20185_());
            double y = lerp(partialTick, entity.f_19855_, entity.m_20186_());
            double z = lerp(partialTick, entity.f_19856_, entity.m_20189_());
            float yaw = entity.f_19859_ + partialTick * (entity.m_146908_() - entity.f_19859_);
            // Every entity gets full-bright light here, where vanilla looks up each entity's
            // packed light from the level.
            dispatcher.m_114384_(entity, x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_, yaw, partialTick,
                    poseStack, buffers, FULL_BRIGHT);
        }
        buffers.m_109911_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, mainCamera));
        buffers.m_109911_();
    }

    private static double lerp(float t, double from, double to) { return from + t * (to - from); }
}
