// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }

    public void onEffectAdded(LivingEntity entity) {
        effect.value().addModifier(entity, amplifier);
    }

    public void onEffectRemoved(LivingEntity entity) {
        effect.value().removeModifier(entity);
    }

    /** Ticks once; returns false when the effect has run out. */
    public boolean tick(LivingEntity entity) {
        if (duration <= 0) return false;
        effect.value().applyEffectTick(entity, amplifier, duration);
        // Integer.MAX_VALUE counts as endless here; Minecraft marks an endless effect with
        // duration -1, which this tick ends at once.
        if (duration != Integer.MAX_VALUE) duration--;
        return duration > 0;
    }
}
