package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.event.TrojanHorseInteractions;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

/**
 * Fabric hook for Trojan horse interactions. Forwards server-side block
 * right-clicks via {@link UseBlockCallback} and reports success when the
 * interaction was handled.
 */
public final class TrojanHorseInteractionsFabricTicker {

    private TrojanHorseInteractionsFabricTicker() {}

    public static void register() {
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            // This callback fires on both sides. On the client it always passes, so vanilla
            // handling carries on there.
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
            if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
            boolean consumed = TrojanHorseInteractions.onRightClickBlock(
                    serverLevel, sp, hitResult.getBlockPos(), sp.getItemInHand(hand));
            // SUCCESS stops later callbacks and the vanilla block use. PASS lets both run as
            // usual.
            return consumed ? InteractionResult.SUCCESS : InteractionResult.PASS;
        });
    }
}
