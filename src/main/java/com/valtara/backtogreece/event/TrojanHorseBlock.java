package com.valtara.backtogreece.event;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

/**
 * A block of the wooden horse. Clicks on it are taken by {@link TrojanHorseInteractions} while the
 * event runs.
 */
public class TrojanHorseBlock extends Block {

    public TrojanHorseBlock(Properties properties) {
        super(properties);
    }

    /** What sets the horse alight when used on it. */
    public static boolean isFireSource(ItemStack stack) {
        return stack.is(Items.FLINT_AND_STEEL) || stack.is(Items.FIRE_CHARGE);
    }
}
