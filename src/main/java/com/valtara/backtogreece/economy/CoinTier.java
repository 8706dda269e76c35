package com.valtara.backtogreece.economy;

import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.world.item.Item;

/**
 * The coin tiers, from lowest to highest value, each backed by its coin item.
 */
public enum CoinTier {
    /**
     * Declaration order is value order, lowest first.
     */
    BRONZE,
    SILVER,
    GOLD;

    /** One unit of the tier above is exchangeable for this many units below. */
    public static final int EXCHANGE_RATE = 8;

    public Item item() {
        return switch (this) {
            case BRONZE -> ModItems.BRONZE_COIN.get();
            case SILVER -> ModItems.SILVER_COIN.get();
            case GOLD -> ModItems.GOLD_COIN.get();
        };
    }
}
