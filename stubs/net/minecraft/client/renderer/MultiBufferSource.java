// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; BufferSource records what is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps every vertex (per render type, in order) and every text drawn into it. */
    class BufferSource implements MultiBufferSource {
        /** Vertices drawn so far, by render type, in the order the types were first asked for. */
        public final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();
        /** Texts drawn by Font.drawInBatch, in order. */
        public final List<Text> drawnTexts = new ArrayList<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new Recorder(vertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        /** The vertices drawn with one render type (empty when none). */
        public List<Vertex> vertices(RenderType type) {
            return vertices.getOrDefault(type, Collections.emptyList());
        }

        /** Called by Font.drawInBatch. */
        public void addText(Text text) {
            drawnTexts.add(text);
        }

        /** The plain strings of all drawn texts, in drawing order. */
        public List<String> texts() {
            List<String> out = new ArrayList<>();
            for (Text t : drawnTexts) out.add(t.text());
            return out;
        }

        /** Ends the batch; nothing is drawn for real, so this only exists for callers. */
        public void endBatch() {
        }

        /**
         * One line of text: the string, its colour, where its origin ends up (the matrix applied
         * to the drawing position), where its far corner (x + width, y + line height) ends up,
         * and the full matrix.
         */
        public record Text(String text, int color, boolean shadow, Vector3f start, Vector3f end,
                           Matrix4f pose, Font.DisplayMode mode, int background, int light) {
            public float x() {
                return start.x;
            }

            public float y() {
                return start.y;
            }

            public float z() {
                return start.z;
            }
        }

        /** One vertex as given: its transformed position and its attributes. */
        public static final class Vertex {
            public float x, y, z;
            public int color;
            public float u, v;
            public int overlay;
            public int light;
            public float nx, ny, nz;

            @Override
            public String toString() {
                return "Vertex(" + x + ", " + y + ", " + z + " uv " + u + ", " + v
                        + " color " + Integer.toHexString(color) + ")";
            }
        }

        private static final class Recorder implements VertexConsumer {
            private final List<Vertex> out;
            private Vertex current;

            Recorder(List<Vertex> out) {
                this.out = out;
            }

            private Vertex current() {
                if (current == null) throw new IllegalStateException("attribute set before addVertex");
                return current;
            }

            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
                current = new Vertex();
                current.x = p.x;
                current.y = p.y;
                current.z = p.z;
                out.add(current);
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                current().color = argb;
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                current().u = u;
                current().v = v;
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) {
                current().overlay = overlay;
                return this;
            }

            @Override
            public VertexConsumer setLight(int light) {
                current().light = light;
                return this;
            }

            @Override
            public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
                Vector3f n = pose.normal().transform(new Vector3f(x, y, z));
                float len = n.length();
                if (len > 0) n.div(len);
                current().nx = n.x;
                current().ny = n.y;
                current().nz = n.z;
                return this;
            }
        }
    }
}
