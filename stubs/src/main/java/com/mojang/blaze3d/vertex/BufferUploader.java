// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferUploader: "draws" a finished buffer by keeping it
// as the last draw, with the shader that RenderSystem had set.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

public class BufferUploader {
    private static BufferBuilder.RenderedBuffer lastDrawn;
    private static ShaderInstance lastShader;
    private static int drawCount;

    private BufferUploader() {
    }

    /** drawWithShader */
    public static synchronized void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        lastDrawn = buffer;
        lastShader = RenderSystem.getShader();
        drawCount++;
    }

    /** The buffer of the last draw, or null. */
    public static synchronized BufferBuilder.RenderedBuffer lastDrawn() { return lastDrawn; }

    /** The shader that was set at the last draw, or null. */
    public static synchronized ShaderInstance lastShader() { return lastShader; }

    /** How many buffers were drawn so far. */
    public static synchronized int drawCount() { return drawCount; }
}
