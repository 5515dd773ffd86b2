// Stand-in for Minecraft's LivingEntity: an entity with effects that can be hurt and killed.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** Effects in force, kept so a run can see them. */
    public final List<MobEffectInstance> effects = new ArrayList<>();
    private LivingEntity lastHurtByMob;
    private int ticksSinceHurt;

    protected LivingEntity(UUID uuid, Level level) { super(uuid, level); }

    /** A new instance of an effect the entity has replaces the old one. */
    public boolean addEffect(MobEffectInstance effect) {
        effects.removeIf(e -> e.getEffect() == effect.getEffect());
        return effects.add(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.stream().anyMatch(e -> e.getEffect() == effect);
    }

    /** The last one to hurt this entity; it is credited with a death that has no killer of its own. */
    public void setLastHurtByMob(LivingEntity attacker) {
        lastHurtByMob = attacker;
        ticksSinceHurt = 0;
    }

    public LivingEntity getKillCredit() { return lastHurtByMob; }

    /** One server tick: effects count down and end, and the last attacker is forgotten 100 ticks after the hit. */
    public void tick() {
        effects.removeIf(e -> !e.tick());
        if (++ticksSinceHurt > 100) lastHurtByMob = null;
    }
}
