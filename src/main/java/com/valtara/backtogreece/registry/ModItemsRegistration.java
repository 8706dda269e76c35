/*
 * Declares every item of the mod on one deferred item register: plain coins and the chariot kit,
 * relic items built per relic, the single-stack compass and guide book, two shields sharing one
 * properties transformer, and block items bound to blocks from ModBlocksRegistration. Each field
 * is a holder that resolves only after the register has fired on the mod event bus.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.item.GuideBookContent;
import com.valtara.backtogreece.item.GuideBookItem;
import com.valtara.backtogreece.item.NationShields;
import com.valtara.backtogreece.item.OathCompassItem;
import com.valtara.backtogreece.item.Relic;
import com.valtara.backtogreece.item.RelicItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items: coinage, relics, the oath compass, the chariot kit, the guide book,
 * the two shields (properties from {@link NationShields}) and the {@link BlockItem}s.
 */
public final class ModItemsRegistration {

    /**
     * Must stay above every field that uses it, because static initializers run in textual order
     * and a field declared earlier would call register on null.
     */
    public static final DeferredRegister.Items REGISTER =
            DeferredRegister.createItems("backtogreece");

    /* Coins. */
    public static final DeferredItem<Item> BRONZE_COIN = REGISTER.registerSimpleItem("bronze_coin");
    /**
     * Registered with default properties, like the bronze coin, so coins stack to the usual 64.
     */
    public static final DeferredItem<Item> SILVER_COIN = REGISTER.registerSimpleItem("silver_coin");
    public static final DeferredItem<Item> GOLD_COIN = REGISTER.registerSimpleItem("gold_coin");

    /* Relics, one item per Relic entry, stacking to 16. */
    public static final DeferredItem<RelicItem> OLIVE_BRANCH = relic(Relic.OLIVE_BRANCH);
    public static final DeferredItem<RelicItem> GOLDEN_FLEECE = relic(Relic.GOLDEN_FLEECE);
    public static final DeferredItem<RelicItem> NEREIDS_PEARL = relic(Relic.NEREIDS_PEARL);
    public static final DeferredItem<RelicItem> ASPHODEL_BLOOM = relic(Relic.ASPHODEL_BLOOM);
    public static final DeferredItem<RelicItem> ADAMANT_SHARD = relic(Relic.ADAMANT_SHARD);

    /**
     * Called while the static fields above initialise, after REGISTER exists, so the five relics
     * are registered in declaration order under each relic's own id.
     */
    private static DeferredItem<RelicItem> relic(Relic relic) {
        // The properties lambda runs when the register builds the item, and it captures the relic
        // so each RelicItem keeps its own entry.
        return REGISTER.registerItem(relic.id(),
                p -> new RelicItem(p.stacksTo(16), relic));
    }

    /** The oath compass — single-stack, always rendered with the enchantment glint. */
    public static final DeferredItem<OathCompassItem> OATH_COMPASS =
            REGISTER.registerItem("oath_compass",
                    p -> new OathCompassItem(p.stacksTo(1)
                            .component(
                                    DataComponents.ENCHANTMENT_GLINT_OVERRIDE,
                                    true)));

    /**
     * Plain Item with default properties, stacking to 64 like the coins.
     */
    public static final DeferredItem<Item> CHARIOT_KIT = REGISTER.registerSimpleItem("chariot_kit");

    /** The guide book, carrying its written content as a data component. */
    public static final DeferredItem<GuideBookItem> GUIDE_BOOK = REGISTER.registerItem(
            "guide_book",
            GuideBookItem::new,
            p -> p.stacksTo(1)
                    .component(DataComponents.WRITTEN_BOOK_CONTENT,
                            GuideBookContent.build()));

    /* The two shields, sharing the properties from NationShields. */
    public static final DeferredItem<Item> SHIELD_OF_TROY =
            REGISTER.registerItem("shield_of_troy", Item::new, NationShields::properties);
    /**
     * Both shields are plain Item instances, so any shield behaviour comes from what
     * NationShields.properties sets, not from a subclass.
     */
    public static final DeferredItem<Item> SHIELD_OF_MYCENAE =
            REGISTER.registerItem("shield_of_mycenae", Item::new, NationShields::properties);

    /* Block items. */
    public static final DeferredItem<BlockItem> ALTAR =
            REGISTER.registerSimpleBlockItem("altar", ModBlocksRegistration.ALTAR);
    /**
     * Each block item takes the block holder rather than the block, so the block is read only when
     * the item is built; NeoForge registers blocks before items, so it exists by then.
     */
    public static final DeferredItem<BlockItem> TROJAN_HORSE =
            REGISTER.registerSimpleBlockItem("trojan_horse", ModBlocksRegistration.TROJAN_HORSE);
    public static final DeferredItem<BlockItem> OLIVE_LEAVES =
            REGISTER.registerSimpleBlockItem("olive_leaves", ModBlocksRegistration.OLIVE_LEAVES);

    private ModItemsRegistration() {}
}
