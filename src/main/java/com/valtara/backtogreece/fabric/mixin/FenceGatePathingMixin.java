/*
 * Overrides how WalkNodeEvaluator classifies a fence gate, so walking mobs plan routes through it
 * the same way they would through a wooden door. An open gate becomes a passable open door and a
 * closed gate becomes a closed wooden door.
 */
package com.valtara.backtogreece.fabric.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the walk pathfinder treat fence gates as wooden doors, open or closed
 * according to the gate's state.
 */
@Mixin(WalkNodeEvaluator.class)
public abstract class FenceGatePathingMixin {
	@Inject(method = "getPathTypeFromState", at = @At("HEAD"), cancellable = true)
	private static void backtogreece$gateAsDoor(BlockGetter level, BlockPos pos, CallbackInfoReturnable<PathType> cir) {
		// The state is read at the queried position, so the gate's current OPEN property drives
		// the result on every lookup.
		BlockState state = level.getBlockState(pos);
		if (state.getBlock() instanceof FenceGateBlock) {
			// Returning a value skips the vanilla classification only for fence gates. Every other
			// block falls through to the original method.
			cir.setReturnValue(state.getValue(FenceGateBlock.OPEN) ? PathType.DOOR_OPEN : PathType.DOOR_WOOD_CLOSED);
		}
	}
}
