package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.FavorManager;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.net.ServerPacketSender;
import com.valtara.backtogreece.net.payload.OpenErrandDialogPayload;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The Rites of Dionysus. A lone reveller appears, a bottle in hand, with an appetite. Fed, the rite
 * is yours: 30 Glory, silver and the god's blessing. Refused or ignored, the god remembers: Hubris.
 */
public class DionysusRitesEvent implements WorldEvent {
    public static final String ID = "dionysus_rites";

    private static final int SPAWN_RADIUS = 24;
    private static final double GIFT_GLORY = 30.0;
    private static final int GIFT_SILVER = 4;
    private static final int REFUSAL_HUBRIS = 12;
    private static final int BLESSING_TICKS = 6000; // 5 min: regeneration + luck

    /** The reveller asks one plain thing — fixed for the life of this rite. */
    private static final List<Ask> ASKS = List.of(
            new Ask(Items.BREAD, 3, "bread"),
            new Ask(Items.COOKED_BEEF, 2, "meat"),
            new Ask(Items.COOKED_MUTTON, 2, "meat"),
            new Ask(Items.SWEET_BERRIES, 6, "fruit"),
            new Ask(Items.APPLE, 3, "fruit"),
            new Ask(Items.HONEY_BOTTLE, 1, "honey"));

    private record Ask(Item item, int count, String flavour) {}

    @Override public String id() { return ID; }
    @Override public boolean enabled() { return BackToGreeceConfig.DIONYSUS_RITES_ENABLED.get(); }

    @Override
    public int weightFor(ServerLevel level, ServerPlayer player) {
        // Only outdoors under a daylit sky.
        if (level.isDarkOutside() || !level.canSeeSky(player.blockPosition())) return 0;
        // The weight grows with standing. For example, a standing of 0.5 gives 2 + round(1.5) = 4.
        return 2 + (int) Math.round(3 * DivineStanding.of(player));
    }

    @Override
    public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer trigger) {
        BlockPos spot = EventSpawns.findGround(level, trigger.blockPosition(), SPAWN_RADIUS);
        if (spot == null) return null;
        // The reveller is a citizen of the player's nation.
        GreekNpc reveller = GreekNpc.spawnOnGround(level, spot, NpcRole.CITIZEN,
                NationRelations.of(trigger));
        if (reveller == null) return null;
        reveller.setCustomName(Component.translatable("backtogreece.event.dionysus_rites.reveller"));
        // Errand-locked until given or refused.
        reveller.setErrand(true);
        // He "has a bottle in hand", which is never dropped.
        reveller.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.HONEY_BOTTLE));
        // A drop chance of zero means the bottle never drops when the reveller dies.
        reveller.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        // Pick the ask now, off the level's random; it is stored as the event's stage.
        int ask = level.getRandom().nextInt(ASKS.size());
        EventScheduler.announce(level, spot, "backtogreece.event.dionysus_rites.title",
                "backtogreece.event.dionysus_rites.begins");
        level.playSound(null, spot, ModSounds.EVENT_BEGINS.get(), SoundSource.NEUTRAL, 1.0f, 1.1f);
        // The stage field carries the ask index, 0 to 5. askOf reads it back, so the same ask
        // holds for the whole rite.
        return new ActiveEvent(ID, trigger.getUUID(), spot, ask, level.getGameTime() + DURATION_TICKS,
                List.of(reveller.getUUID()));
    }

    @Override
    public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        // revellerOf only returns a reveller still on his errand. Once he has been given to or
        // refused, he is no longer found, and the first branch ends the rite.
        GreekNpc reveller = revellerOf(level, state);
        if (reveller == null) {
            // Not found before the rites were settled. Keep waiting only while the spot is out of
            // sight (he may just be unloaded) and time remains; otherwise the rite ends.
            return level.getGameTime() < state.endTick() && EventSpawns.outOfSight(level, state) ? state : null;
        }
        // While waiting, the origin follows the reveller, so later out-of-sight checks use where
        // he last stood.
        if (level.getGameTime() < state.endTick()) return state.withOrigin(reveller.blockPosition()); // keep waiting
        // Sat unfed too long: he wanders off, unsatisfied — and Dionysus takes it as coldness.
        reveller.setErrand(false);
        // The errand is cleared even when the player is offline. In that case only the Hubris is
        // skipped, and the announcement still goes out.
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(state.player());
        if (player != null) FavorManager.addHubris(player, REFUSAL_HUBRIS,
                "backtogreece.event.dionysus_rites.ignored");
        EventScheduler.announce(level, state.origin(), "backtogreece.event.dionysus_rites.title",
                "backtogreece.event.dionysus_rites.left");
        return null;
    }

    /** Open the give-or-refuse dialog for the current ask. */
    public static void openDialog(GreekNpc reveller, ServerPlayer player) {
        // This does nothing on a client-side level.
        if (!(player.level() instanceof ServerLevel level)) return;
        // If another event is active, or none is, askOf falls back to index 0, which is three
        // bread.
        Ask ask = askOf(level);
        ServerPacketSender.Holder.send(player, new OpenErrandDialogPayload(reveller.getId(),
                ask.item().getDescriptionId(), ask.count(),
                findInInventory(player, ask) != null));
    }

    /** Take the gift and grant the blessing. If the player can't cover the ask, only tell them so. */
    public static void give(GreekNpc reveller, ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        Ask ask = askOf(level);
        // A single stack must hold the whole count. For example, two stacks of 2 bread against an
        // ask of 3 are reported as lacking.
        ItemStack matching = findInInventory(player, ask);
        if (matching == null) {
            player.sendSystemMessage(Component.translatable(
                    "backtogreece.event.dionysus_rites.lacking", ask.count(),
                    Component.translatable(ask.item().getDescriptionId())));
            return;
        }
        // The errand is cleared before the gift is taken, so tick no longer finds him. That stops
        // a timeout from adding Hubris after the gift.
        reveller.setErrand(false);
        // The count is taken only from the one matching stack found above.
        matching.shrink(ask.count());
        player.sendSystemMessage(Component.translatable("backtogreece.event.dionysus_rites.gave." + ask.flavour()));
        GloryManager.award(player, GIFT_GLORY);
        player.getInventory().placeItemBackInInventory(new ItemStack(ModItems.SILVER_COIN.get(), GIFT_SILVER));
        // Amplifier 0 is level I. Both effects last 6000 ticks.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, BLESSING_TICKS, 0, true, true));
        player.addEffect(new MobEffectInstance(MobEffects.LUCK, BLESSING_TICKS, 0, true, true));
        level.playSound(null, reveller.blockPosition(), SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, reveller.getX(), reveller.getY() + 1.5,
                reveller.getZ(), 20, 0.5, 0.5, 0.5, 0.0);
        // The rewards are granted whether or not this rite is still the active event. settle only
        // completes it if it is.
        settle(level, reveller);
    }

    /** Turn him away. No goods change hands; the god is still owed a slight. */
    public static void refuse(GreekNpc reveller, ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        Ask ask = askOf(level);
        // Refusing never changes the inventory, even when the player could have covered the ask.
        reveller.setErrand(false);
        player.sendSystemMessage(Component.translatable("backtogreece.event.dionysus_rites.refused",
                ask.count(), Component.translatable(ask.item().getDescriptionId())));
        FavorManager.addHubris(player, REFUSAL_HUBRIS, "backtogreece.event.dionysus_rites.refusal");
        level.playSound(null, reveller.blockPosition(), SoundEvents.VILLAGER_NO, SoundSource.NEUTRAL, 1.0f, 0.9f);
        settle(level, reveller);
    }

    private static void settle(ServerLevel level, GreekNpc reveller) {
        var eventScheduler = EventScheduler.get(level);
        var active = eventScheduler.active();
        // This does nothing when no event is active or another event is, so a stale dialog cannot
        // end someone else's event.
        if (active != null && ID.equals(active.eventId())) eventScheduler.complete(level, ID);
    }

    private static Ask askOf(ServerLevel level) {
        ActiveEvent active = EventScheduler.get(level).active();
        int index = (active == null || !ID.equals(active.eventId())) ? 0 : active.stage();
        // floorMod keeps any stage inside the list. For example, 7 maps to 1 and -1 maps to 5.
        return ASKS.get(Math.floorMod(index, ASKS.size()));
    }

    private static @Nullable ItemStack findInInventory(ServerPlayer player, Ask ask) {
        // Every slot the inventory reports is scanned, and the first stack that matches wins.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(ask.item()) && stack.getCount() >= ask.count()) return stack;
        }
        return null;
    }

    private static @Nullable GreekNpc revellerOf(ServerLevel level, ActiveEvent state) {
        for (UUID id : state.spawned()) {
            // Only this level is searched. The reveller must be alive and still on his errand.
            if (level.getEntity(id) instanceof GreekNpc npc && npc.isAlive() && npc.hasErrand()) return npc;
        }
        return null;
    }
}
