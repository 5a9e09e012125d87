// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType: a named vertex format, primitive mode
// and composite render state; the per-texture types are memoized as in vanilla.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final ResourceLocation ENCHANTED_GLINT_ENTITY = new ResourceLocation("textures/misc/enchanted_glint_entity.png");
    private static final ResourceLocation ENCHANTED_GLINT_ITEM = new ResourceLocation("textures/misc/enchanted_glint_item.png");

    private static final RenderType LINES = m_173215_("lines", DefaultVertexFormat.f_166851_, VertexFormat.Mode.LINES, 256,
            false, false, CompositeState.m_110628_().m_110685_(f_110139_).m_110661_(f_110110_).m_110691_(false));
    /**
     * This glint uses the translucent blend and no shader, unlike vanilla's glint types, which
     * have their own shader, glint transparency and texturing, an equal depth test and color-only
     * writes.
     */
    private static final RenderType ARMOR_GLINT = m_173215_("armor_glint", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256,
            false, false, CompositeState.m_110628_().m_173290_(new TextureStateShard(ENCHANTED_GLINT_ITEM, true, false))
                    .m_110685_(f_110139_).m_110661_(f_110110_).m_110691_(false));
    private static final RenderType ARMOR_ENTITY_GLINT = m_173215_("armor_entity_glint", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256,
            false, false, CompositeState.m_110628_().m_173290_(new TextureStateShard(ENCHANTED_GLINT_ENTITY, true, false))
                    .m_110685_(f_110139_).m_110661_(f_110110_).m_110691_(false));
    private static final Map<ResourceLocation, RenderType> ARMOR_CUTOUT_NO_CULL = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        // The buffer size, crumbling and sort flags are accepted but not kept, unlike vanilla,
        // which stores them on the type.
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    /** create */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** lines */
    public static RenderType m_110504_() { return LINES; }

    /** armorGlint */
    public static RenderType m_110481_() { return ARMOR_GLINT; }

    /** armorEntityGlint */
    public static RenderType m_110484_() { return ARMOR_ENTITY_GLINT; }

    /** armorCutoutNoCull */
    public static synchronized RenderType m_110431_(ResourceLocation texture) {
        return ARMOR_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> m_173215_("armor_cutout_no_cull", DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, false, CompositeState.m_110628_().m_173290_(new TextureStateShard(t, false, false))
                        .m_110671_(f_110152_).m_110661_(f_110110_).m_110691_(true)));
    }

    /** entityCutoutNoCull */
    public static synchronized RenderType m_110458_(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> m_173215_("entity_cutout_no_cull", DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, false, CompositeState.m_110628_().m_173290_(new TextureStateShard(t, false, false))
                        .m_110671_(f_110152_).m_110661_(f_110110_).m_110691_(true)));
    }

    /** format */
    public VertexFormat m_110508_() { return format; }

    /** mode */
    public VertexFormat.Mode m_173186_() { return mode; }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.states.forEach(RenderStateShard::m_110185_),
                    () -> state.states.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }

        @Override
        public String toString() { return "RenderType[" + f_110133_ + ":" + state + "]"; }
    }

    public static final class CompositeState {
        final List<RenderStateShard> states;
        private final boolean outline;

        CompositeState(List<RenderStateShard> states, boolean outline) {
            this.states = List.copyOf(states);
            this.outline = outline;
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        @Override
        public String toString() { return "CompositeState" + states + (outline ? ", outline" : ""); }

        public static class CompositeStateBuilder {
            private RenderStateShard texture;
            private RenderStateShard shader;
            private RenderStateShard transparency;
            private RenderStateShard cull;
            private RenderStateShard lightmap;
            private RenderStateShard writeMask;

            CompositeStateBuilder() {
            }

            /** setTextureState */
            public CompositeStateBuilder m_173290_(TextureStateShard state) { this.texture = state; return this; }

            /** setShaderState */
            public CompositeStateBuilder m_173292_(ShaderStateShard state) { this.shader = state; return this; }

            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(TransparencyStateShard state) { this.transparency = state; return this; }

            /** setCullState */
            public CompositeStateBuilder m_110661_(CullStateShard state) { this.cull = state; return this; }

            /** setLightmapState */
            public CompositeStateBuilder m_110671_(LightmapStateShard state) { this.lightmap = state; return this; }

            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(WriteMaskStateShard state) { this.writeMask = state; return this; }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) {
                List<RenderStateShard> states = new ArrayList<>();
                // A state left unset is simply omitted, so it does nothing on setup; vanilla's
                // builder instead starts every slot at a default shard and also has depth test,
                // overlay, layering, output, texturing and line slots.
                for (RenderStateShard s : new RenderStateShard[] {texture, shader, transparency, cull, lightmap, writeMask}) {
                    if (s != null) states.add(s);
                }
                return new CompositeState(states, outline);
            }
        }
    }
}
