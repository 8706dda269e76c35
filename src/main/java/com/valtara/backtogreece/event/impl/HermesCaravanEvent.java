/*
 * Places a merchant caravan on the ground near a player in daytime under open sky: a merchant
 * holding gold coins, up to two hoplite guards of the player's nation, and a donkey. start builds
 * the whole group at once and stores their UUIDs as the event roster. It aborts only when no
 * ground is found or the merchant cannot spawn. tick keeps the event alive until the deadline
 * passes or anyStanding reports no one left, and then ends it without an announcement.
 */
package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.npc.SafeSpawn;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class HermesCaravanEvent implements WorldEvent {

    public static final String ID = "hermes_caravan";

    private static final int SPAWN_RADIUS = 48;
    private static final int GUARDS = 2;

    @Override public String id() { return ID; }

    @Override public boolean enabled() {
        return BackToGreeceConfig.HERMES_CARAVAN_ENABLED.get();
    }

    @Override public int weightFor(ServerLevel level, ServerPlayer player) {
        if (level.isDarkOutside() || !level.canSeeSky(player.blockPosition())) return 0;
        // A standing of 0.5 gives 2 + round(1.5) = 2 + 2 = 4; a standing of 0 gives the base 2.
        return 2 + (int) Math.round(3.0 * DivineStanding.of(player));
    }

    @Override public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer player) {
        BlockPos road = EventSpawns.findGround(level, player.blockPosition(), SPAWN_RADIUS);
        if (road == null) return null;

        List<UUID> caravan = EventSpawns.roster();
        Nation nation = NationRelations.of(player);

        GreekNpc merchant = GreekNpc.spawnOnGround(level, road, NpcRole.MERCHANT, nation);
        // A failed merchant aborts before anything else spawns, so no guards or donkey are left
        // behind.
        if (merchant == null) return null;
        caravan.add(merchant.getUUID());
        merchant.setCustomName(Component.translatable("backtogreece.event.hermes_caravan.merchant"));
        merchant.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.GOLD_COIN.get(), 3));
        // A drop chance of 1.0 puts the full stack of three coins at stake when the merchant dies.
        merchant.setDropChance(EquipmentSlot.MAINHAND, 1.0f);

        for (int i = 0; i < GUARDS; i++) {
            // Each guard looks for ground within 8 blocks of the road and falls back to the road
            // itself; a guard that fails to spawn is left out without aborting.
            BlockPos spot = EventSpawns.findGround(level, road, 8);
            GreekNpc guard = GreekNpc.spawnOnGround(level, spot == null ? road : spot,
                    NpcRole.HOPLITE, nation);
            if (guard != null) {
                guard.setCustomName(Component.translatable("backtogreece.event.hermes_caravan.guard"));
                caravan.add(guard.getUUID());
            }
        }

        // The donkey takes the ground column at the road's x and z, checked for its size; with no
        // fit the caravan goes without one.
        BlockPos stall = SafeSpawn.groundAt(level, road.getX(), road.getZ(), EntityTypes.DONKEY);
        Donkey donkey = stall == null ? null : EntityTypes.DONKEY.create(level, EntitySpawnReason.EVENT);
        if (donkey != null) {
            donkey.snapTo(stall.getX() + 0.5, stall.getY(), stall.getZ() + 0.5, 0, 0);
            donkey.setPersistenceRequired();
            level.addFreshEntity(donkey);
            caravan.add(donkey.getUUID());
        }

        EventScheduler.announce(level, road,
                "backtogreece.event.hermes_caravan.title", "backtogreece.event.hermes_caravan.begins");
        level.playSound(null, road, ModSounds.EVENT_BEGINS.get(), SoundSource.NEUTRAL, 0.8f, 1.2f);
        // List.copyOf hands the state an unmodifiable copy, so the local list no longer affects
        // it.
        return new ActiveEvent(ID, player.getUUID(), road, 0,
                level.getGameTime() + DURATION_TICKS, List.copyOf(caravan));
    }

    @Override public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        // Returns the same state unchanged until the deadline or until no caravan member is
        // standing, then ends silently.
        return level.getGameTime() < state.endTick() && EventSpawns.anyStanding(level, state)
                ? state : null;
    }
}
