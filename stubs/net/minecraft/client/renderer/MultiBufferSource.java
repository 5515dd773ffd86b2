// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; BufferSource records what is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps every vertex (per render type, in order) and every text drawn into it. */
    class BufferSource implements MultiBufferSource {
        /** Vertices drawn so far, by render type. */
        private final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();
        /** Texts drawn by Font.drawInBatch, in order. */
        private final List<String> texts = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new Recorder(vertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        /** The vertices drawn with one render type (empty when none). */
        public List<Vertex> vertices(RenderType type) {
            return vertices.getOrDefault(type, Collections.emptyList());
        }

        /** Called by Font.drawInBatch. */
        public void addText(String text) {
            texts.add(text);
        }

        /** The plain strings of all drawn texts, in drawing order. */
        public List<String> texts() {
            return texts;
        }

        /** One vertex as given. */
        public static final class Vertex {
        }

        private static final class Recorder implements VertexConsumer {
            private final List<Vertex> out;

            Recorder(List<Vertex> out) {
                this.out = out;
            }

            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                out.add(new Vertex());
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) {
                return this;
            }

            @Override
            public VertexConsumer setLight(int light) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
                return this;
            }
        }
    }
}
