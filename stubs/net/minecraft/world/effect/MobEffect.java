// Stand-in for Minecraft: net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** An effect kind: an optional attribute modifier per level, and the few ticking/instant actions the game uses. */
public class MobEffect {
    private final String name;
    private final Holder<Attribute> attribute;
    private final double amountPerLevel;
    private final AttributeModifier.Operation operation;

    public MobEffect(String name, Holder<Attribute> attribute, double amountPerLevel, AttributeModifier.Operation operation) {
        this.name = name;
        this.attribute = attribute;
        this.amountPerLevel = amountPerLevel;
        this.operation = operation;
    }

    public String getDescriptionId() { return "effect.minecraft." + name; }

    public boolean isInstantenous() { return name.startsWith("instant_"); }

    /** Runs once a tick while active (regeneration) or once on application (instant effects). */
    public void applyEffectTick(LivingEntity entity, int amplifier, int duration) {
        // Only these two effects act per tick; Minecraft's effect classes also run poison, wither,
        // hunger and others.
        if (name.equals("instant_health")) {
            // Heals every entity; Minecraft hurts undead mobs with instant health instead.
            entity.heal(4 << amplifier);
        } else if (name.equals("regeneration") && duration % Math.max(1, 50 >> amplifier) == 0) {
            entity.heal(1.0F);
        }
    }

    void addModifier(LivingEntity entity, int amplifier) {
        AttributeInstance instance = attribute == null ? null : entity.getAttribute(attribute);
        if (instance != null) {
            instance.addOrUpdateTransientModifier(new AttributeModifier(modifierId(), amountPerLevel * (amplifier + 1), operation));
        }
    }

    void removeModifier(LivingEntity entity) {
        AttributeInstance instance = attribute == null ? null : entity.getAttribute(attribute);
        if (instance != null) instance.removeModifier(modifierId());
    }

    private Identifier modifierId() { return Identifier.withDefaultNamespace("effect." + name); }
}
