/*
 * Holds one shared render type for blood decals, built once at class load through a nested helper
 * and read as a constant by the decal renderer.
 */
package com.renlavo.renlavo.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Render type for blood decals, using a position/colour/lightmap vertex format.
 */
public final class BloodRenderTypes {

    public static final RenderType BLOOD = BloodRT.build();

    private static final class BloodRT extends RenderType {
        // Only exists to reach RenderType's protected members; never instantiated.
        private BloodRT() {
            super("blood_lit", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS,
                  256, false, true, null, null);
        }
        static RenderType build() {
            // The vertex format must match what callers write for each vertex: the decal renderer
            // emits position, colour and packed light, with no texture coordinates or normals.
            return RenderType.m_173215_(
                    "blood_lit",
                    DefaultVertexFormat.f_85816_,   // POSITION_COLOR_LIGHTMAP
                    VertexFormat.Mode.QUADS,
                    256,
                    false,    // affectsCrumbling
                    true,     // sort
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172832_))
                            .m_110671_(RenderStateShard.f_110152_)
                            .m_110685_(RenderStateShard.f_110139_)
                            .m_110661_(RenderStateShard.f_110110_)
                            .m_110687_(RenderStateShard.f_110114_)
                            .m_110691_(false));
        }
    }
}
