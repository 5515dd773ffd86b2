// Stand-in for Minecraft's OverlayTexture: only the "no overlay" value renderers pass along.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {
    }
}
