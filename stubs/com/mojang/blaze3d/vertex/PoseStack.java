// Stand-in for Mojang's PoseStack: a stack of joml transforms (position and normal matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        stack.push(new Pose(new Matrix4f(stack.peek().pose)));
    }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("popPose on an empty pose stack");
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        stack.peek().pose.translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        stack.peek().pose.scale(x, y, z);
    }

    /**
     * Only the position matrix rotates here; Minecraft's PoseStack also rotates the pose's normal
     * matrix.
     */
    public void mulPose(Quaternionf q) {
        stack.peek().pose.rotate(q);
    }

    public Pose last() {
        return stack.peek();
    }

    /** One level of the stack: the position matrix. */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
