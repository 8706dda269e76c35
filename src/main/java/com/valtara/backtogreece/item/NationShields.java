package com.valtara.backtogreece.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlocksAttacks;

/** What makes the nation shields shields, though they are registered as plain items. */
public final class NationShields {

    /**
     * Shield durability, worn in the off hand, repaired with iron ingots, and blocking frontal
     * attacks (within 90 degrees either side) in full once raised for a quarter second.
     */
    public static Item.Properties properties(Item.Properties props) {
        return props.durability(336)
                .equippableUnswappable(EquipmentSlot.OFFHAND)
                .repairable(Items.IRON_INGOT)
                .component(DataComponents.BLOCKS_ATTACKS, new BlocksAttacks(0.25f, 1.0f,
                        List.of(new BlocksAttacks.DamageReduction(90.0f, Optional.empty(), 0.0f, 1.0f)),
                        new BlocksAttacks.ItemDamageFunction(3.0f, 1.0f, 1.0f),
                        Optional.empty(), Optional.empty(), Optional.empty()));
    }

    private NationShields() {
    }
}
