/*
 * Turns game-bus events into BountyService calls: a player's death becomes a kill claim once the
 * credited killer is worked out, logins are passed on, and server ticks are thinned to one
 * housekeeping call every 20 ticks. Commands are registered each time the server builds its
 * command dispatcher. Every service call is wrapped so that a failure is logged with Bounties.LOG
 * rather than thrown back into the event bus. All handlers are static because Bounties registers
 * the class itself on the game bus.
 */
package com.weldenor.bounties;

import com.weldenor.bounties.cmd.BountyCommands;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Game-bus wiring: deaths, logins, housekeeping, commands.
 */
public final class BountyEvents {

    private BountyEvents() {}

    /**
     * LOWEST priority lets every other handler run first, so a death another handler cancels is
     * seen as canceled on the next line and pays nothing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        // Only server-side players count as victims; mobs and client entities end here.
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer victim)) return;
        try {
            ServerPlayer killer = creditedKiller(victim, event.getSource());
            // A null result (no credited player) or a player credited with their own death, such
            // as one killed by their own arrow, claims nothing.
            if (killer != null && killer != victim) BountyService.onPlayerKilled(victim, killer);
        } catch (Throwable t) {
            Bounties.LOG.error("Bounty kill handling failed", t);
        }
    }

    /**
     * A player who is the damage source always gets the kill. When indirect kills are enabled,
     * the owner of a pet that made the kill, or the player holding the victim's kill credit
     * (or that credit holder's owner), gets it instead.
     */
    static ServerPlayer creditedKiller(ServerPlayer victim, DamageSource source) {
        // getEntity is the entity responsible, which for an arrow is the shooter, so projectile
        // kills land in the first branch even with indirect kills off.
        Entity src = source.getEntity();
        if (src instanceof ServerPlayer sp) return sp;
        // With indirect kills off, a pet's kill or a fall after a hit credits nobody.
        if (!Config.CREDIT_INDIRECT_KILLS.get()) return null;

        // A wolf owned by a player that lands the killing bite is the source here, so its owner is
        // returned.
        ServerPlayer owner = ownerOf(src);
        if (owner != null) return owner;

        LivingEntity credit = victim.getKillCredit();
        if (credit instanceof ServerPlayer sp) return sp;
        // Falls back to the owner of the kill-credit holder, which gives null when there is no
        // credit holder.
        return ownerOf(credit);
    }

    private static ServerPlayer ownerOf(Entity e) {
        // A null entity fails the instanceof test, so callers may pass null safely and get null.
        return e instanceof OwnableEntity own && own.getOwner() instanceof ServerPlayer sp ? sp : null;
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        try {
            BountyService.onLogin(sp);
        } catch (Throwable t) {
            Bounties.LOG.error("Bounty login handling failed", t);
        }
    }

    /**
     * Static, so the count runs across every tick since the class loaded and is shared by all
     * servers started in this JVM.
     */
    private static int ticks;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // One call every 20 ticks, one second at the normal 20 ticks per second; a lagging server
        // calls everySecond less often in real time.
        if (++ticks % 20 != 0) return;
        try {
            BountyService.everySecond(event.getServer());
        } catch (Throwable t) {
            Bounties.LOG.error("Bounty housekeeping failed", t);
        }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // The dispatcher is rebuilt on server start and on reload, and the commands are
        // re-registered into each new one.
        BountyCommands.register(event.getDispatcher());
    }
}
