package com.weldenor.bounties.client;

import com.weldenor.bounties.Num;

import java.util.HashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

@EventBusSubscriber(modid = "warbornbounties", value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    /**
     * Leaving a world clears the wanted list, so a reconnect to another server
     * does not show the last one's wanted names.
     */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Swaps in a fresh map rather than clearing the shared one, in line with how the sync
        // packet replaces it.
        ClientPacketHandler.wanted = new HashMap<>();
    }

    /**
     * Marks wanted players' nametags with a prefix and their reward.
     */
    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent event) {
        // Only players can be wanted; other entities keep their normal tag.
        if (!(event.getEntity() instanceof Player p)) return;
        // A missing entry means the player is not wanted.
        Long reward = ClientPacketHandler.wanted.get(p.getUUID());
        if (reward == null) return;
        // Result reads: prefix, a space, the original name, then the compact reward in gold.
        event.setContent(Component.empty()
                .append(Component.translatable("warbornbounties.nameplate")
                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD))
                .append(Component.literal(" "))
                .append(event.getContent())
                .append(Component.literal(" " + Num.compact(reward))
                        .withStyle(ChatFormatting.GOLD)));
    }
}
