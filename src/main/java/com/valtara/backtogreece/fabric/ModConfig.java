/*
 * Loads the mod's settings from a properties file in the Fabric config directory and copies them
 * into the shared BackToGreeceConfig fields. load() reads the file if it exists and adds a default
 * for every key the file lacks. It rewrites the file only when the file was absent or a key was
 * added, and only then calls apply(), which parses each key by type. The key set in defaults() and
 * the keys read in apply() must match: a key read in apply() but missing from defaults() would
 * come back as null. Read or write failures are rethrown unchecked, so a bad file stops loading
 * before any value is applied.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.config.BackToGreeceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric config: a simple {@code backtogreece.properties} file in the config directory, created
 * with defaults on first run. Values are read into {@link BackToGreeceConfig}.
 */
public final class ModConfig {

    /**
     * Resolved against the Fabric config directory on every load() call, so the file sits directly
     * in that directory.
     */
    private static final String FILE_NAME = "backtogreece.properties";

    /**
     * Call this before anything reads BackToGreeceConfig. It can be called again, and each call
     * re-reads the file and overwrites every field that apply() sets.
     */
    public static void load() {
        // The path is computed per call rather than cached, so the current config directory
        // reported by FabricLoader is always used.
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        Properties defaults = defaults();
        // Starts empty. When no file exists, it is filled only by the merge loop below, so it ends
        // up as a full copy of the defaults.
        Properties values = new Properties();

        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                // Keys in the file that defaults() does not know about are kept in values. They
                // are written back unchanged on a rewrite and otherwise ignored by apply().
                values.load(in);
            } catch (IOException e) {
                // Wrapped in an unchecked exception so that load() does not declare IOException.
                // The caller sees the failing path in the message.
                throw new RuntimeException("Failed to read " + file, e);
            }
        }

        // Write missing keys back so a newly added option shows up with its default.
        boolean dirty = !Files.exists(file);
        for (String key : defaults.stringPropertyNames()) {
            // Only absent keys are filled. A key present with a blank value counts as present and
            // is kept, so the numeric parsers in apply() would then throw for it.
            if (!values.containsKey(key)) {
                // Example: a file holding only glory_multiplier=1.5 gets every other default added
                // here, and is then rewritten with 1.5 kept as it was.
                values.setProperty(key, defaults.getProperty(key));
                dirty = true;
            }
        }
        // If every default key is already in the file, nothing is written, and the user's hand
        // edits and layout stay untouched.
        if (dirty) {
            try {
                // Makes sure the config directory exists before the file is opened for writing. It
                // does nothing if the directory is already there.
                Files.createDirectories(file.getParent());
                try (OutputStream out = Files.newOutputStream(file)) {
                    // Properties.store writes every entry, including unknown ones, under this
                    // header. It does not keep comments the user had put in the file.
                    values.store(out, "BackToGreece config (Fabric)");
                }
            } catch (IOException e) {
                throw new RuntimeException("Failed to write " + file, e);
            }
        }

        // Runs only after any needed write has succeeded, so a write failure leaves the config
        // fields unchanged.
        apply(values);
    }

    /**
     * Builds a fresh table on each call, so load() can't alter the defaults it compares against.
     * Every value is stored as text and parsed later by the helper that matches its key in
     * apply().
     */
    private static Properties defaults() {
        Properties d = new Properties();
        d.setProperty("glory_multiplier", "2.0");
        d.setProperty("death_progress_penalty", "0.10");
        d.setProperty("weight_hostile_mob", "0.05");
        d.setProperty("weight_peasant", "0.25");
        d.setProperty("weight_archer", "0.75");
        d.setProperty("weight_hoplite", "1.0");
        d.setProperty("weight_elite", "3.0");
        d.setProperty("weight_captain", "25.0");
        d.setProperty("treachery_multiplier", "3.0");
        d.setProperty("pvp_glory_enabled", "false");
        d.setProperty("max_party_size_override", "-1");
        d.setProperty("permadeath_after_deaths", "3");
        d.setProperty("upkeep_interval_days", "3");
        d.setProperty("friendly_fire_same_nation", "false");
        d.setProperty("war_group_spawn_interval_minutes", "20");
        d.setProperty("max_concurrent_war_groups", "6");
        d.setProperty("sieges_enabled", "true");
        d.setProperty("npc_spawners_enabled", "true");
        d.setProperty("min_city_buildings", "22");
        d.setProperty("max_city_buildings", "120");
        d.setProperty("max_city_diameter", "160");
        d.setProperty("min_wall_height", "6");
        d.setProperty("max_wall_height", "13");
        d.setProperty("tower_extra_height", "4");
        d.setProperty("wall_thickness", "2");
        d.setProperty("mycenae_wall", "minecraft:stone_bricks");
        d.setProperty("mycenae_accent", "minecraft:deepslate_bricks");
        d.setProperty("mycenae_ground", "minecraft:grass_block");
        d.setProperty("mycenae_road", "minecraft:gravel");
        d.setProperty("mycenae_foundation", "minecraft:stone");
        d.setProperty("troy_wall", "minecraft:smooth_sandstone");
        d.setProperty("troy_accent", "minecraft:terracotta");
        d.setProperty("troy_ground", "minecraft:sand");
        d.setProperty("troy_road", "minecraft:gravel");
        d.setProperty("troy_foundation", "minecraft:sandstone");
        d.setProperty("max_altars_per_god", "3");
        d.setProperty("favor_per_altar", "35");
        d.setProperty("rivalry_enabled", "true");
        d.setProperty("blessing_minutes", "20");
        d.setProperty("charons_obol_enabled", "false");
        d.setProperty("tribute_enabled", "true");
        d.setProperty("citizen_respawn_minutes", "4");
        d.setProperty("max_city_population", "40");
        d.setProperty("peaceful_cities", "true");
        d.setProperty("coronation_days", "3");
        d.setProperty("min_days_between_events", "10");
        d.setProperty("max_days_between_events", "30");
        d.setProperty("trojan_horse_enabled", "true");
        d.setProperty("poseidon_storm_enabled", "true");
        d.setProperty("zeus_judgment_enabled", "true");
        d.setProperty("zeus_warriors_enabled", "true");
        d.setProperty("hades_rising_enabled", "true");
        d.setProperty("hera_envy_enabled", "true");
        d.setProperty("hermes_caravan_enabled", "true");
        d.setProperty("artemis_hunt_enabled", "true");
        d.setProperty("dionysus_rites_enabled", "true");
        d.setProperty("nemean_beast_enabled", "true");
        d.setProperty("eris_apple_enabled", "true");
        d.setProperty("olive_tree_rarity", "12000");
        d.setProperty("relics_required_at_altars", "true");
        d.setProperty("god_enchantments_enabled", "true");
        d.setProperty("zeus_strike_chance", "0.10");
        d.setProperty("zeus_strike_cooldown_seconds", "5");
        d.setProperty("champion_bounty_gold", "6");
        d.setProperty("champion_glory", "60.0");
        d.setProperty("cities_can_fall", "true");
        d.setProperty("barracks_upgrade_gold", "12");
        d.setProperty("max_barracks_upgrades", "4");
        return d;
    }

    /**
     * Maps each key to its BackToGreeceConfig field, using dbl, intg or bool to match the field's
     * type. After the merge in load(), every key read here is present. A malformed number throws
     * NumberFormatException, which stops the call partway, so fields set earlier keep their new
     * values and later fields keep their old ones.
     */
    private static void apply(Properties v) {
        BackToGreeceConfig.GLORY_MULTIPLIER.set(dbl(v, "glory_multiplier"));
        BackToGreeceConfig.DEATH_PROGRESS_PENALTY.set(dbl(v, "death_progress_penalty"));
        BackToGreeceConfig.WEIGHT_HOSTILE_MOB.set(dbl(v, "weight_hostile_mob"));
        BackToGreeceConfig.WEIGHT_PEASANT.set(dbl(v, "weight_peasant"));
        BackToGreeceConfig.WEIGHT_ARCHER.set(dbl(v, "weight_archer"));
        BackToGreeceConfig.WEIGHT_HOPLITE.set(dbl(v, "weight_hoplite"));
        BackToGreeceConfig.WEIGHT_ELITE.set(dbl(v, "weight_elite"));
        BackToGreeceConfig.WEIGHT_CAPTAIN.set(dbl(v, "weight_captain"));
        BackToGreeceConfig.TREACHERY_MULTIPLIER.set(dbl(v, "treachery_multiplier"));
        BackToGreeceConfig.PVP_GLORY_ENABLED.set(bool(v, "pvp_glory_enabled"));
        BackToGreeceConfig.MAX_PARTY_SIZE_OVERRIDE.set(intg(v, "max_party_size_override"));
        BackToGreeceConfig.PERMADEATH_AFTER_DEATHS.set(intg(v, "permadeath_after_deaths"));
        BackToGreeceConfig.UPKEEP_INTERVAL_DAYS.set(intg(v, "upkeep_interval_days"));
        BackToGreeceConfig.FRIENDLY_FIRE_SAME_NATION.set(bool(v, "friendly_fire_same_nation"));
        BackToGreeceConfig.WAR_GROUP_SPAWN_INTERVAL_MINUTES.set(intg(v, "war_group_spawn_interval_minutes"));
        BackToGreeceConfig.MAX_CONCURRENT_WAR_GROUPS.set(intg(v, "max_concurrent_war_groups"));
        BackToGreeceConfig.SIEGES_ENABLED.set(bool(v, "sieges_enabled"));
        BackToGreeceConfig.NPC_SPAWNERS_ENABLED.set(bool(v, "npc_spawners_enabled"));
        BackToGreeceConfig.MIN_CITY_BUILDINGS.set(intg(v, "min_city_buildings"));
        BackToGreeceConfig.MAX_CITY_BUILDINGS.set(intg(v, "max_city_buildings"));
        BackToGreeceConfig.MAX_CITY_DIAMETER.set(intg(v, "max_city_diameter"));
        BackToGreeceConfig.MIN_WALL_HEIGHT.set(intg(v, "min_wall_height"));
        BackToGreeceConfig.MAX_WALL_HEIGHT.set(intg(v, "max_wall_height"));
        BackToGreeceConfig.TOWER_EXTRA_HEIGHT.set(intg(v, "tower_extra_height"));
        BackToGreeceConfig.WALL_THICKNESS.set(intg(v, "wall_thickness"));
        // The block settings are passed on as raw strings. Nothing here checks that they name an
        // existing block.
        BackToGreeceConfig.MYCENAE_WALL.set(v.getProperty("mycenae_wall"));
        BackToGreeceConfig.MYCENAE_ACCENT.set(v.getProperty("mycenae_accent"));
        BackToGreeceConfig.MYCENAE_GROUND.set(v.getProperty("mycenae_ground"));
        BackToGreeceConfig.MYCENAE_ROAD.set(v.getProperty("mycenae_road"));
        BackToGreeceConfig.MYCENAE_FOUNDATION.set(v.getProperty("mycenae_foundation"));
        BackToGreeceConfig.TROY_WALL.set(v.getProperty("troy_wall"));
        BackToGreeceConfig.TROY_ACCENT.set(v.getProperty("troy_accent"));
        BackToGreeceConfig.TROY_GROUND.set(v.getProperty("troy_ground"));
        BackToGreeceConfig.TROY_ROAD.set(v.getProperty("troy_road"));
        BackToGreeceConfig.TROY_FOUNDATION.set(v.getProperty("troy_foundation"));
        BackToGreeceConfig.MAX_ALTARS_PER_GOD.set(intg(v, "max_altars_per_god"));
        BackToGreeceConfig.FAVOR_PER_ALTAR.set(intg(v, "favor_per_altar"));
        BackToGreeceConfig.RIVALRY_ENABLED.set(bool(v, "rivalry_enabled"));
        BackToGreeceConfig.BLESSING_MINUTES.set(intg(v, "blessing_minutes"));
        BackToGreeceConfig.CHARONS_OBOL_ENABLED.set(bool(v, "charons_obol_enabled"));
        BackToGreeceConfig.TRIBUTE_ENABLED.set(bool(v, "tribute_enabled"));
        BackToGreeceConfig.CITIZEN_RESPAWN_MINUTES.set(intg(v, "citizen_respawn_minutes"));
        BackToGreeceConfig.MAX_CITY_POPULATION.set(intg(v, "max_city_population"));
        BackToGreeceConfig.PEACEFUL_CITIES.set(bool(v, "peaceful_cities"));
        BackToGreeceConfig.CORONATION_DAYS.set(intg(v, "coronation_days"));
        BackToGreeceConfig.MIN_DAYS_BETWEEN_EVENTS.set(intg(v, "min_days_between_events"));
        BackToGreeceConfig.MAX_DAYS_BETWEEN_EVENTS.set(intg(v, "max_days_between_events"));
        BackToGreeceConfig.TROJAN_HORSE_ENABLED.set(bool(v, "trojan_horse_enabled"));
        BackToGreeceConfig.POSEIDON_STORM_ENABLED.set(bool(v, "poseidon_storm_enabled"));
        BackToGreeceConfig.ZEUS_JUDGMENT_ENABLED.set(bool(v, "zeus_judgment_enabled"));
        BackToGreeceConfig.ZEUS_WARRIORS_ENABLED.set(bool(v, "zeus_warriors_enabled"));
        BackToGreeceConfig.HADES_RISING_ENABLED.set(bool(v, "hades_rising_enabled"));
        BackToGreeceConfig.HERA_ENVY_ENABLED.set(bool(v, "hera_envy_enabled"));
        BackToGreeceConfig.HERMES_CARAVAN_ENABLED.set(bool(v, "hermes_caravan_enabled"));
        BackToGreeceConfig.ARTEMIS_HUNT_ENABLED.set(bool(v, "artemis_hunt_enabled"));
        BackToGreeceConfig.DIONYSUS_RITES_ENABLED.set(bool(v, "dionysus_rites_enabled"));
        BackToGreeceConfig.NEMEAN_BEAST_ENABLED.set(bool(v, "nemean_beast_enabled"));
        BackToGreeceConfig.ERIS_APPLE_ENABLED.set(bool(v, "eris_apple_enabled"));
        BackToGreeceConfig.OLIVE_TREE_RARITY.set(intg(v, "olive_tree_rarity"));
        BackToGreeceConfig.RELICS_REQUIRED_AT_ALTARS.set(bool(v, "relics_required_at_altars"));
        BackToGreeceConfig.GOD_ENCHANTMENTS_ENABLED.set(bool(v, "god_enchantments_enabled"));
        BackToGreeceConfig.ZEUS_STRIKE_CHANCE.set(dbl(v, "zeus_strike_chance"));
        BackToGreeceConfig.ZEUS_STRIKE_COOLDOWN_SECONDS.set(intg(v, "zeus_strike_cooldown_seconds"));
        BackToGreeceConfig.CHAMPION_BOUNTY_GOLD.set(intg(v, "champion_bounty_gold"));
        BackToGreeceConfig.CHAMPION_GLORY.set(dbl(v, "champion_glory"));
        BackToGreeceConfig.CITIES_CAN_FALL.set(bool(v, "cities_can_fall"));
        BackToGreeceConfig.BARRACKS_UPGRADE_GOLD.set(intg(v, "barracks_upgrade_gold"));
        BackToGreeceConfig.MAX_BARRACKS_UPGRADES.set(intg(v, "max_barracks_upgrades"));
    }

    private static double dbl(Properties p, String k) {
        // Uses Double.parseDouble, so surrounding whitespace is accepted, while text such as "2,0"
        // throws NumberFormatException.
        return Double.parseDouble(p.getProperty(k));
    }

    private static int intg(Properties p, String k) {
        // Uses Integer.parseInt, so a decimal like "3.0" or a value beyond int range throws
        // NumberFormatException instead of being rounded or clamped.
        return Integer.parseInt(p.getProperty(k));
    }

    private static boolean bool(Properties p, String k) {
        // Unlike the numeric parsers, this never throws. Only "true" in any letter case gives
        // true, and "yes", "1" or a typo all give false.
        return Boolean.parseBoolean(p.getProperty(k));
    }

    private ModConfig() {
    }
}
