package com.valtara.backtogreece.event;

import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.AltarBlockEntity;
import com.valtara.backtogreece.divine.FavorManager;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.divine.PlayerLogoutCleanup;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.event.impl.ArtemisHuntEvent;
import com.valtara.backtogreece.event.impl.ErisAppleEvent;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.item.RelicBlessings;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.party.PartyManager;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.war.Champions;
import com.valtara.backtogreece.war.Sieges;
import com.valtara.backtogreece.war.SupplyLoot;
import com.valtara.backtogreece.war.WarGroupSpawner;
import com.valtara.backtogreece.war.WarGroupTracker;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Static game-bus handlers.
 */
public final class BackToGreeceGameEvents {

    /** Distance from an Ares altar within which a player witnesses a soldier's death. */
    private static final int ARES_WITNESS = 32;

    private BackToGreeceGameEvents() {}

    /** Stags of the hunt cannot be mounted. */
    public static boolean shouldCancelMount(Entity mounted) {
        return ArtemisHuntEvent.isStag(mounted);
    }

    /**
     * Glory rewards and death bookkeeping. Hostile mobs slain by a player always award; kills by a
     * party member award the owner half the usual weight.
     */
    public static void onLivingDeath(LivingEntity entity, DamageSource source) {
        // Glory, favor and party state change only on the server.
        if (entity.level().isClientSide()) {
            return;
        }

        // Hostile mob kill by a player.
        if (entity instanceof Monster && source.getEntity() instanceof ServerPlayer player) {
            GloryManager.award(player, BackToGreeceConfig.WEIGHT_HOSTILE_MOB.get());
        }

        // Party kills by a greek ally: the owner gets half credit.
        if (source.getEntity() instanceof GreekNpc killer && killer.getPartyOwner() != null) {
            // An offline owner gets no credit, and the party is not told of the kill.
            ServerPlayer owner = killer.getOwnerPlayer();
            if (owner != null) {
                // Kills of non-hostile greeks and other non-monsters leave weight at 0, so no
                // glory is given, but the party still hears of the kill.
                double weight = 0;
                if (entity instanceof Monster) {
                    weight = BackToGreeceConfig.WEIGHT_HOSTILE_MOB.get();
                } else if (entity instanceof GreekNpc dead && dead.getNation().isHostileTo(killer.getNation())) {
                    weight = switch (dead.getRole()) {
                        case PEASANT -> BackToGreeceConfig.WEIGHT_PEASANT.get();
                        case ARCHER -> BackToGreeceConfig.WEIGHT_ARCHER.get();
                        case HOPLITE -> BackToGreeceConfig.WEIGHT_HOPLITE.get();
                        case ELITE -> BackToGreeceConfig.WEIGHT_ELITE.get();
                        case CAPTAIN -> BackToGreeceConfig.WEIGHT_CAPTAIN.get();
                        default -> 0.0;
                    };
                }
                if (weight > 0) {
                    // Half of the direct weight: a configured weight of 4 gives the owner 2.
                    GloryManager.award(owner, weight * 0.5);
                }
                PartyManager.onPartyKill(owner, killer);
            }
        }

        // A party member fell: tell the party.
        if (entity instanceof GreekNpc fallen && fallen.getPartyOwner() != null) {
            ServerPlayer owner = fallen.getOwnerPlayer();
            if (owner != null) {
                PartyManager.onMemberDeath(owner, fallen);
            }
        }

        // Any greek death feeds the NPC military model.
        if (entity instanceof GreekNpc fallen && fallen.level() instanceof ServerLevel level) {
            // Player kills of greeks get their glory and coins here, not in the party branch
            // above.
            onNpcDeath(level, fallen, source);
        }

        // An animal slain by a player counts toward nearby Hades altars.
        if (source.getEntity() instanceof ServerPlayer hunter && entity instanceof Animal
                && entity.level() instanceof ServerLevel hadesLevel) {
            // Only Hades altars within 8 blocks of the animal count the kill.
            creditAltarKills(hadesLevel, hunter, entity.blockPosition(), God.HADES, 8);
        }

        // A soldier or king fell: nearby Ares altars credit their witnesses.
        if (entity instanceof GreekNpc fallen && fallen.level() instanceof ServerLevel level
                && (fallen.getRole().combatant() || fallen.getRole() == NpcRole.KING)) {
            // Kings count here even though they are not combatants.
            creditAresBattle(level, fallen.blockPosition());
        }

        // Hubris: a player slaying a priest, or a citizen of their own nation.
        if (entity instanceof GreekNpc dead && source.getEntity() instanceof ServerPlayer player) {
            if (dead.getRole() == NpcRole.PRIEST) {
                // The priest check comes first, so a priest of the player's own nation costs 25,
                // not 10.
                FavorManager.addHubris(player, 25, "backtogreece.hubris.priest");
            } else if (dead.getRole() == NpcRole.CITIZEN
                    && dead.getNation() != Nation.NONE
                    && dead.getNation() == NationRelations.of(player)) {
                FavorManager.addHubris(player, 10, "backtogreece.hubris.citizen");
            }
        }

        // A hostile greek struck down a player: the death costs glory.
        if (entity instanceof ServerPlayer victim && source.getEntity() instanceof GreekNpc killer
                && NationRelations.isHostile(killer, victim)) {
            GloryManager.applyDeathPenalty(victim);
        }
    }

    /**
     * The NPC side of the war model. Enemy kills award glory and coins; kills inside the
     * killer's own nation cost glory as treachery. War-group deaths are reported to the tracker.
     */
    private static void onNpcDeath(ServerLevel level, GreekNpc fallen, DamageSource source) {
        // A fallen king is recorded in the city registry.
        if (fallen.getRole() == NpcRole.KING) {
            CityRegistry.get(level).setKingAlive(fallen.blockPosition(), false, level.getGameTime());
        }
        // Only a direct player kill counts, so party kills reach the war tracker with a null
        // player.
        ServerPlayer player = source.getEntity() instanceof ServerPlayer sp ? sp : null;
        Nation playerNation = player == null ? Nation.NONE
                : ModAttachments.NATION.get(player).nation();

        // A nationless player is judged only by isHostileTo. The treachery branch below never
        // applies to them, because it requires a nation.
        if (player != null && fallen.getNation().isHostileTo(playerNation)) {
            GloryManager.award(player, roleWeight(fallen.getRole()));
            // Spoils of war: the enemy's purse goes to the killer.
            dropCoins(level, fallen, player);
            Chronicle.recordEnemySlain(player);
            // A champion's death is settled by the champion system.
            if (Champions.isChampion(fallen)) {
                Champions.onKilled(level, fallen, player);
            }
        } else if (player != null && fallen.getNation() != Nation.NONE
                && fallen.getNation() == playerNation) {
            // Set the multiplier to zero to switch treachery off, since a loss of 0 skips the
            // disgrace.
            double loss = treacheryWeight(fallen.getRole()) * BackToGreeceConfig.TREACHERY_MULTIPLIER.get();
            if (loss > 0) {
                GloryManager.disgrace(player, loss, "backtogreece.glory.treachery");
            }
        }

        // War group accounting.
        if (fallen.getWarGroupId() != null) {
            // The tracker hears of every group death, including non-player kills, and whether a
            // captain fell.
            WarGroupTracker.get(level).onMemberDeath(level, fallen.getWarGroupId(),
                    fallen.getRole() == NpcRole.CAPTAIN, player);
        }
    }

    private static double roleWeight(NpcRole role) {
        return switch (role) {
            case PEASANT -> BackToGreeceConfig.WEIGHT_PEASANT.get();
            case ARCHER -> BackToGreeceConfig.WEIGHT_ARCHER.get();
            case HOPLITE -> BackToGreeceConfig.WEIGHT_HOPLITE.get();
            case ELITE -> BackToGreeceConfig.WEIGHT_ELITE.get();
            case CAPTAIN -> BackToGreeceConfig.WEIGHT_CAPTAIN.get();
            // Non-combat roles give no glory when slain as enemies.
            default -> 0;
        };
    }

    private static double treacheryWeight(NpcRole role) {
        return switch (role) {
            case KING -> 20;
            case PRIEST -> 12;
            case PHYSICIAN, HEALER, MERCHANT -> 8;
            case CITIZEN -> 6;
            // Roles not listed cost at least 4. A role whose glory weight is 2 costs 4 before the
            // multiplier.
            default -> Math.max(4, roleWeight(role));
        };
    }

    /** A death near an Ares altar credits every player close to that altar. */
    private static void creditAresBattle(ServerLevel level, BlockPos where) {
        // Each altar within 24 blocks of the death credits every player within 32 blocks of that
        // altar. A player near two such altars is credited twice.
        forEachAltarNear(level, where, God.ARES, 24, altar -> {
            // Credit every player within witness range of the altar
            for (ServerPlayer witness : level.players()) {
                if (witness.blockPosition().closerThan(altar.worldPosition(), ARES_WITNESS)) {
                    altar.onQualifyingKill(witness);
                }
            }
        });
    }

    /** Credits a qualifying kill to any altar of the given god near a death. */
    private static void creditAltarKills(ServerLevel level, ServerPlayer player, BlockPos where,
                                         God god, int radius) {
        forEachAltarNear(level, where, god, radius, altar -> altar.onQualifyingKill(player));
    }

    private static void forEachAltarNear(ServerLevel level, BlockPos origin, God god, int radius,
                                         Consumer<AltarBlockEntity> onHit) {
        // The chunk ring covers the full radius from any position inside the centre chunk. Radius
        // 8 scans 3×3 chunks, and radius 24 scans 5×5.
        int chunks = (radius >> 4) + 1;
        int cx0 = origin.getX() >> 4;
        int cz0 = origin.getZ() >> 4;
        for (int dx = -chunks; dx <= chunks; dx++) {
            for (int dz = -chunks; dz <= chunks; dz++) {
                // Only loaded chunks are read, so an altar in an unloaded chunk is skipped rather
                // than loaded.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx0 + dx, cz0 + dz);
                if (chunk == null) {
                    continue;
                }
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (be instanceof AltarBlockEntity altar && altar.getGod() == god
                            && altar.worldPosition().closerThan(origin, radius)) {
                        onHit.accept(altar);
                    }
                }
            }
        }
    }

    /** Scheduler heartbeat, throttled to every 100 ticks. */
    public static void onLevelTick(ServerLevel level) {
        // Uses the level's game time, so every player's events in this level are checked in the
        // same tick.
        if (level.getGameTime() % EventScheduler.TICK_INTERVAL != 0L) {
            return;
        }
        EventScheduler.get(level).serverTick(level);
    }

    /**
     * Clears the per-player state kept by the party, relic, event, siege, war-group and divine
     * systems when a player leaves.
     */
    public static void onPlayerLoggedOut(ServerPlayer player) {
        PartyManager.onOwnerLogout(player);
        RelicBlessings.forget(player.getUUID());
        ErisAppleEvent.Discord.forget(player.getUUID());
        Sieges.forget(player.getUUID());
        WarGroupSpawner.forget(player.getUUID());
        PlayerLogoutCleanup.Holder.onLogout(player);
    }

    /** Periodic party upkeep and size cap, every 200 ticks. */
    public static void onPlayerTick(ServerPlayer player) {
        // This goes by the player's own tick count, so upkeep for different players falls on
        // different ticks.
        if (player.tickCount % 200 != 0) {
            return;
        }
        PartyManager.tickUpkeep(player);
        PartyManager.enforceCap(player);
    }

    /** Gives the killer the spoils of a kill: a purse, bigger from stronger enemies. */
    private static void dropCoins(ServerLevel level, GreekNpc dead, ServerPlayer killer) {
        RandomSource rand = level.getRandom();
        Item bronze = ModItems.BRONZE_COIN.get();
        Item silver = ModItems.SILVER_COIN.get();
        Item gold = ModItems.GOLD_COIN.get();
        record Drop(Item item, int count) {}
        // nextInt(n) gives 0 to n−1. Peasants drop 1–3 bronze, archers 2–5 bronze, hoplites 1–2
        // silver, elites 3–5 silver and captains 2–4 gold.
        Drop drop = switch (dead.getRole()) {
            case PEASANT -> new Drop(bronze, 1 + rand.nextInt(3));
            case ARCHER -> new Drop(bronze, 2 + rand.nextInt(4));
            case HOPLITE -> new Drop(silver, 1 + rand.nextInt(2));
            case ELITE -> new Drop(silver, 3 + rand.nextInt(3));
            case CAPTAIN -> new Drop(gold, 2 + rand.nextInt(3));
            // Non-combat roles carry no purse, and captain extras are skipped with them.
            default -> null;
        };
        if (drop == null) {
            return;
        }
        ExchangeLogic.give(killer, new ItemStack(drop.item(), drop.count()));
        if (dead.getRole() == NpcRole.CAPTAIN) {
            // A captain also spills his supply cart and leaves a spear bearing his name.
            SupplyLoot.spill(level, dead.position(), SupplyLoot.WAR_GROUP_CART);
            ItemStack spear = new ItemStack(Items.IRON_SPEAR);
            spear.set(DataComponents.CUSTOM_NAME,
                    Component.translatable("backtogreece.item.captains_spear", dead.getGivenName()));
            ExchangeLogic.give(killer, spear);
        }
    }
}
