/*
 * Spawns one enlarged, armoured ravager near a player of high enough glory and rewards that player
 * once it is gone. start finds ground checked for a ravager, raises the beast's health, armour,
 * damage and scale, and adds it to the level only if the scaled hitbox is free. tick looks the
 * beast up by its stored UUID and lets the origin follow it. It counts the beast's absence as a
 * kill only when the origin is in sight; otherwise the event runs to its deadline and ends as
 * moved on. The static helpers draw crown particles and recognise the beast by its name key.
 */
package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.glory.GloryCurve;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class NemeanBeastEvent implements WorldEvent {

    public static final String ID = "nemean_beast";

    private static final int SPAWN_RADIUS = 44;
    private static final float BEAST_HEALTH = 120.0f;
    private static final double BEAST_ARMOR = 12.0;
    private static final double BEAST_DAMAGE = 9.0;
    private static final double BEAST_GLORY = 200.0;
    private static final double BEAST_SCALE = 1.5;
    private static final String BEAST_NAME = "backtogreece.event.nemean_beast.beast";

    @Override public String id() { return ID; }

    @Override public boolean enabled() {
        return BackToGreeceConfig.NEMEAN_BEAST_ENABLED.get();
    }

    @Override public int weightFor(ServerLevel level, ServerPlayer player) {
        int band = GloryCurve.band(ModAttachments.GLORY.get(player).level());
        // A fixed weight of 3 from glory band 3 up, with no check on time of day or sky.
        return band >= 3 ? 3 : 0;
    }

    @Override public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer player) {
        BlockPos lair = EventSpawns.findGround(level, player.blockPosition(), SPAWN_RADIUS, EntityTypes.RAVAGER);
        if (lair == null) return null;

        Ravager beast = EntityTypes.RAVAGER.create(level, EntitySpawnReason.EVENT);
        if (beast == null) return null;
        beast.snapTo(lair.getX() + 0.5, lair.getY(), lair.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0f, 0.0f);
        beast.setCustomName(Component.translatable(BEAST_NAME));
        beast.setCustomNameVisible(true);
        // Maximum health is raised before setHealth, which clamps to the current maximum; swapping
        // the two would leave the beast below 120.
        beast.getAttribute(Attributes.MAX_HEALTH).setBaseValue(BEAST_HEALTH);
        beast.setHealth(BEAST_HEALTH);
        beast.getAttribute(Attributes.ARMOR).setBaseValue(BEAST_ARMOR);
        beast.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(BEAST_DAMAGE);
        beast.getAttribute(Attributes.SCALE).setBaseValue(BEAST_SCALE);
        beast.setPersistenceRequired();
        beast.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE,
                Integer.MAX_VALUE, 0, true, false));
        // Scale grows the hitbox; only spawn where the bigger one fits.
        beast.refreshDimensions();
        // The beast has not been added yet, so aborting here leaves nothing in the level.
        if (!level.noCollision(beast)) return null;
        level.addFreshEntity(beast);

        EventScheduler.announce(level, lair,
                "backtogreece.event.nemean_beast.title", "backtogreece.event.nemean_beast.begins");
        level.playSound(null, lair, ModSounds.EVENT_BEGINS.get(), SoundSource.HOSTILE, 1.4f, 0.6f);
        // The beast's UUID is the only roster entry, and beastOf resolves it again every tick.
        return new ActiveEvent(ID, player.getUUID(), lair, 0,
                level.getGameTime() + DURATION_TICKS, List.of(beast.getUUID()));
    }

    @Override public String needs() {
        return "open ground near you with room for something half again the size of a ravager";
    }

    @Override public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        Entity beast = beastOf(level, state);
        // A missing beast only counts as slain when its spot is in sight.
        if (beast == null && !EventSpawns.outOfSight(level, state)) {
            EventScheduler.announce(level, state.origin(),
                    "backtogreece.event.nemean_beast.title", "backtogreece.event.nemean_beast.slain");
            // The reward goes to the player who triggered the event, looked up among online
            // players, regardless of who landed the kill; if that player is offline nothing is
            // given but the event still ends.
            ServerPlayer hunter = level.getServer().getPlayerList().getPlayer(state.player());
            if (hunter != null) {
                GloryManager.award(hunter, BEAST_GLORY);
                // placeItemBackInInventory drops the shard at the player when the inventory has no
                // room.
                hunter.getInventory().placeItemBackInInventory(new ItemStack(ModItems.ADAMANT_SHARD.get()));
                Chronicle.record(hunter, "beast", Component.translatable(BEAST_NAME).getString());
            }
            return null;
        }
        // A live beast drags the origin to its position, so a later sight check is made where it
        // was last seen; a missing beast out of sight leaves the origin as it was.
        if (level.getGameTime() < state.endTick()) {
            return beast == null ? state : state.withOrigin(beast.blockPosition());
        }
        // Past the deadline, with the beast alive or missing out of sight, the event ends with the
        // moved-on message and no reward.
        EventScheduler.announce(level, state.origin(),
                "backtogreece.event.nemean_beast.title", "backtogreece.event.nemean_beast.moved_on");
        return null;
    }

    /**
     * Returns the first roster entry that resolves to a live entity here; an unloaded beast and a
     * dead one both come back null, which is why tick needs the sight check.
     */
    private static @Nullable Entity beastOf(ServerLevel level, ActiveEvent state) {
        for (UUID id : state.spawned()) {
            Entity entity = level.getEntity(id);
            if (entity != null && entity.isAlive()) return entity;
        }
        return null;
    }

    /** Interval for the beast's crown particles. */
    public static final int PARTICLE_INTERVAL = 4;

    /** Particles for a live beast: a smoky crown with embers above its head. */
    public static void tickCrownParticles(Ravager beast, ServerLevel level) {
        // The spread scales with hitbox height, so a box 3.0 blocks tall spreads smoke 1.65 blocks
        // each way and flames about 1.16.
        double crown = beast.getBbHeight() * 0.55;
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                beast.getX(), beast.getY() + beast.getBbHeight() + 0.3, beast.getZ(),
                2, crown, 0.15, crown, 0.005);
        // A single flame sits lower than the smoke, at 0.15 above the head, with a narrower
        // spread.
        level.sendParticles(ParticleTypes.FLAME,
                beast.getX(), beast.getY() + beast.getBbHeight() + 0.15, beast.getZ(),
                1, crown * 0.7, 0.1, crown * 0.7, 0.01);
    }

    /** True when {@code beast} carries this event's translatable name. */
    public static boolean isBeast(Ravager beast) {
        Component name = beast.getCustomName();
        // A literal or missing name fails the check, so a ravager matches only if its name is
        // translatable with exactly the BEAST_NAME key, however that name was given.
        return name != null && name.getContents() instanceof TranslatableContents c
                && BEAST_NAME.equals(c.getKey());
    }
}
