// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder: instead of packing bytes it keeps the
// vertices it is given (position, colour, uv, overlay, light, normal) until end().
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private boolean inVertex;
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255;
    private float u, v;
    private int overlay, light;
    private float nx, ny, nz;
    private boolean defaultColorSet;
    private int defR, defG, defB, defA;

    /** One written vertex. Colour channels are 0-255; overlay and light are packed (u | v << 16). */
    public record Vertex(double x, double y, double z, int r, int g, int b, int a, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {
    }

    public BufferBuilder(int capacity) {
    }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices.clear();
    }

    /** building */
    public boolean m_85732_() { return building; }

    /** end: hands over what was written and stops building */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        if (inVertex) m_5752_();
        building = false;
        RenderedBuffer rendered = new RenderedBuffer(mode, format, List.copyOf(vertices));
        vertices.clear();
        return rendered;
    }

    /** The vertices written since begin. */
    public List<Vertex> vertices() { return List.copyOf(vertices); }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        if (!building) throw new IllegalStateException("Not building!");
        if (inVertex) m_5752_();
        inVertex = true;
        this.x = x; this.y = y; this.z = z;
        r = g = b = a = 255;
        u = v = 0.0F;
        overlay = light = 0;
        nx = ny = nz = 0.0F;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        r = red; g = green; b = blue; a = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u; this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlay = (u & 0xFFFF) | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        light = (u & 0xFFFF) | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        nx = x; ny = y; nz = z;
        return this;
    }

    @Override
    public void m_5752_() {
        if (!inVertex) throw new IllegalStateException("No vertex to end");
        inVertex = false;
        if (defaultColorSet) {
            vertices.add(new Vertex(x, y, z, defR, defG, defB, defA, u, v, overlay, light, nx, ny, nz));
        } else {
            vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        }
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        defR = red; defG = green; defB = blue; defA = alpha;
        defaultColorSet = true;
    }

    @Override
    public void m_141991_() {
        defaultColorSet = false;
    }

    /** What end() hands to the uploader: the primitive mode, format and vertices of one batch. */
    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final List<Vertex> vertices;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
            this.mode = mode;
            this.format = format;
            this.vertices = vertices;
        }

        public VertexFormat.Mode mode() { return mode; }

        public VertexFormat format() { return format; }

        public List<Vertex> vertices() { return vertices; }
    }
}
