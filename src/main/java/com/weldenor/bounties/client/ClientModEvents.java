/*
 * Registers, on the client only and during mod-bus setup, the renderer that draws wanted poster
 * block entities.
 */
package com.weldenor.bounties.client;

import com.weldenor.bounties.Bounties;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Client setup on the mod bus: the renderer that draws hung posters. */
@EventBusSubscriber(modid = Bounties.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Passed as a constructor reference, so the game builds each renderer from the context it
        // supplies.
        event.registerBlockEntityRenderer(Bounties.WANTED_POSTER_BE.get(), WantedPosterRenderer::new);
    }
}
