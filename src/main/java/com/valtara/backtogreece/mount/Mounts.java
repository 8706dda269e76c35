package com.valtara.backtogreece.mount;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.SafeSpawn;
import com.valtara.backtogreece.registry.ModEntities;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.registry.ModSounds;
import com.valtara.backtogreece.reputation.Reputation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;

/**
 * Buying a war horse from a farmer. A bought horse is tamed to the buyer,
 * saddled, fitted with nation-coloured horse armour and persistent; the
 * purchase also raises reputation with the farmer.
 */
public final class Mounts {

    /**
     * Passed to SafeSpawn.near as the search range around the player and the number of tries.
     */
    private static final int SPAWN_MIN = 1;
    private static final int SPAWN_MAX = 4;
    private static final int SPAWN_ATTEMPTS = 12;

    private Mounts() {}

    /** Spawns a fresh war horse next to {@code player} and tames it to them. */
    public static void buyHorse(ServerPlayer player, GreekNpc farmer, ServerLevel level, int priceGold) {
        // Payment comes first. A failed payment spawns nothing and changes no reputation.
        if (!ExchangeLogic.remove(player, ModItems.GOLD_COIN.get(), priceGold)) {
            player.sendSystemMessage(Component.translatable("backtogreece.dialog.cannot_pay"));
            return;
        }
        EntityType<WarHorse> type = ModEntities.WAR_HORSE.get();
        BlockPos spot = SafeSpawn.near(
                level, player.blockPosition(), SPAWN_MIN, SPAWN_MAX, type, SPAWN_ATTEMPTS);
        if (spot == null) {
            // No room to deliver — refund instead of charging for nothing.
            ExchangeLogic.give(player, new ItemStack(ModItems.GOLD_COIN.get(), priceGold));
            player.sendSystemMessage(Component.translatable("backtogreece.mount.no_room"));
            return;
        }

        WarHorse horse = type.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (horse == null) {
            return;
        }
        horse.snapTo(spot, 0, 0);
        horse.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), EntitySpawnReason.MOB_SUMMONED, null);
        // Age 0 forces an adult horse, whatever finalizeSpawn rolled.
        horse.setAge(0);
        // Tamed with an owner, the horse is rideable by the buyer at once; persistence stops it
        // from despawning.
        horse.setTamed(true);
        horse.setOwner(player);
        horse.setPersistenceRequired();
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        // NationRelations.of is passed straight to nationArmor, which gives Troy its own colour
        // and every other value, null included, the second colour.
        horse.setItemSlot(EquipmentSlot.BODY, nationArmor(NationRelations.of(player)));
        // The horse is added to the world only after it is fully equipped.
        level.addFreshEntity(horse);

        player.sendSystemMessage(Component.translatable("backtogreece.mount.bought_horse"));
        Reputation.add(player, farmer, 2); // customers build trust
        level.playSound(null, player.blockPosition(), ModSounds.COIN_PAID.get(),
                SoundSource.PLAYERS, 0.6F, 1.0F);
    }

    /** Leather horse armour in the buyer's nation colour. */
    private static ItemStack nationArmor(Nation nation) {
        ItemStack armor = new ItemStack(Items.LEATHER_HORSE_ARMOR);
        // Only TROY selects the first colour; every other nation, and null, gets the second.
        int rgb = nation == Nation.TROY ? 0xD9A441 : 0xC6CDD3;
        armor.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb));
        return armor;
    }
}
