/*
 * Paints a wanted notice on the front face of a poster block, using the target, name, skin,
 * reward, alive-only amount and currency stored in the block entity. render moves to the block
 * centre, turns to the block's facing, steps out to the paper surface, then lays each line with
 * text and the portrait with face. text places every line by its horizontal and vertical centre
 * and shrinks lines wider than TEXT_W. The one pose pushed at the start is popped at the end, so
 * each helper must pop what it pushes.
 */
package com.weldenor.bounties.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weldenor.bounties.Num;
import com.weldenor.bounties.block.WantedPosterBlock;
import com.weldenor.bounties.block.WantedPosterBlockEntity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Draws the wanted notice — header, capture status, the target's face, name
 * and reward — onto the front of a {@link WantedPosterBlock}.
 */
public class WantedPosterRenderer implements BlockEntityRenderer<WantedPosterBlockEntity> {

    /**
     * Ink colours match PosterScreen.
     */
    private static final int INK = 0xFF3B2A1A;
    private static final int INK_SOFT = 0xFF6B5638;
    private static final int BLOOD = 0xFF8E1B12;
    private static final int GOLD_INK = 0xFF8A5A00;
    // Widest a line of text may be, in block units; longer lines are shrunk to fit.
    private static final float TEXT_W = 0.62f;

    private final Font font;

    public WantedPosterRenderer(BlockEntityRendererProvider.Context ctx) {
        // The font comes from the renderer context and is reused for every draw.
        this.font = ctx.getFont();
    }

    @Override
    public void render(WantedPosterBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // A block with no target draws nothing.
        if (be.target == null) return; // nothing posted, nothing to announce

        pose.pushPose();
        // Rotation about Y is done at the block centre, so the later z offset of 0.472 always
        // points at the facing side.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-be.getBlockState()
                .getValue(WantedPosterBlock.FACING).toYRot()));
        pose.translate(0, 0, -0.472); // out to the paper's surface

        // A reward of zero or less counts as closed, and only an open bounty whose alive-only
        // amount covers the whole reward reads as alive only; a partial alive-only amount shows
        // dead or alive here.
        boolean closed = be.reward <= 0;
        boolean aliveOnly = !closed && be.aliveOnly >= be.reward;

        text(pose, buffers, light, Component.translatable("warbornbounties.poster.wanted"),
                0.400f, 0.0115f, BLOOD);
        // The translation key is assembled from the prefix and the chosen suffix.
        text(pose, buffers, light, Component.translatable("warbornbounties"
                        + (aliveOnly ? ".poster.alive_only" : ".poster.dead_or_alive")),
                0.285f, 0.0042f, aliveOnly ? BLOOD : INK_SOFT);

        // The target's face, above the name.
        face(be, pose, buffers, light, 0.00f, 0.06f, 0.34f);

        text(pose, buffers, light, Component.literal(be.name), -0.190f, 0.0062f, INK);

        if (closed) {
            pose.pushPose();
            // The stamp is moved below the name, lifted 0.001 off the text plane and tilted 12°
            // about z.
            pose.translate(0, -0.33f, -0.001f);
            pose.mulPose(Axis.ZP.rotationDegrees(12f));
            text(pose, buffers, light, Component.translatable("warbornbounties.poster.closed"),
                    0f, 0.0090f, BLOOD);
            pose.popPose();
        } else {
            text(pose, buffers, light, Component.translatable("warbornbounties.poster.reward"),
                    -0.275f, 0.0040f, INK_SOFT);
            text(pose, buffers, light,
                    Component.literal(Num.compact(be.reward) + " " + be.currency),
                    -0.355f, 0.0068f, GOLD_INK);
        }
        pose.popPose();
    }

    private void text(PoseStack pose, MultiBufferSource buffers, int light, Component c,
                      float y, float scale, int color) {
        FormattedCharSequence seq = c.getVisualOrderText();
        // A zero width returns early, before TEXT_W / w would divide by zero.
        int w = font.width(seq);
        if (w == 0) return;
        // The requested scale is kept unless the line would pass TEXT_W: a 100-pixel header at
        // 0.0115 would span 1.15 blocks, so it drops to 0.62 / 100 = 0.0062.
        scale = Math.min(scale, TEXT_W / w);
        pose.pushPose();
        // Font glyphs hang down from their origin, so raising by half a scaled line height centres
        // the line on y.
        pose.translate(0, y + font.lineHeight * scale / 2f, 0); // y is the line's centre
        pose.scale(scale, -scale, scale); // glyphs are authored +y-down; world is +y-up
        // Starting at -w/2 centres the line on x = 0; polygon offset keeps the glyphs from
        // flickering against the paper.
        font.drawInBatch(seq, -w / 2f, 0, color, false, pose.last().pose(), buffers,
                Font.DisplayMode.POLYGON_OFFSET, 0, light);
        pose.popPose();
    }

    /**
     * The portrait, flat against the paper: the skin's face and its hat
     * overlay, the two layers a hair apart so they don't z-fight.
     */
    private void face(WantedPosterBlockEntity be, PoseStack pose, MultiBufferSource buffers,
                      int light, float x, float y, float size) {
        PlayerSkin skin = Skins.skin(be.target, be.name, be.skin);
        ResourceLocation tex = skin.texture();
        // h is half the size; with size 0.34 at y 0.06 the portrait spans -0.17 to 0.17 across and
        // -0.11 to 0.23 vertically.
        float h = size / 2f;
        // Base face layer, then the hat layer on top.
        quad(buffers.getBuffer(RenderType.entityCutoutNoCull(tex)),
                pose.last(), x - h, y - h, x + h, y + h, 0.001f, 8 / 64f, 8 / 64f, 16 / 64f, 16 / 64f, light);
        // The hat layer uses texture pixels 40 to 48 and translucent blending at z 0.002, while
        // the base face uses pixels 8 to 16 with cutout at z 0.001.
        quad(buffers.getBuffer(RenderType.entityTranslucent(tex)),
                pose.last(), x - h, y - h, x + h, y + h, 0.002f, 40 / 64f, 8 / 64f, 48 / 64f, 16 / 64f, light);
    }

    /**
     * Corners run top-left, bottom-left, bottom-right, top-right, with v0 at the top edge y1 so
     * the face is upright; every normal points along +z.
     */
    private static void quad(VertexConsumer vc, PoseStack.Pose p, float x0, float y0, float x1, float y1,
                             float z, float u0, float v0, float u1, float v1, int light) {
        Matrix4f m = p.pose();
        // White, so the skin's own colours show untinted.
        int argb = 0xFFFFFFFF;
        vc.addVertex(m, x0, y1, z).setColor(argb).setUv(u0, v0).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light).setNormal(p, 0, 0, 1);
        vc.addVertex(m, x0, y0, z).setColor(argb).setUv(u0, v1).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light).setNormal(p, 0, 0, 1);
        vc.addVertex(m, x1, y0, z).setColor(argb).setUv(u1, v1).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light).setNormal(p, 0, 0, 1);
        vc.addVertex(m, x1, y1, z).setColor(argb).setUv(u1, v0).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light).setNormal(p, 0, 0, 1);
    }

    @Override
    public int getViewDistance() {
        // The poster is drawn from up to 32 blocks away.
        return 32;
    }
}
