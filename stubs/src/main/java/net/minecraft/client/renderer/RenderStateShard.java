// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderStateShard: named render state pieces whose
// setup/clear drive the stand-in RenderSystem.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    /** TRANSLUCENT_TRANSPARENCY */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            },
            RenderSystem::disableBlend);
    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, false);
    /** LIGHTMAP */
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);

    protected final String f_110133_;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /** setupRenderState */
    public void m_110185_() {
        if (setupState != null) setupState.run();
    }

    /** clearRenderState */
    public void m_110188_() {
        if (clearState != null) clearState.run();
    }

    @Override
    public String toString() { return f_110133_; }

    public static class ShaderStateShard extends RenderStateShard {
        private final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> { });
            this.shader = shader;
        }

        @Override
        public String toString() { return f_110133_ + "[" + shader.get() + "]"; }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // The blur and mipmap flags are ignored, unlike vanilla, which sets the texture's
            // filter from them before binding it.
            super("texture", () -> RenderSystem.setShaderTexture(0, texture), () -> { });
            this.texture = texture;
        }

        @Override
        public String toString() { return f_110133_ + "[" + texture + "]"; }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        private final boolean enabled;

        public LightmapStateShard(boolean enabled) {
            // Setup and clear do nothing in this stub whatever the flag, while vanilla turns the
            // lightmap layer on and off.
            super("lightmap", () -> { }, () -> { });
            this.enabled = enabled;
        }

        @Override
        public String toString() { return f_110133_ + "[" + enabled + "]"; }
    }

    public static class CullStateShard extends RenderStateShard {
        private final boolean cull;

        public CullStateShard(boolean cull) {
            super("cull", () -> {
                if (!cull) RenderSystem.disableCull();
            }, () -> {
                if (!cull) RenderSystem.enableCull();
            });
            this.cull = cull;
        }

        @Override
        public String toString() { return f_110133_ + "[" + cull + "]"; }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean writeColor;
        private final boolean writeDepth;

        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            // Neither mask is applied here, whereas vanilla sets the color and depth write masks
            // on setup and restores them on clear.
            super("write_mask_state", () -> { }, () -> { });
            this.writeColor = writeColor;
            this.writeDepth = writeDepth;
        }

        @Override
        public String toString() { return f_110133_ + "[writeColor=" + writeColor + ", writeDepth=" + writeDepth + "]"; }
    }
}
