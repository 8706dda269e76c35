/*
 * Turns a soldier into a named champion with a hero's name from a fixed pool and boosted stats,
 * and handles the reward when a player kills one. anoint names and strengthens the NPC. onKilled
 * resolves the nearest named city for the message, pays the configured gold and glory, adds a
 * Chronicle entry, broadcasts the death to all players and logs it.
 */
package com.valtara.backtogreece.war;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.Comparator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/**
 * Named champions: soldiers given a hero's name and stronger stats. Killing one pays gold and
 * glory to the slayer, records a line in the Chronicle and is announced to all players.
 */
public final class Champions {
    private Champions() {}

    /**
     * Both pools hold 24 names; nameFor indexes whichever pool fits the nation.
     */
    private static final String[] GREEK_HEROES = {
            "Achilles", "Aias", "Diomedes", "Odysseus", "Idomeneus", "Patroklos",
            "Teukros", "Antilochos", "Meriones", "Philoktetes", "Menestheus",
            "Eurypylos", "Thrasymedes", "Polypoites", "Leonteus", "Automedon",
            "Sthenelos", "Euryalos", "Thoas", "Machaon", "Podarkes",
            "Peneleos", "Epeios", "Amphimachos"
    };
    private static final String[] TROJAN_HEROES = {
            "Hektor", "Sarpedon", "Aineias", "Glaukos", "Deiphobos",
            "Polydamas", "Rhesos", "Memnon", "Euphorbos", "Asios",
            "Agenor", "Helenos", "Akamas", "Pyraichmes", "Hippothoos",
            "Iphidamas", "Kebriones", "Pandaros", "Antiphos", "Archelochos",
            "Adrestos", "Mesthles", "Phorkys", "Sarpedonides"
    };

    /** Deterministic per city and nation. */
    public static String nameFor(String cityName, Nation nation) {
        // Only TROY draws Trojan names; every other nation, NONE included, uses the Greek pool.
        String[] pool = nation == Nation.TROY ? TROJAN_HEROES : GREEK_HEROES;
        // floorMod keeps the index in range when hashCode is negative: a hash of -5 over 24 names
        // gives 19. Every champion of cities sharing a name and pool gets the same hero.
        int index = Math.floorMod(cityName.hashCode(), pool.length);
        return pool[index];
    }

    /** Make this fighter a named champion. */
    public static void anoint(GreekNpc npc, String cityName) {
        npc.setNamedChampion(true);
        String name = nameFor(cityName, npc.getNation());
        npc.setCustomName(Component.literal(name).withStyle(ChatFormatting.GOLD));
        npc.setCustomNameVisible(true);

        // Double health, and half again the attack damage.
        AttributeInstance health = npc.getAttribute(Attributes.MAX_HEALTH);
        // The base is multiplied on each call, so anointing twice gives four times the health.
        // Health is then set to the new base: a base of 20 becomes 40 and the NPC starts at 40.
        if (health != null) {
            health.setBaseValue(health.getBaseValue() * 2);
            npc.setHealth((float) health.getBaseValue());
        }
        AttributeInstance attack = npc.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) {
            attack.setBaseValue(attack.getBaseValue() * 1.5);
        }
    }

    /** Recognise an existing champion (e.g. after reload). */
    public static boolean isChampion(GreekNpc npc) {
        return npc.isNamedChampion();
    }

    /**
     * Called when a champion's death is attributable to {@code killer}.
     */
    public static void onKilled(ServerLevel level, GreekNpc champion, ServerPlayer killer) {
        String name = champion.getName().getString();
        // The city is the nearest one with a non-empty name whose center lies within 256 blocks;
        // if there is none, the champion's own name fills the city slot.
        String city = CityRegistry.get(level).all().stream()
                .filter(c -> c.center().closerThan(champion.blockPosition(), 256))
                .filter(c -> !c.name().isEmpty())
                .min(Comparator.comparingDouble(c -> c.center().distSqr(champion.blockPosition())))
                .map(CityRegistry.CityEntry::name)
                .orElse(name);

        // The configured gold is passed to ExchangeLogic.give as a single ItemStack of that count.
        int gold = BackToGreeceConfig.CHAMPION_BOUNTY_GOLD.get();
        ExchangeLogic.give(killer, new ItemStack(ModItems.GOLD_COIN.get(), gold));
        GloryManager.award(killer, BackToGreeceConfig.CHAMPION_GLORY.get());
        Chronicle.recordChampionSlain(killer, name, city);

        // The killer's given name from the nation attachment is preferred; an empty one falls back
        // to the player's own name.
        Component slayer = ModAttachments.NATION.get(killer).givenName().isEmpty()
                ? killer.getName()
                : Component.literal(ModAttachments.NATION.get(killer).givenName());
        // false sends the message as a chat line rather than an overlay above the hotbar.
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("backtogreece.champion.slain", name, city, slayer), false);

        BackToGreece.LOGGER.info("Champion {} of {} killed by {}", name, city, killer.getName().getString());
    }

    /**
     * Only the CHAMPION role is anointed.
     */
    public static boolean shouldAnoint(NpcRole role) {
        return role == NpcRole.CHAMPION;
    }
}
