// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder: instead of packing bytes it keeps the
// vertices it is given (their red channel: the only attribute read back) until end().
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private boolean building;
    private boolean inVertex;
    private int r = 255;
    private boolean defaultColorSet;
    private int defR;

    /** One written vertex's red channel, 0-255. */
    public record Vertex(int r) {
    }

    public BufferBuilder(int capacity) {
    }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.vertices.clear();
    }

    /** building */
    public boolean m_85732_() { return building; }

    /** end: hands over what was written and stops building */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        if (inVertex) m_5752_();
        building = false;
        RenderedBuffer rendered = new RenderedBuffer(List.copyOf(vertices));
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
        r = 255;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        r = red;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_7122_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_7120_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        if (!inVertex) throw new IllegalStateException("No vertex to end");
        inVertex = false;
        vertices.add(new Vertex(defaultColorSet ? defR : r));
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        defR = red;
        defaultColorSet = true;
    }

    @Override
    public void m_141991_() {
        defaultColorSet = false;
    }

    /** What end() hands to the uploader: the vertices of one batch. */
    public record RenderedBuffer(List<Vertex> vertices) {
    }
}
