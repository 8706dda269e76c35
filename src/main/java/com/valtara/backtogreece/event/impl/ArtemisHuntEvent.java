/*
 * Runs a timed chase event in which a boosted horse is spawned near the triggering player and must
 * be killed before the deadline. start builds and spawns the horse, records it in the static weak
 * set that isStag consults, and returns an ActiveEvent holding the hunter's UUID, the spot, the
 * end tick and the horse's UUID. tick then looks that UUID up on every server level each call and
 * moves the event's origin to follow the horse. It ends the event through finish, which announces
 * the outcome and grants Glory and coins or adds Hubris.
 */
package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.FavorManager;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Artemis's Hunt. A large, fast stag-horse (60 HP, Speed II) spawns near the hunter and flees;
 * take it and the hunt is yours — 80 Glory and two gold coins. Let it escape and Hubris follows.
 */
public class ArtemisHuntEvent implements WorldEvent {
    public static final String ID = "artemis_hunt";

    /** The spawned stag-horses, held weakly so unloaded entities drop out on their own. */
    private static final Set<Entity> STAG_HORSES = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Only horses added by start in this running server are recognised, since the set lives in
     * memory and is never saved.
     */
    public static boolean isStag(Entity entity) { return STAG_HORSES.contains(entity); }

    private static final int SPAWN_RADIUS = 56;
    private static final float STAG_HEALTH = 60.0F;
    private static final double STAG_SPEED = 0.34;
    private static final double STAG_SCALE = 1.5;

    private static final double HUNT_GLORY = 80.0;
    private static final int HUNT_GOLD = 2;

    private static final int ESCAPE_HUBRIS = 15;

    @Override public String id() { return ID; }
    @Override public boolean enabled() { return BackToGreeceConfig.ARTEMIS_HUNT_ENABLED.get(); }

    @Override
    public int weightFor(ServerLevel level, ServerPlayer player) {
        // A weight of 0 keeps the event from being picked for a player under a roof; otherwise the
        // weight is a flat 3.
        if (!level.canSeeSky(player.blockPosition())) return 0; // a stag bolts outdoors
        return 3;
    }

    @Override
    public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer trigger) {
        BlockPos spot = EventSpawns.findGround(level, trigger.blockPosition(), SPAWN_RADIUS, EntityTypes.HORSE);
        // Returning null here, and at the type check below, means the event does not start.
        if (spot == null) return null;
        Entity entity = EntityTypes.HORSE.create(level, EntitySpawnReason.EVENT);
        if (!(entity instanceof Horse stag)) return null;
        // Adding 0.5 centres the horse on the block, and the yaw is a random facing between 0 and
        // 360 degrees.
        stag.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5,
                level.getRandom().nextFloat() * 360F, 0F);
        stag.setCustomName(Component.translatable("backtogreece.event.artemis_hunt.stag"));
        stag.setCustomNameVisible(true);
        // Maximum health is raised first because setHealth clamps to the current maximum, so 60
        // would otherwise be cut to the horse's default.
        stag.getAttribute(Attributes.MAX_HEALTH).setBaseValue(STAG_HEALTH);
        stag.setHealth(STAG_HEALTH);
        // Faster than an ordinary horse, so the hunt is a real chase.
        stag.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(STAG_SPEED);
        stag.getAttribute(Attributes.SCALE).setBaseValue(STAG_SCALE); // a great hart, undeniably larger
        // Never despawns, and stays untamed.
        stag.setPersistenceRequired();
        stag.setTamed(false);
        // The horse joins the set before it enters the world, so isStag already holds for it.
        STAG_HORSES.add(stag);
        // Tireless: Speed II for an unlimited duration.
        stag.addEffect(new MobEffectInstance(MobEffects.SPEED, Integer.MAX_VALUE, 1, true, false));
        level.addFreshEntity(stag);

        EventScheduler.announce(level, spot, "backtogreece.event.artemis_hunt.title", "backtogreece.event.artemis_hunt.begins");
        level.playSound(null, spot, ModSounds.EVENT_BEGINS.get(), SoundSource.NEUTRAL, 1.0f, 1.4f);
        // The stage is unused here and left at 0; tick finds the horse only through the UUID
        // listed here.
        return new ActiveEvent(ID, trigger.getUUID(), spot, 0, level.getGameTime() + DURATION_TICKS,
                List.of(stag.getUUID()));
    }

    @Override
    public String needs() { return "open ground near you with room for a horse"; }

    @Override
    public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        // Every level is searched, so a horse that changed dimension is still found; a dead or
        // unloaded horse yields null.
        Entity stag = state.spawned().stream()
                .flatMap(uuid -> StreamSupport
                        .stream(level.getServer().getAllLevels().spliterator(), false)
                        .map(l -> l.getEntity(uuid))
                        .filter(e -> e != null && e.isAlive()))
                .findFirst().orElse(null);

        // Gone while the spot is still in sight: the stag was taken.
        if (stag == null && !EventSpawns.outOfSight(level, state)) { finish(level, state, true); return null; }
        // The timeout is checked only after the kill check, so a horse missing while its spot is
        // in sight on the final tick still counts as taken. A horse that is missing while the spot
        // is out of sight keeps the event waiting until the end tick, and then it counts as an
        // escape.
        if (level.getGameTime() >= state.endTick()) { finish(level, state, false); return null; }
        // Follow the stag so the event's origin is where it now stands.
        return stag == null ? state : state.withOrigin(stag.blockPosition());
    }

    /**
     * The outcome is announced even when the hunter is offline, but rewards and Hubris go only to
     * a hunter currently in the player list.
     */
    private static void finish(ServerLevel level, ActiveEvent state, boolean taken) {
        EventScheduler.announce(level, state.origin(), "backtogreece.event.artemis_hunt.title",
                taken ? "backtogreece.event.artemis_hunt.taken" : "backtogreece.event.artemis_hunt.escaped");
        ServerPlayer hunter = level.getServer().getPlayerList().getPlayer(state.player());
        if (hunter == null) return;
        if (taken) {
            GloryManager.award(hunter, HUNT_GLORY);
            hunter.getInventory().placeItemBackInInventory(new ItemStack(ModItems.GOLD_COIN.get(), HUNT_GOLD));
        } else {
            FavorManager.addHubris(hunter, ESCAPE_HUBRIS, "backtogreece.event.artemis_hunt.shame");
        }
    }
}
