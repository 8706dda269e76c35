/*
 * JEI plugin that attaches two translated info paragraphs to each listed item, keyed by a short
 * id. registerRecipes lists the three coins, one entry per Relic value, the other mod items and
 * the vanilla filled map under the chart id. info turns each id into translation keys and hands
 * them to JEI.
 */
package com.valtara.backtogreece.compat;

import com.valtara.backtogreece.BackToGreeceMod;
import com.valtara.backtogreece.item.Relic;
import com.valtara.backtogreece.registry.ModItems;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * JEI compatibility: registers translated info pages for the mod's items.
 */
@JeiPlugin
public class JeiCompat implements IModPlugin {

    /**
     * Plugin id backtogreece:jei, returned whenever JEI asks for it.
     */
    private static final Identifier UID = BackToGreeceMod.id("jei");

    @Override
    public Identifier getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        info(registration, ModItems.BRONZE_COIN.get(), "bronze_coin");
        info(registration, ModItems.SILVER_COIN.get(), "silver_coin");
        info(registration, ModItems.GOLD_COIN.get(), "gold_coin");

        for (Relic relic : Relic.values()) {
            // Relics take their keys from their own id(), so a new Relic value needs matching .1
            // and .2 translations.
            info(registration, ModItems.relicItem(relic), relic.id());
        }
        info(registration, ModItems.OATH_COMPASS.get(), "oath_compass");
        // A vanilla item: its page uses the mod's chart keys, such as backtogreece.jei.chart.1.
        info(registration, Items.FILLED_MAP, "chart");
        info(registration, ModItems.SHIELD_OF_TROY.get(), "shield_of_troy");
        info(registration, ModItems.SHIELD_OF_MYCENAE.get(), "shield_of_mycenae");
        info(registration, ModItems.ALTAR.get(), "altar");
        info(registration, ModItems.TROJAN_HORSE.get(), "trojan_horse");
        info(registration, ModItems.CHARIOT_KIT.get(), "chariot_kit");
        info(registration, ModItems.OLIVE_LEAVES.get(), "olive_leaves");
        info(registration, ModItems.GUIDE_BOOK.get(), "guide_book");
    }

    /**
     * For id bronze_coin this builds backtogreece.jei.bronze_coin.1 and
     * backtogreece.jei.bronze_coin.2; a key with no translation is shown as the raw key.
     */
    private static void info(IRecipeRegistration registration, ItemLike item, String id) {
        // Two translated paragraphs per item; JEI renders each as its own text block.
        List<Component> lines = List.of(
                Component.translatable("backtogreece.jei." + id + ".1"),
                Component.translatable("backtogreece.jei." + id + ".2"));
        registration.addIngredientInfo(item, lines.toArray(Component[]::new));
    }
}
