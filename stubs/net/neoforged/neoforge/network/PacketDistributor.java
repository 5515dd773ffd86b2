// Stand-in for NeoForge's PacketDistributor: writes a payload with its codec, reads it back and hands it to the other side's handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the local client to the server, as the player the client is bound to. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().player;
        if (sender == null) throw new IllegalStateException("No connection to a server");
        deliver(payload, true, sender, true);
    }

    /** To one player; only the player bound to the local client has a client to run it on. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, false, player, Minecraft.getInstance().player == player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toServer,
                                                                Player player, boolean handled) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toServer() != toServer)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ((net.minecraft.network.codec.StreamCodec<FriendlyByteBuf, T>) reg.codec()).encode(buf, (T) payload);
        T read = ((net.minecraft.network.codec.StreamCodec<FriendlyByteBuf, T>) reg.codec()).decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        IPayloadContext ctx = () -> player;
        if (handled) reg.handler().handle(read, ctx);
    }
}
