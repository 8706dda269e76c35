// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Holds the values themselves; Minecraft's class holds only keys resolved through the level's
 * registry.
 */
public final class DamageTypes {
    public static final DamageType GENERIC = register("generic", "generic");
    public static final DamageType GENERIC_KILL = register("generic_kill", "genericKill");
    public static final DamageType LIGHTNING_BOLT = register("lightning_bolt", "lightningBolt");
    public static final DamageType DROWN = register("drown", "drown");
    public static final DamageType MOB_ATTACK = register("mob_attack", "mob");
    public static final DamageType PLAYER_ATTACK = register("player_attack", "player");
    public static final DamageType ARROW = register("arrow", "arrow");
    public static final DamageType FALL = register("fall", "fall");

    private DamageTypes() {}

    private static DamageType register(String name, String msgId) {
        return BuiltInRegistries.DAMAGE_TYPE.register(Identifier.withDefaultNamespace(name), new DamageType(msgId));
    }
}
