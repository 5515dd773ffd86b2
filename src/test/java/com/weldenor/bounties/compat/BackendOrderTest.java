package com.weldenor.bounties.compat;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.Config;
import com.weldenor.bounties.Host;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * AUTO order is shown where two backends are loaded (SdmModernTest, LightmansTest, NumismaticTest);
 * here no currency mod is loaded, and each named backend falls back to items.
 */
class BackendOrderTest {
    @AfterEach
    void stop() { Host.stop(); }

    @Test
    void namedBackendWithoutItsModPaysInItems() {
        Host.start();
        ServerPlayer alice = join("Alice");
        join("Bob");
        run("op Alice", "give Alice minecraft:emerald 64");
        int paid = 0;
        for (Config.Backend b : new Config.Backend[]{Config.Backend.SDM, Config.Backend.LIGHTMANS, Config.Backend.NUMISMATIC}) {
            Config.PAYMENT_BACKEND.set(b);
            run("Alice /bounty place Bob 10", "Alice /bounty admin currency");
            paid += 11;
            assertEquals(64 - paid, emeralds(alice), b.name());
            // The backend line, then the two default items, and no "not in use" note.
            assertEquals("Currency: items (emeralds)", alice.messages.get(alice.messages.size() - 3).getString(), b.name());
        }
    }
}
