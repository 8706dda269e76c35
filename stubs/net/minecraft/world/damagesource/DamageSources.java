// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSources, the level's damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource source(DamageType type) { return new DamageSource(type, null, null); }
    public DamageSource source(DamageType type, Entity direct, Entity causing) { return new DamageSource(type, direct, causing); }
    /**
     * Builds a new source each call; Minecraft's factory reuses one shared instance for generic,
     * fall and lightning.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
}
