// Stand-in for Minecraft: net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", Attributes.MOVEMENT_SPEED, 0.2, Operation.ADD_MULTIPLIED_TOTAL);
    public static final Holder<MobEffect> SLOWNESS = register("slowness", Attributes.MOVEMENT_SPEED, -0.15, Operation.ADD_MULTIPLIED_TOTAL);
    /**
     * No modifier in this stub; Minecraft's haste raises attack speed by 10% per level.
     */
    public static final Holder<MobEffect> HASTE = register("haste", null, 0, null);
    public static final Holder<MobEffect> STRENGTH = register("strength", Attributes.ATTACK_DAMAGE, 3.0, Operation.ADD_VALUE);
    public static final Holder<MobEffect> INSTANT_HEALTH = register("instant_health", null, 0, null);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", null, 0, null);
    public static final Holder<MobEffect> RESISTANCE = register("resistance", null, 0, null);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", null, 0, null);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", null, 0, null);
    /**
     * No modifier here; Minecraft's luck adds one point of the luck attribute per level.
     */
    public static final Holder<MobEffect> LUCK = register("luck", null, 0, null);
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", null, 0, null);
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power", null, 0, null);

    private MobEffects() {}

    private static Holder<MobEffect> register(String name, Holder<Attribute> attribute, double amount, Operation operation) {
        MobEffect effect = new MobEffect(name, attribute, amount, operation);
        BuiltInRegistries.MOB_EFFECT.register(Identifier.withDefaultNamespace(name), effect);
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
    }
}
