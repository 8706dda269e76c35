/*
 * Defines one creative tab whose title comes from a translation key, whose icon is the gold coin's
 * default stack, and whose contents are fifteen mod items added in a fixed order.
 */
package com.valtara.backtogreece.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers the {@code backtogreece} creative tab. */
public final class ModCreativeTabs {

    private ModCreativeTabs() {}

    /**
     * The tab id becomes backtogreece:backtogreece once this register is attached to the mod bus.
     */
    public static final DeferredRegister<CreativeModeTab> REGISTER =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "backtogreece");

    /**
     * Both the icon and the display list are suppliers, so ModItems holders are resolved only when
     * the tab is built or shown, after item registration, not when this field is initialized.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BACK_TO_GREECE_TAB =
            REGISTER.register(
                    "backtogreece",
                    () ->
                            CreativeModeTab.builder()
                                    .title(Component.translatable("itemGroup.backtogreece"))
                                    .icon(() -> ModItems.GOLD_COIN.get().getDefaultInstance())
                                    .displayItems(
                                            (params, output) -> {
                                                // Items appear in the tab in the order they are
                                                // accepted here: coins from bronze to gold first,
                                                // then the special items and the two shields, then
                                                // the entries named after the registered blocks.
                                                output.accept(ModItems.BRONZE_COIN.get());
                                                output.accept(ModItems.SILVER_COIN.get());
                                                output.accept(ModItems.GOLD_COIN.get());
                                                output.accept(ModItems.GOLDEN_FLEECE.get());
                                                output.accept(ModItems.NEREIDS_PEARL.get());
                                                output.accept(ModItems.ASPHODEL_BLOOM.get());
                                                output.accept(ModItems.OLIVE_BRANCH.get());
                                                output.accept(ModItems.ADAMANT_SHARD.get());
                                                output.accept(ModItems.OATH_COMPASS.get());
                                                output.accept(ModItems.CHARIOT_KIT.get());
                                                output.accept(ModItems.SHIELD_OF_TROY.get());
                                                output.accept(ModItems.SHIELD_OF_MYCENAE.get());
                                                output.accept(ModItems.OLIVE_LEAVES.get());
                                                output.accept(ModItems.ALTAR.get());
                                                output.accept(ModItems.TROJAN_HORSE.get());
                                            })
                                    .build());

}
