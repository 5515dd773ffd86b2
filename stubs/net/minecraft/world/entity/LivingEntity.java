// Stand-in for Minecraft's LivingEntity: an entity with effects that can be hurt and killed.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** Effects added, kept so a run can see them. */
    public final List<MobEffectInstance> effects = new ArrayList<>();
    private LivingEntity lastHurtByMob;

    protected LivingEntity(UUID uuid, Level level) { super(uuid, level); }

    public boolean addEffect(MobEffectInstance effect) { return effects.add(effect); }

    public boolean hasEffect(MobEffect effect) {
        return effects.stream().anyMatch(e -> e.getEffect() == effect);
    }

    /** The last one to hurt this entity; it is credited with a death that has no killer of its own. */
    public void setLastHurtByMob(LivingEntity attacker) { lastHurtByMob = attacker; }

    public LivingEntity getKillCredit() { return lastHurtByMob; }
}
