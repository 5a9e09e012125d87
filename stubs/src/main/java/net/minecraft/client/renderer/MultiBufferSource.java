// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource: hands out a vertex buffer per
// RenderType. BufferSource keeps one recording BufferBuilder per type; an ended batch is "drawn" by setting up the
// type's state and handing the vertices to BufferUploader, and is also kept here (per type) until clearDrawn(), so
// a test can count what a frame drew.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** immediate */
    static BufferSource m_109898_(BufferBuilder builder) {
        return m_109900_(new HashMap<>(), builder);
    }

    /** immediateWithBuffers */
    static BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) {
        return new BufferSource(builder, fixedBuffers);
    }

    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_;
        protected final Map<RenderType, BufferBuilder> f_109905_;
        private final Map<RenderType, BufferBuilder> started = new LinkedHashMap<>();
        private final Map<RenderType, List<BufferBuilder.Vertex>> drawn = new LinkedHashMap<>();

        protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers) {
            this.f_109904_ = builder;
            this.f_109905_ = new HashMap<>(fixedBuffers);
        }

        @Override
        public synchronized VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = started.get(type);
            if (builder == null) {
                builder = f_109905_.get(type);
                if (builder == null) {
                    builder = started.isEmpty() && !f_109904_.m_85732_() ? f_109904_ : new BufferBuilder(256);
                }
                builder.m_166779_(type.m_173186_(), type.m_110508_());
                started.put(type, builder);
            }
            return builder;
        }

        /** endBatch: draws every started batch */
        public synchronized void m_109911_() {
            for (RenderType type : new ArrayList<>(started.keySet())) {
                m_109912_(type);
            }
        }

        /** endBatch(RenderType) */
        public synchronized void m_109912_(RenderType type) {
            BufferBuilder builder = started.remove(type);
            if (builder == null) return;
            BufferBuilder.RenderedBuffer rendered = builder.m_231175_();
            drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(rendered.vertices());
            type.m_110185_();
            BufferUploader.m_231202_(rendered);
            type.m_110188_();
        }

        /** Vertices written for the type since the last clearDrawn(), drawn or still pending. */
        public synchronized List<BufferBuilder.Vertex> vertices(RenderType type) {
            List<BufferBuilder.Vertex> all = new ArrayList<>(drawn.getOrDefault(type, List.of()));
            BufferBuilder pending = started.get(type);
            if (pending != null) all.addAll(pending.vertices());
            return all;
        }

        /** Count of vertices written for the type since the last clearDrawn(). */
        public synchronized int vertexCount(RenderType type) {
            return vertices(type).size();
        }
        /** Forgets what was drawn (the GameRenderer calls this at the start of each frame). */
        public synchronized void clearDrawn() {
            drawn.clear();
        }
    }
}
