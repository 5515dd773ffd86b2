// Stand-in for NeoForge's IPayloadContext: who a payload came from, and the game thread to run its work on.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server; the receiving client's player on the client. */
    Player player();

    /** Runs the work on the game thread, which in the stand-in is the thread handling the payload. */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
