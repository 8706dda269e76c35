/*
 * Holds the gameplay tunables as static final ConfigValue holders, each built with its default and
 * grouped by topic from glory and diplomacy through war, cities, gods, events, relics,
 * enchantments and the colosseum to conquest. Callers read a value through get(), as
 * AltarBlockEntity does with RELICS_REQUIRED_AT_ALTARS on every altar interaction. The types
 * follow the kind of setting: Double for glory, weights, multipliers and chances, Integer for
 * counts, sizes and time spans, Boolean for on/off switches and String for block registry ids. The
 * field references themselves never change, and nothing in this class checks ranges or keeps
 * paired minimum and maximum values in order.
 */
package com.valtara.backtogreece.config;

/**
 * Gameplay tunables and their default values, each held in a {@link ConfigValue}.
 */
public final class BackToGreeceConfig {
    /**
     * Private so the class is never instantiated; every member is static.
     */
    private BackToGreeceConfig() {}

    // ---- Glory ----
    public static final ConfigValue<Double> GLORY_MULTIPLIER = new ConfigValue<>(2.0);
    /**
     * Held as a Double, so the default 0.10 is a decimal fraction and not a whole-number percent
     * like 10.
     */
    public static final ConfigValue<Double> DEATH_PROGRESS_PENALTY = new ConfigValue<>(0.10);
    /**
     * The six WEIGHT_ defaults rise from 0.05 to 25.0. Against WEIGHT_HOPLITE at 1.0, a captain
     * weighs 25 times as much, an elite 3 times, an archer three quarters, a peasant a quarter and
     * a hostile mob one twentieth.
     */
    public static final ConfigValue<Double> WEIGHT_HOSTILE_MOB = new ConfigValue<>(0.05);
    public static final ConfigValue<Double> WEIGHT_PEASANT = new ConfigValue<>(0.25);
    public static final ConfigValue<Double> WEIGHT_ARCHER = new ConfigValue<>(0.75);
    public static final ConfigValue<Double> WEIGHT_HOPLITE = new ConfigValue<>(1.0);
    public static final ConfigValue<Double> WEIGHT_ELITE = new ConfigValue<>(3.0);
    public static final ConfigValue<Double> WEIGHT_CAPTAIN = new ConfigValue<>(25.0);

    // ---- Diplomacy & faction ----
    public static final ConfigValue<Double> TREACHERY_MULTIPLIER = new ConfigValue<>(3.0);
    /**
     * Off by default. It is the only Boolean among the glory and diplomacy values; the others are
     * Doubles or Integers.
     */
    public static final ConfigValue<Boolean> PVP_GLORY_ENABLED = new ConfigValue<>(false);
    /** Max party size override; -1 means no override. */
    public static final ConfigValue<Integer> MAX_PARTY_SIZE_OVERRIDE = new ConfigValue<>(-1);
    /** Deaths before permanent death. */
    public static final ConfigValue<Integer> PERMADEATH_AFTER_DEATHS = new ConfigValue<>(3);
    /** Days between upkeep charges. */
    public static final ConfigValue<Integer> UPKEEP_INTERVAL_DAYS = new ConfigValue<>(3);
    /**
     * Off by default, like PVP_GLORY_ENABLED above.
     */
    public static final ConfigValue<Boolean> FRIENDLY_FIRE_SAME_NATION = new ConfigValue<>(false);

    // ---- War ----
    public static final ConfigValue<Integer> WAR_GROUP_SPAWN_INTERVAL_MINUTES = new ConfigValue<>(20);
    /**
     * Works beside WAR_GROUP_SPAWN_INTERVAL_MINUTES; both are plain Integers, and this class does
     * not relate them.
     */
    public static final ConfigValue<Integer> MAX_CONCURRENT_WAR_GROUPS = new ConfigValue<>(6);
    public static final ConfigValue<Boolean> SIEGES_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> NPC_SPAWNERS_ENABLED = new ConfigValue<>(true);

    // ---- Cities & walls ----
    public static final ConfigValue<Integer> MIN_CITY_BUILDINGS = new ConfigValue<>(22);
    /**
     * Keep this at or above MIN_CITY_BUILDINGS (22 by default), because the holders store values
     * without comparing them to each other.
     */
    public static final ConfigValue<Integer> MAX_CITY_BUILDINGS = new ConfigValue<>(120);
    /**
     * The default of 160 gives a half-width of 80 from the middle to each edge.
     */
    public static final ConfigValue<Integer> MAX_CITY_DIAMETER = new ConfigValue<>(160);
    public static final ConfigValue<Integer> MIN_WALL_HEIGHT = new ConfigValue<>(6);
    /**
     * Paired with MIN_WALL_HEIGHT the same way: 6 to 13 by default.
     */
    public static final ConfigValue<Integer> MAX_WALL_HEIGHT = new ConfigValue<>(13);
    /**
     * An Integer kept separate from MIN_WALL_HEIGHT and MAX_WALL_HEIGHT; whether it is added to
     * them is not set here.
     */
    public static final ConfigValue<Integer> TOWER_EXTRA_HEIGHT = new ConfigValue<>(4);
    public static final ConfigValue<Integer> WALL_THICKNESS = new ConfigValue<>(2);
    // Style blocks per nation (registry ids).
    public static final ConfigValue<String> MYCENAE_WALL = new ConfigValue<>("minecraft:stone_bricks");
    /**
     * Every style value is a plain string in namespace:path form. Nothing here checks that a
     * string names a real block, so a typo surfaces only where the id is looked up.
     */
    public static final ConfigValue<String> MYCENAE_ACCENT = new ConfigValue<>("minecraft:deepslate_bricks");
    public static final ConfigValue<String> MYCENAE_GROUND = new ConfigValue<>("minecraft:grass_block");
    public static final ConfigValue<String> MYCENAE_ROAD = new ConfigValue<>("minecraft:gravel");
    public static final ConfigValue<String> MYCENAE_FOUNDATION = new ConfigValue<>("minecraft:stone");
    public static final ConfigValue<String> TROY_WALL = new ConfigValue<>("minecraft:smooth_sandstone");
    public static final ConfigValue<String> TROY_ACCENT = new ConfigValue<>("minecraft:terracotta");
    public static final ConfigValue<String> TROY_GROUND = new ConfigValue<>("minecraft:sand");
    /**
     * This is the same gravel id as MYCENAE_ROAD, so both nations share one road block unless one
     * of them is overridden.
     */
    public static final ConfigValue<String> TROY_ROAD = new ConfigValue<>("minecraft:gravel");
    public static final ConfigValue<String> TROY_FOUNDATION = new ConfigValue<>("minecraft:sandstone");

    // ---- Gods & omens ----
    public static final ConfigValue<Integer> MAX_ALTARS_PER_GOD = new ConfigValue<>(3);
    /**
     * An Integer like MAX_ALTARS_PER_GOD above it. With the defaults, 3 altars at 35 each come to
     * 105.
     */
    public static final ConfigValue<Integer> FAVOR_PER_ALTAR = new ConfigValue<>(35);
    public static final ConfigValue<Boolean> RIVALRY_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Integer> BLESSING_MINUTES = new ConfigValue<>(20);
    public static final ConfigValue<Boolean> CHARONS_OBOL_ENABLED = new ConfigValue<>(false);
    public static final ConfigValue<Boolean> TRIBUTE_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Integer> CITIZEN_RESPAWN_MINUTES = new ConfigValue<>(4);
    public static final ConfigValue<Integer> MAX_CITY_POPULATION = new ConfigValue<>(40);
    public static final ConfigValue<Boolean> PEACEFUL_CITIES = new ConfigValue<>(true);

    // ---- Events ----
    public static final ConfigValue<Integer> CORONATION_DAYS = new ConfigValue<>(3);
    /**
     * Keep this at or below MAX_DAYS_BETWEEN_EVENTS (30 by default), since the pair is not checked
     * against each other here.
     */
    public static final ConfigValue<Integer> MIN_DAYS_BETWEEN_EVENTS = new ConfigValue<>(10);
    public static final ConfigValue<Integer> MAX_DAYS_BETWEEN_EVENTS = new ConfigValue<>(30);
    /** Each god event has its own switch. */
    public static final ConfigValue<Boolean> TROJAN_HORSE_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> POSEIDON_STORM_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> ZEUS_JUDGMENT_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> ZEUS_WARRIORS_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> HADES_RISING_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> HERA_ENVY_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> HERMES_CARAVAN_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> ARTEMIS_HUNT_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> DIONYSUS_RITES_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> NEMEAN_BEAST_ENABLED = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> ERIS_APPLE_ENABLED = new ConfigValue<>(true);

    // ---- Relics & sacrifice ----
    public static final ConfigValue<Integer> OLIVE_TREE_RARITY = new ConfigValue<>(12000);
    /**
     * AltarBlockEntity reads this on every right-click. When true, a finished rite only shows a
     * hint and completes when the god's relic is offered. When false, it completes as soon as the
     * items or kills are in.
     */
    public static final ConfigValue<Boolean> RELICS_REQUIRED_AT_ALTARS = new ConfigValue<>(true);

    // ---- God enchantments ----
    public static final ConfigValue<Boolean> GOD_ENCHANTMENTS_ENABLED = new ConfigValue<>(true);
    /**
     * A Double, unlike the Integer cooldown beside it, which counts whole seconds (5 by default).
     */
    public static final ConfigValue<Double> ZEUS_STRIKE_CHANCE = new ConfigValue<>(0.10);
    public static final ConfigValue<Integer> ZEUS_STRIKE_COOLDOWN_SECONDS = new ConfigValue<>(5);

    // ---- Colosseum ----
    public static final ConfigValue<Integer> CHAMPION_BOUNTY_GOLD = new ConfigValue<>(6);
    /**
     * A Double, unlike the Integer gold bounty above it.
     */
    public static final ConfigValue<Double> CHAMPION_GLORY = new ConfigValue<>(60.0);

    // ---- Conquest mechanics ----
    public static final ConfigValue<Boolean> CITIES_CAN_FALL = new ConfigValue<>(true);
    /** Barracks upgrade cost in gold. */
    public static final ConfigValue<Integer> BARRACKS_UPGRADE_GOLD = new ConfigValue<>(12);
    /**
     * Pairs with BARRACKS_UPGRADE_GOLD above; each is a separate Integer with no link between them
     * in this class.
     */
    public static final ConfigValue<Integer> MAX_BARRACKS_UPGRADES = new ConfigValue<>(4);
}
