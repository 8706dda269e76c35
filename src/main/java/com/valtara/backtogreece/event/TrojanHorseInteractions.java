package com.valtara.backtogreece.event;

import com.valtara.backtogreece.event.impl.ErisAppleEvent;
import com.valtara.backtogreece.event.impl.TrojanHorseEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Player interactions with the Trojan Horse event. */
public final class TrojanHorseInteractions {
    /** Whether the stack can set the horse on fire. */
    public static boolean isFireSource(ItemStack stack) {
        return TrojanHorseBlock.isFireSource(stack);
    }

    /**
     * Block right-click path: claims an Eris apple, or burns or accepts the horse.
     *
     * @return true when the click was handled here — the caller has
     *     already taken every action, vanilla's flow must stop here
     */
    public static boolean onRightClickBlock(ServerLevel level, ServerPlayer player,
                                            BlockPos pos, ItemStack stack) {
        // Eris apple claims are checked before, and independently of, the active event.
        if (ErisAppleEvent.claim(level, player, pos)) {
            return true;
        }
        ActiveEvent state = EventScheduler.get(level).active();
        // Clicks are only taken over while the Trojan Horse is the active event and the clicked
        // block belongs to it.
        if (state == null || !state.eventId().equals("trojan_horse")
                || !TrojanHorse.isPartOf(level, state.origin(), pos)) {
            return false;
        }
        if (isFireSource(stack)) {
            // Flint and steel loses one durability and a fire charge is used up. Any other fire
            // source accepted by isFireSource is not consumed.
            if (stack.is(Items.FLINT_AND_STEEL)) {
                stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            } else if (stack.is(Items.FIRE_CHARGE)) {
                stack.shrink(1);
            }
            TrojanHorseEvent.burn(level, player, pos);
        } else {
            TrojanHorseEvent.accept(level, player, pos);
        }
        // Both burning and accepting consume the click, so vanilla never also handles it.
        return true;
    }

    private TrojanHorseInteractions() {}
}
