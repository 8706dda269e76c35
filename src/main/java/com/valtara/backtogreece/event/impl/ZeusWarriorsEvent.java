/*
 * Runs a world event that summons three to six elite warriors around a triggering player. Each
 * warrior gets a golden spear and a golden helmet that cannot drop, and its arrival is marked by a
 * lightning bolt that is only visual. How likely the event is for a player depends on that
 * player's standing with Zeus. start builds the roster of warriors and returns an ActiveEvent, or
 * null when none could be placed. tick returns the same state until time runs out or no warrior is
 * left standing, then announces the outcome and returns null to end the event.
 */
package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.npc.DivineHost;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/** A party of Zeus's elite warriors descends in bolts of lightning. */
public class ZeusWarriorsEvent implements WorldEvent {

    public static final String ID = "zeus_warriors";

    /**
     * Radius handed to EventSpawns.findGround around the trigger's block position on every
     * placement attempt.
     */
    private static final int SPAWN_RADIUS = 20;
    /**
     * Inclusive lower bound on how many warriors are wanted.
     */
    private static final int MIN_WARRIORS = 3;
    /**
     * Inclusive upper bound on how many warriors are wanted.
     */
    private static final int MAX_WARRIORS = 6;
    /**
     * Health passed to EventSpawns.summon for each warrior.
     */
    private static final float WARRIOR_HEALTH = 44.0F;

    @Override
    public String id() {
        return ID;
    }

    @Override
    public boolean enabled() {
        return BackToGreeceConfig.ZEUS_WARRIORS_ENABLED.get();
    }

    @Override
    public int weightFor(final ServerLevel level, final ServerPlayer player) {
        // The weight comes entirely from DivineStanding.slighted for Zeus, called with the
        // arguments 1 and 6 as written.
        return DivineStanding.slighted(player, God.ZEUS, 1, 6);
    }

    @Override
    @Nullable
    public ActiveEvent start(final ServerLevel level, final ServerPlayer trigger) {
        final BlockPos origin = trigger.blockPosition();
        // nextInt(6 - 3 + 1) = nextInt(4) yields 0 to 3, so count falls in 3 to 6; for example, a
        // roll of 2 asks for 5 warriors.
        final int count = MIN_WARRIORS + level.getRandom().nextInt(MAX_WARRIORS - MIN_WARRIORS + 1);
        final List<UUID> spawned = EventSpawns.roster();

        // Allows at most three attempts per wanted warrior (5 wanted gives 15 tries) and stops
        // once the roster is full. A spot that is not found or a summon that fails still uses up
        // an attempt, so fewer than count warriors may appear.
        for (int i = 0; i < count * 3 && spawned.size() < count; i++) {
            final BlockPos spot = EventSpawns.findGround(level, origin, SPAWN_RADIUS);
            if (spot == null) {
                continue;
            }
            final GreekNpc warrior = EventSpawns.summon(level, spot, NpcRole.ELITE, DivineHost.SKY,
                    "backtogreece.event.zeus_warriors.warrior", WARRIOR_HEALTH, new ItemStack(Items.GOLDEN_SPEAR));
            if (warrior == null) {
                continue;
            }
            // Golden helm that never drops.
            warrior.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
            // A drop chance of zero stops the helmet from being dropped when the warrior dies.
            warrior.setDropChance(EquipmentSlot.HEAD, 0.0F);
            // The bolt strikes only where a warrior was actually summoned.
            strikeVisually(level, spot);
            spawned.add(warrior.getUUID());
        }

        // If no warrior was placed, the event does not start, and there is no announcement or
        // sound.
        if (spawned.isEmpty()) {
            return null;
        }
        EventScheduler.announce(level, origin, "backtogreece.event.zeus_warriors.title", "backtogreece.event.zeus_warriors.begins");
        // The sound plays at the origin in the weather category, at volume 1.0 and a lowered pitch
        // of 0.8.
        level.playSound(null, origin, ModSounds.EVENT_BEGINS.get(), SoundSource.WEATHER, 1.0F, 0.8F);

        // Records the number actually spawned rather than count, sets the end tick DURATION_TICKS
        // after the current game time, and stores an unmodifiable copy of the roster.
        return new ActiveEvent(ID, trigger.getUUID(), origin, spawned.size(),
                level.getGameTime() + DURATION_TICKS, List.copyOf(spawned));
    }

    @Override
    @Nullable
    public ActiveEvent tick(final ServerLevel level, final ActiveEvent state) {
        // The end tick was fixed in start, so the event expires once game time reaches it,
        // whatever the warriors are doing.
        final boolean expired = level.getGameTime() >= state.endTick();
        final boolean standing = EventSpawns.anyStanding(level, state);
        // The event keeps running only while time remains and at least one warrior is still
        // standing.
        if (!expired && standing) {
            return state;
        }
        // If warriors are still standing at this point, the event ended by expiry and the message
        // is "recalled". Otherwise it is "beaten", even when expiry and the last warrior's fall
        // happen on the same tick.
        EventScheduler.announce(level, state.origin(), "backtogreece.event.zeus_warriors.title",
                standing ? "backtogreece.event.zeus_warriors.recalled" : "backtogreece.event.zeus_warriors.beaten");
        return null;
    }

    /**
     * A visual-only bolt over the summoning place, so the arrival is not silent. If the bolt
     * cannot be created, nothing happens.
     */
    private static void strikeVisually(final ServerLevel level, final BlockPos pos) {
        final LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt == null) {
            return;
        }
        // Adds 0.5 on X and Z so the bolt lands at the centre of the block rather than its corner.
        bolt.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);
    }
}
