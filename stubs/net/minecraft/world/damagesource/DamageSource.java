// Stand-in for Minecraft's DamageSource: what dealt the damage, and who is credited with it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    /** The entity credited with the damage (a player, their arrow's shooter, a pet), or null for falls, fire and the like. */
    public DamageSource(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
