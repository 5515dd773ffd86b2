// Stand-in for Minecraft's OwnableEntity: a tamed animal with an owner.
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity getOwner();
}
