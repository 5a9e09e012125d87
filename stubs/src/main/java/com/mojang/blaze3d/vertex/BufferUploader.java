// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferUploader: "draws" a finished buffer by keeping it
// nowhere: there is no GL, and nothing reads a draw back.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private BufferUploader() {
    }

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
