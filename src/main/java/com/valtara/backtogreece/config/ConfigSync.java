/*
 * Mirrors every value of BackToGreeceConfigSpec into the matching BackToGreeceConfig holder, so
 * other code reads plain static fields instead of the spec. listen hooks sync onto the same load
 * and reload events that ConfigMigration uses. ConfigMigration resets some spec values inside its
 * own listener, so the holders here see those reset values only if that listener runs before this
 * one on each event. sync copies one field at a time with no filtering, validation or cross-field
 * checks, so each holder takes whatever its spec value returns.
 */
package com.valtara.backtogreece.config;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Copies TOML config values into the {@link BackToGreeceConfig} static fields
 * that the rest of the mod reads. Runs on every config load and config reload.
 */
public final class ConfigSync {

    /**
     * Holds no state and is never instantiated; all work goes through the static methods.
     */
    private ConfigSync() {}

    /**
     * Must be given the mod event bus before the server config loads. If it is registered later,
     * the first Loading event is missed and the holders keep their initial values until a reload.
     */
    public static void listen(IEventBus modEventBus) {
        // Unlike ConfigMigration, the event's config is not checked against the spec, so a load of
        // any config delivered on this bus triggers a full copy.
        modEventBus.addListener(ModConfigEvent.Loading.class, e -> sync());
        // Reloading carries edits made to an already loaded file into the holders, not just the
        // values read at first load.
        modEventBus.addListener(ModConfigEvent.Reloading.class, e -> sync());
    }

    /**
     * Each line reads a spec value with get() and writes it into the holder of the same name. A
     * value added to the spec reaches the rest of the mod only once a line for it is added here.
     */
    private static void sync() {
        BackToGreeceConfig.GLORY_MULTIPLIER.set(BackToGreeceConfigSpec.GLORY_MULTIPLIER.get());
        BackToGreeceConfig.DEATH_PROGRESS_PENALTY.set(BackToGreeceConfigSpec.DEATH_PROGRESS_PENALTY.get());
        BackToGreeceConfig.WEIGHT_HOSTILE_MOB.set(BackToGreeceConfigSpec.WEIGHT_HOSTILE_MOB.get());
        BackToGreeceConfig.WEIGHT_PEASANT.set(BackToGreeceConfigSpec.WEIGHT_PEASANT.get());
        BackToGreeceConfig.WEIGHT_ARCHER.set(BackToGreeceConfigSpec.WEIGHT_ARCHER.get());
        BackToGreeceConfig.WEIGHT_HOPLITE.set(BackToGreeceConfigSpec.WEIGHT_HOPLITE.get());
        BackToGreeceConfig.WEIGHT_ELITE.set(BackToGreeceConfigSpec.WEIGHT_ELITE.get());
        BackToGreeceConfig.WEIGHT_CAPTAIN.set(BackToGreeceConfigSpec.WEIGHT_CAPTAIN.get());
        BackToGreeceConfig.TREACHERY_MULTIPLIER.set(BackToGreeceConfigSpec.TREACHERY_MULTIPLIER.get());
        BackToGreeceConfig.PVP_GLORY_ENABLED.set(BackToGreeceConfigSpec.PVP_GLORY_ENABLED.get());
        BackToGreeceConfig.MAX_PARTY_SIZE_OVERRIDE.set(BackToGreeceConfigSpec.MAX_PARTY_SIZE_OVERRIDE.get());
        BackToGreeceConfig.PERMADEATH_AFTER_DEATHS.set(BackToGreeceConfigSpec.PERMADEATH_AFTER_DEATHS.get());
        BackToGreeceConfig.UPKEEP_INTERVAL_DAYS.set(BackToGreeceConfigSpec.UPKEEP_INTERVAL_DAYS.get());
        BackToGreeceConfig.FRIENDLY_FIRE_SAME_NATION.set(BackToGreeceConfigSpec.FRIENDLY_FIRE_SAME_NATION.get());
        // Wrapped only for length; it is the same one-to-one copy as the other lines.
        BackToGreeceConfig.WAR_GROUP_SPAWN_INTERVAL_MINUTES.set(
                BackToGreeceConfigSpec.WAR_GROUP_SPAWN_INTERVAL_MINUTES.get());
        BackToGreeceConfig.MAX_CONCURRENT_WAR_GROUPS.set(BackToGreeceConfigSpec.MAX_CONCURRENT_WAR_GROUPS.get());
        BackToGreeceConfig.SIEGES_ENABLED.set(BackToGreeceConfigSpec.SIEGES_ENABLED.get());
        BackToGreeceConfig.NPC_SPAWNERS_ENABLED.set(BackToGreeceConfigSpec.NPC_SPAWNERS_ENABLED.get());
        // Minimum and maximum building counts are copied independently, and nothing here keeps the
        // minimum at or below the maximum; the same holds for the wall heights and the days
        // between events below.
        BackToGreeceConfig.MIN_CITY_BUILDINGS.set(BackToGreeceConfigSpec.MIN_CITY_BUILDINGS.get());
        BackToGreeceConfig.MAX_CITY_BUILDINGS.set(BackToGreeceConfigSpec.MAX_CITY_BUILDINGS.get());
        // This value and the two above are among those ConfigMigration may just have put back to
        // their defaults, so the order of the two listeners decides which value lands here.
        BackToGreeceConfig.MAX_CITY_DIAMETER.set(BackToGreeceConfigSpec.MAX_CITY_DIAMETER.get());
        BackToGreeceConfig.MIN_WALL_HEIGHT.set(BackToGreeceConfigSpec.MIN_WALL_HEIGHT.get());
        BackToGreeceConfig.MAX_WALL_HEIGHT.set(BackToGreeceConfigSpec.MAX_WALL_HEIGHT.get());
        BackToGreeceConfig.TOWER_EXTRA_HEIGHT.set(BackToGreeceConfigSpec.TOWER_EXTRA_HEIGHT.get());
        BackToGreeceConfig.WALL_THICKNESS.set(BackToGreeceConfigSpec.WALL_THICKNESS.get());
        // The five Mycenae and five Troy material values are copied exactly as the spec holds
        // them, with no lookup or check of the named material in this method.
        BackToGreeceConfig.MYCENAE_WALL.set(BackToGreeceConfigSpec.MYCENAE_WALL.get());
        BackToGreeceConfig.MYCENAE_ACCENT.set(BackToGreeceConfigSpec.MYCENAE_ACCENT.get());
        BackToGreeceConfig.MYCENAE_GROUND.set(BackToGreeceConfigSpec.MYCENAE_GROUND.get());
        BackToGreeceConfig.MYCENAE_ROAD.set(BackToGreeceConfigSpec.MYCENAE_ROAD.get());
        BackToGreeceConfig.MYCENAE_FOUNDATION.set(BackToGreeceConfigSpec.MYCENAE_FOUNDATION.get());
        BackToGreeceConfig.TROY_WALL.set(BackToGreeceConfigSpec.TROY_WALL.get());
        BackToGreeceConfig.TROY_ACCENT.set(BackToGreeceConfigSpec.TROY_ACCENT.get());
        BackToGreeceConfig.TROY_GROUND.set(BackToGreeceConfigSpec.TROY_GROUND.get());
        BackToGreeceConfig.TROY_ROAD.set(BackToGreeceConfigSpec.TROY_ROAD.get());
        BackToGreeceConfig.TROY_FOUNDATION.set(BackToGreeceConfigSpec.TROY_FOUNDATION.get());
        BackToGreeceConfig.MAX_ALTARS_PER_GOD.set(BackToGreeceConfigSpec.MAX_ALTARS_PER_GOD.get());
        BackToGreeceConfig.FAVOR_PER_ALTAR.set(BackToGreeceConfigSpec.FAVOR_PER_ALTAR.get());
        BackToGreeceConfig.RIVALRY_ENABLED.set(BackToGreeceConfigSpec.RIVALRY_ENABLED.get());
        BackToGreeceConfig.BLESSING_MINUTES.set(BackToGreeceConfigSpec.BLESSING_MINUTES.get());
        BackToGreeceConfig.CHARONS_OBOL_ENABLED.set(BackToGreeceConfigSpec.CHARONS_OBOL_ENABLED.get());
        BackToGreeceConfig.TRIBUTE_ENABLED.set(BackToGreeceConfigSpec.TRIBUTE_ENABLED.get());
        BackToGreeceConfig.CITIZEN_RESPAWN_MINUTES.set(BackToGreeceConfigSpec.CITIZEN_RESPAWN_MINUTES.get());
        BackToGreeceConfig.MAX_CITY_POPULATION.set(BackToGreeceConfigSpec.MAX_CITY_POPULATION.get());
        BackToGreeceConfig.PEACEFUL_CITIES.set(BackToGreeceConfigSpec.PEACEFUL_CITIES.get());
        BackToGreeceConfig.CORONATION_DAYS.set(BackToGreeceConfigSpec.CORONATION_DAYS.get());
        // Like the building counts, this pair is copied without comparing the two values to each
        // other.
        BackToGreeceConfig.MIN_DAYS_BETWEEN_EVENTS.set(BackToGreeceConfigSpec.MIN_DAYS_BETWEEN_EVENTS.get());
        BackToGreeceConfig.MAX_DAYS_BETWEEN_EVENTS.set(BackToGreeceConfigSpec.MAX_DAYS_BETWEEN_EVENTS.get());
        BackToGreeceConfig.TROJAN_HORSE_ENABLED.set(BackToGreeceConfigSpec.TROJAN_HORSE_ENABLED.get());
        BackToGreeceConfig.POSEIDON_STORM_ENABLED.set(BackToGreeceConfigSpec.POSEIDON_STORM_ENABLED.get());
        BackToGreeceConfig.ZEUS_JUDGMENT_ENABLED.set(BackToGreeceConfigSpec.ZEUS_JUDGMENT_ENABLED.get());
        BackToGreeceConfig.ZEUS_WARRIORS_ENABLED.set(BackToGreeceConfigSpec.ZEUS_WARRIORS_ENABLED.get());
        BackToGreeceConfig.HADES_RISING_ENABLED.set(BackToGreeceConfigSpec.HADES_RISING_ENABLED.get());
        BackToGreeceConfig.HERA_ENVY_ENABLED.set(BackToGreeceConfigSpec.HERA_ENVY_ENABLED.get());
        BackToGreeceConfig.HERMES_CARAVAN_ENABLED.set(BackToGreeceConfigSpec.HERMES_CARAVAN_ENABLED.get());
        BackToGreeceConfig.ARTEMIS_HUNT_ENABLED.set(BackToGreeceConfigSpec.ARTEMIS_HUNT_ENABLED.get());
        BackToGreeceConfig.DIONYSUS_RITES_ENABLED.set(BackToGreeceConfigSpec.DIONYSUS_RITES_ENABLED.get());
        BackToGreeceConfig.NEMEAN_BEAST_ENABLED.set(BackToGreeceConfigSpec.NEMEAN_BEAST_ENABLED.get());
        BackToGreeceConfig.ERIS_APPLE_ENABLED.set(BackToGreeceConfigSpec.ERIS_APPLE_ENABLED.get());
        BackToGreeceConfig.OLIVE_TREE_RARITY.set(BackToGreeceConfigSpec.OLIVE_TREE_RARITY.get());
        BackToGreeceConfig.RELICS_REQUIRED_AT_ALTARS.set(BackToGreeceConfigSpec.RELICS_REQUIRED_AT_ALTARS.get());
        BackToGreeceConfig.GOD_ENCHANTMENTS_ENABLED.set(BackToGreeceConfigSpec.GOD_ENCHANTMENTS_ENABLED.get());
        BackToGreeceConfig.ZEUS_STRIKE_CHANCE.set(BackToGreeceConfigSpec.ZEUS_STRIKE_CHANCE.get());
        BackToGreeceConfig.ZEUS_STRIKE_COOLDOWN_SECONDS.set(
                BackToGreeceConfigSpec.ZEUS_STRIKE_COOLDOWN_SECONDS.get());
        BackToGreeceConfig.CHAMPION_BOUNTY_GOLD.set(BackToGreeceConfigSpec.CHAMPION_BOUNTY_GOLD.get());
        BackToGreeceConfig.CHAMPION_GLORY.set(BackToGreeceConfigSpec.CHAMPION_GLORY.get());
        BackToGreeceConfig.CITIES_CAN_FALL.set(BackToGreeceConfigSpec.CITIES_CAN_FALL.get());
        BackToGreeceConfig.BARRACKS_UPGRADE_GOLD.set(BackToGreeceConfigSpec.BARRACKS_UPGRADE_GOLD.get());
        // Once this last copy returns, each holder listed above matches the spec value read during
        // this call.
        BackToGreeceConfig.MAX_BARRACKS_UPGRADES.set(BackToGreeceConfigSpec.MAX_BARRACKS_UPGRADES.get());
    }
}
