/*
 * Hooks the walk pathfinder's per-block classification so that fence gates count as doors: an open
 * gate reads as DOOR_OPEN and a closed one as DOOR_WOOD_CLOSED. Every other block falls through to
 * the vanilla logic unchanged.
 */
package com.valtara.backtogreece.mixin;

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
 * Classifies a closed fence gate as {@link PathType#DOOR_WOOD_CLOSED}
 * and an open one as {@link PathType#DOOR_OPEN} during pathfinding, so
 * mobs treat fence gates as doorways.
 */
@Mixin(WalkNodeEvaluator.class)
public abstract class FenceGatePathingMixin {

    /**
     * A HEAD injection marked cancellable lets setReturnValue end the method before any vanilla
     * code runs.
     */
    @Inject(
            method = "getPathTypeFromState(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/pathfinder/PathType;",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void backtogreece$gateAsDoor(BlockGetter level, BlockPos pos,
                                                CallbackInfoReturnable<PathType> cir) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof FenceGateBlock)) return;
        // For example, a gate with OPEN true returns DOOR_OPEN and one with OPEN false returns
        // DOOR_WOOD_CLOSED, whatever the gate's wood type.
        cir.setReturnValue(state.getValue(FenceGateBlock.OPEN) ? PathType.DOOR_OPEN : PathType.DOOR_WOOD_CLOSED);
    }
}
