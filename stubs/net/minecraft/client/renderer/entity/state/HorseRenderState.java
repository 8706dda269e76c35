// Stand-in for Minecraft: net.minecraft.client.renderer.entity.state.HorseRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's horse state also carries saddle and pose fields.
 */
public class HorseRenderState extends LivingEntityRenderState {
    public ItemStack bodyArmorItem = ItemStack.EMPTY;
}
