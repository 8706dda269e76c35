/*
 * Turns a loot table into items lying in the world: spill rolls the table as a chest roll and
 * spawns each resulting stack as an item entity at a given point.
 */
package com.valtara.backtogreece.war;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Rolls a chest loot table and drops its items into the world.
 */
public final class SupplyLoot {

    /**
     * Key of the cart loot table, at chests/war_group_cart in the mod's own namespace.
     */
    public static final ResourceKey<LootTable> WAR_GROUP_CART =
            ResourceKey.create(Registries.LOOT_TABLE, BackToGreece.id("chests/war_group_cart"));

    public static void spill(ServerLevel level, Vec3 where, ResourceKey<LootTable> what) {
        LootTable table = level.getServer().reloadableRegistries().getLootTable(what);
        // Only ORIGIN is supplied, built against the CHEST parameter set.
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, where)
                .create(LootContextParamSets.CHEST);
        for (ItemStack stack : table.getRandomItems(params)) {
            if (stack.isEmpty()) continue;
            // Each non-empty stack drops half a block above the point and gets the default pickup
            // delay before anyone can collect it.
            ItemEntity item = new ItemEntity(level, where.x, where.y + 0.5, where.z, stack);
            item.setDefaultPickUpDelay();
            level.addFreshEntity(item);
        }
    }

    private SupplyLoot() {}
}
