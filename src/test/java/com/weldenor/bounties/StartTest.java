/*
 * Starts the host once and checks what the mod registers: the blocks, items and block entity, its
 * creative tab entry, its network payloads, its config and the /bounty command. Host.start()
 * returns the Launcher, whose tabs, server and world directory are then inspected.
 */
package com.weldenor.bounties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {
    @AfterEach
    void stop() { Host.stop(); }

    /** The host constructs the mod; its registrations, tab entry, payloads, config and command are in place. */
    @Test
    void startRegistersEverything() {
        Launcher l = Host.start();
        assertEquals(Bounties.BOUNTY_BOARD.get(), BuiltInRegistries.BLOCK.get(id("bounty_board")));
        assertEquals(Bounties.WANTED_POSTER_BLOCK.get(), BuiltInRegistries.BLOCK.get(id("wanted_poster")));
        assertEquals(Bounties.BOUNTY_BOARD.get(), Bounties.BOUNTY_BOARD_ITEM.get().getBlock());
        // A wanted poster stacks to 16.
        assertEquals(16, new ItemStack(BuiltInRegistries.ITEM.get(id("wanted_poster"))).getMaxStackSize());
        // The poster block entity type accepts the poster block's state.
        assertTrue(Bounties.WANTED_POSTER_BE.get().isValid(Bounties.WANTED_POSTER_BLOCK.get().defaultBlockState()));
        assertEquals(List.of(Bounties.BOUNTY_BOARD_ITEM.get()),
                l.tabs.get(CreativeModeTabs.FUNCTIONAL_BLOCKS).stream().map(ItemStack::getItem).toList());
        // Five payload types are registered in the mod's namespace.
        assertEquals(5, PayloadRegistrar.REGISTERED.keySet().stream().filter(k -> k.getNamespace().equals(Bounties.MODID)).count());
        assertNotNull(l.server.getCommands().getDispatcher().getRoot().getChild("bounty"));
        assertEquals(10L, Config.MIN_BOUNTY.get());
        // Starting the server writes the server config file into the world's serverconfig folder.
        assertTrue(l.world.resolve("serverconfig/warbornbounties-server.toml").toFile().isFile());
    }

    /**
     * Builds an id in the mod's namespace.
     */
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(Bounties.MODID, path); }
}
