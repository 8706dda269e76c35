/*
 * Rewrites the damage amount inside LivingEntity.hurtServer just before the isSleeping call, so
 * the rest of hurtServer works with the adjusted value. The amount passes through three stages in
 * a fixed order. Each stage receives the previous stage's output: aegis on the victim, then
 * offence scaling when the attacker is a player, then boons.
 */
package com.valtara.backtogreece.fabric.mixin;

import com.valtara.backtogreece.divine.Boons;
import com.valtara.backtogreece.divine.GodEnchantmentEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Aegis, offence scaling from a player attacker, and boons applied to the
 * damage amount in hurtServer before the sleeping check.
 */
@Mixin(LivingEntity.class)
public abstract class IncomingDamageMixin {
	/**
	 * With argsOnly, the float method argument is captured and replaced, so the value returned by
	 * the handler becomes the amount that hurtServer continues with.
	 */
	@ModifyVariable(
			method = "hurtServer",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;isSleeping()Z"),
			argsOnly = true)
	private float backtogreece$incomingDamage(float amount, ServerLevel level, DamageSource source, float threshold) {
		LivingEntity self = (LivingEntity) (Object) this;
		amount = GodEnchantmentEffects.applyAegis(self, amount);
		// A null source entity or any attacker that is not a ServerPlayer fails the instanceof
		// test and skips offence scaling.
		if (source.getEntity() instanceof ServerPlayer attacker) {
			amount = GodEnchantmentEffects.applyOffence(attacker, self, amount);
		}
		amount = Boons.applyIncoming(self, source, amount);
		return amount;
	}
}
