/*
 * Filters the enchanting table's offers for the player who opened the menu. The player is recorded
 * at the end of the menu's constructor. Then each time getEnchantmentList returns, the offers
 * GodEnchantments does not allow that player are dropped, and the rest are replaced with their
 * capped versions.
 */
package com.valtara.backtogreece.mixin;

import com.valtara.backtogreece.divine.GodEnchantments;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gates the enchanting table's offers by the gods: a god's enchantment is offered only once
 * taught, and never above the taught level. The same list is rolled again when enchanting.
 */
@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentOffersMixin {
    /**
     * Set only by the constructor injection below, so every later filter call reads the player of
     * this menu.
     */
    @Unique
    private Player backtogreece$player;

    /**
     * The descriptor picks the constructor taking container id, inventory and level access. TAIL
     * means the player is stored once the menu is built.
     */
    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V",
            at = @At("TAIL"))
    private void backtogreece$keepPlayer(int containerId, Inventory inventory, ContainerLevelAccess access, CallbackInfo ci) {
        backtogreece$player = inventory.player;
    }

    @Inject(method = "getEnchantmentList", at = @At("RETURN"))
    private void backtogreece$gateByGods(RegistryAccess registries, ItemStack stack, int slot, int cost,
                                         CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        // The returned list is edited in place, not replaced, so the caller receives the filtered
        // offers. This needs the list to be mutable.
        List<EnchantmentInstance> offers = cir.getReturnValue();
        offers.removeIf(offer -> !GodEnchantments.isOfferedTo(backtogreece$player, offer.enchantment()));
        // Runs after removeIf, so only the offers that were kept are capped to the taught level.
        offers.replaceAll(offer -> GodEnchantments.capToTaught(backtogreece$player, offer));
    }
}
