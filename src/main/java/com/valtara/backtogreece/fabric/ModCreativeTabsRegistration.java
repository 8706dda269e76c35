/*
 * Creates a creative-mode tab and adds it to the built-in registry as a side effect of loading
 * this class. The tab shows the gold coin as its icon and lists a fixed set of the mod's items.
 * register() does nothing itself; calling it only makes sure the class, and so the static
 * initializer, has run.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.registry.ModItems;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Fabric creative tab listing the mod's coins, relics, gear and blocks.
 */
public final class ModCreativeTabsRegistration {

    /**
     * Registry.register returns the same tab it was given, so the field holds the registered
     * instance under the id the mod builds from "backtogreece".
     */
    public static final CreativeModeTab BACK_TO_GREECE_TAB = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            BackToGreece.id("backtogreece"),
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.backtogreece"))
                    .icon(() -> ModItems.GOLD_COIN.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The order of these accept calls is the order the items appear in the
                        // tab. Each .get() runs only when the tab's contents are built, so the
                        // items only need to be registered by that time.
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

    /**
     * Callers must invoke this during mod setup, while the registries still accept new entries.
     * Otherwise the class may first load too late for the registration in the field initializer to
     * succeed.
     */
    public static void register() {
        // Touching the final field registers the tab.
    }

    private ModCreativeTabsRegistration() {
    }
}
