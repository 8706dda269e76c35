/*
 * Declares the mod's whole configuration schema as NeoForge ModConfigSpec values, all defined on
 * one shared builder while the class initializes. Static field initializers and static blocks run
 * in source order, so the push and pop calls placed between fields decide which section of the
 * config file each key lands in; moving a field across a static block moves its key. fileVersion
 * is defined before any push, so it sits at the top level of the file, outside every section. SPEC
 * is built from the builder only after the last section is popped. FILE_VERSION paired with the
 * constant CONFIG_VERSION shows how far a loaded file lags behind the shipped defaults: a file at
 * 2 against a build at 4 is behind.
 */
package com.valtara.backtogreece.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's configuration spec: glory, party, world, city, divine, economy,
 * events, relics, enchantments and legacy settings.
 */
public final class BackToGreeceConfigSpec {
    /**
     * The one builder every value below is defined on. Its push and pop stack is the current
     * section path, so each define call lands under whichever sections are open at that moment of
     * class initialization.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** Which {@link #CONFIG_VERSION} this file was last brought up to; 0 for a file that predates the field. */
    public static final ModConfigSpec.IntValue FILE_VERSION = BUILDER
            .comment("Which release of the mod's defaults this file was last brought up to.",
                "Leave it alone. When it falls behind the build, the mod resets the",
                "handful of values whose defaults have moved since, and says so in the",
                "log -- see the class note in BackToGreeceConfig for why that is not an",
                "impertinence but the only way a corrected default ever reaches anyone.")
            .defineInRange("fileVersion", 0, 0, 1000);

    static {
        // Opens glory. It stays open through the nested weights section and the treachery key, and
        // closes only at the pop that also opens party.
        BUILDER.push("glory");
    }
    /**
     * At the default 2.0 a captain's weight of 25.0 counts as 50 glory, twice the original curve.
     * The lower bound 0.0 leaves every weighted gain at zero.
     */
    public static final ModConfigSpec.DoubleValue GLORY_MULTIPLIER = BUILDER
            .comment("Global multiplier on all weighted glory gains. 1.0 is the original curve, which is a long grind; 5.0 is a \"see the content\" setting for a short playthrough.")
            .defineInRange("gloryMultiplier", 2.0, 0.0, 1000.0);
    /**
     * The range 0.0 to 1.0 is a fraction. 0.0 removes the loss entirely and 1.0 is the most the
     * spec accepts.
     */
    public static final ModConfigSpec.DoubleValue DEATH_PROGRESS_PENALTY = BUILDER
            .comment("Fraction of current-level progress lost when killed by an enemy-nation NPC. Levels are never lost.")
            .defineInRange("deathProgressPenalty", 0.10, 0.0, 1.0);
    public static final ModConfigSpec.BooleanValue PVP_GLORY_ENABLED = BUILDER
            .comment("Whether killing an opposing-nation player awards glory (at Hoplite weight).")
            .define("pvpGloryEnabled", false);

    static {
        // Nested inside glory, so these keys are read from glory.weights in the file, for example
        // glory.weights.captain.
        BUILDER.push("weights");
    }
    /**
     * None of the six weights carries a comment, so the file shows them bare. Their ratios set the
     * kill curve: one captain at 25.0 is worth 500 hostile mobs at 0.05.
     */
    public static final ModConfigSpec.DoubleValue WEIGHT_HOSTILE_MOB = BUILDER.defineInRange("hostileMob", 0.05, 0.0, 1000.0);
    public static final ModConfigSpec.DoubleValue WEIGHT_PEASANT = BUILDER.defineInRange("peasant", 0.25, 0.0, 1000.0);
    public static final ModConfigSpec.DoubleValue WEIGHT_ARCHER = BUILDER.defineInRange("archer", 0.75, 0.0, 1000.0);
    public static final ModConfigSpec.DoubleValue WEIGHT_HOPLITE = BUILDER.defineInRange("hoplite", 1.0, 0.0, 1000.0);
    public static final ModConfigSpec.DoubleValue WEIGHT_ELITE = BUILDER.defineInRange("elite", 3.0, 0.0, 1000.0);
    public static final ModConfigSpec.DoubleValue WEIGHT_CAPTAIN = BUILDER.defineInRange("captain", 25.0, 0.0, 1000.0);
    static {
        // Closes weights only. glory is still open, so the treachery key that follows sits at
        // glory.treacheryMultiplier.
        BUILDER.pop();
    }

    /**
     * At the default 3.0, killing a same-nation hoplite (weight 1.0) costs the glory of three
     * enemy hoplites. A same-nation captain costs 75 weighted glory where an enemy one would earn
     * 25.
     */
    public static final ModConfigSpec.DoubleValue TREACHERY_MULTIPLIER = BUILDER
            .comment("Glory lost for killing one of your own nation, as a multiple of what the same kill would have been worth against the enemy. Levels and bands can be lost. 0 turns treachery off.")
            .defineInRange("treacheryMultiplier", 3.0, 0.0, 100.0);

    static {
        // Closes glory before opening party, so the two are siblings at the top level rather than
        // party nesting inside glory.
        BUILDER.pop();
        BUILDER.push("party");
    }
    /**
     * The range starts at -1 rather than 0 so the sentinel passes the spec's bounds. 0 is then a
     * legal override distinct from it.
     */
    public static final ModConfigSpec.IntValue MAX_PARTY_SIZE_OVERRIDE = BUILDER
            .comment("-1 = use the glory band table.")
            .defineInRange("maxPartySizeOverride", -1, -1, 100);
    /**
     * At the default 3, a member survives two deaths and is lost after the third. 0 is the off
     * switch, which the lower bound permits.
     */
    public static final ModConfigSpec.IntValue PERMADEATH_AFTER_DEATHS = BUILDER
            .comment("Party members are permanently lost after this many deaths. 0 = disabled.")
            .defineInRange("permadeathAfterDeaths", 3, 0, 100);
    /**
     * The lower bound of 1 keeps the interval from ever being zero days.
     */
    public static final ModConfigSpec.IntValue UPKEEP_INTERVAL_DAYS = BUILDER
            .comment("In-game days between upkeep payments for summoned-at-least-once party members.")
            .defineInRange("upkeepIntervalDays", 3, 1, 100);
    public static final ModConfigSpec.BooleanValue FRIENDLY_FIRE_SAME_NATION = BUILDER
            .comment("Whether party members may damage parties of other same-nation players.")
            .define("friendlyFireSameNation", false);

    static {
        // Closes party and opens world as another top-level sibling.
        BUILDER.pop();
        BUILDER.push("world");
    }
    /**
     * No comment is attached, so the file shows only the key, its default and its bounds. The
     * lower bound of 1 keeps the interval from being zero.
     */
    public static final ModConfigSpec.IntValue WAR_GROUP_SPAWN_INTERVAL_MINUTES = BUILDER
            .defineInRange("warGroupSpawnIntervalMinutes", 20, 1, 10000);
    /**
     * Unlike the spawn interval, this may be 0.
     */
    public static final ModConfigSpec.IntValue MAX_CONCURRENT_WAR_GROUPS = BUILDER
            .defineInRange("maxConcurrentWarGroups", 6, 0, 100);
    public static final ModConfigSpec.BooleanValue SIEGES_ENABLED = BUILDER
            .comment("Whether war groups that reach a city start a siege (vs. despawning).")
            .define("siegesEnabled", true);
    public static final ModConfigSpec.BooleanValue NPC_SPAWNERS_ENABLED = BUILDER
            .comment("Set false while editing structures in-game. npc_spawner marker blocks",
                "normally spawn their NPC and delete themselves on their first tick, which",
                "would strip every spawner out of a structure you placed to edit. With this",
                "off they sit inert, so the structure can be re-saved with its markers intact.")
            .define("npcSpawnersEnabled", true);

    static {
        // Closes world and opens city. city stays open across the nested blocks section until the
        // triple pop further down.
        BUILDER.pop();
        BUILDER.push("city");
    }
    /**
     * Both building counts share the 6 to 200 range, and each is checked only against its own
     * bounds.
     */
    public static final ModConfigSpec.IntValue MIN_CITY_BUILDINGS = BUILDER
            .comment("Smallest city, in buildings, counting the megaron and the civic",
                "buildings. A city of 22 is a village: the megaron, a shrine, a market,",
                "a hospital, three barracks and thirteen or so houses and farms.",
                "Since every city now garrisons at least three barracks, seven of any",
                "city's buildings are spoken for before a single house is placed --",
                "which is why the floor sits where it does. Much below twenty and the",
                "place reads as a compound rather than as somewhere people live.")
            .defineInRange("minBuildings", 22, 6, 200);
    /**
     * With the defaults, 22 against 120, each city's roll lands somewhere in a span of 98
     * buildings.
     */
    public static final ModConfigSpec.IntValue MAX_CITY_BUILDINGS = BUILDER
            .comment("Largest city, in buildings. Each city rolls a target between the two,",
                "weighted toward the small end so a great city stays a landmark, and the",
                "walls are drawn to fit it -- up to whatever maxCityDiameter below allows.",
                "A building count whose natural footprint would need more room than that",
                "is simply packed as densely as it fits instead; see maxCityDiameter.")
            .defineInRange("maxBuildings", 120, 6, 200);
    /**
     * The lower bound of 140 sits above the 132 blocks the default minBuildings needs, so no
     * in-range value can fall under it. The default 160 leaves 28 blocks of headroom over that
     * need.
     */
    public static final ModConfigSpec.IntValue MAX_CITY_DIAMETER = BUILDER
            .comment("Hard ceiling on a city's wall footprint (wall to opposite wall,",
                "including both walls), in blocks. maxBuildings alone used to be the only",
                "size knob, and its own doc undersold what that meant: at the default 120",
                "it asks for a footprint of roughly 265 blocks across, more than twice",
                "this cap. This is checked after that sizing math and clamps it down, so",
                "raising maxBuildings past what this allows densifies a city instead of",
                "growing its walls further -- the same graceful crowding a hand-built",
                "layout already falls back on when it runs out of room.",
                "",
                "This is enforced as a veto now, not a clamp (see CityStructure), so a",
                "value below what the smallest city minBuildings allows can actually build",
                "at vetoes every candidate at every site and no city ever generates",
                "anywhere -- not a hypothetical: the default here was 128 and the default",
                "minBuildings (22) has needed 132 ever since a city started garrisoning",
                "three barracks minimum, so out of the box nothing ever placed at all. That",
                "worked out to 108 blocks of civic space alone before a single house or farm",
                "is added, which is what pushed the floor candidate's own natural size past",
                "the old cap. CityStructure now refuses to let this value alone zero out",
                "every city in the world as a second line of defence, but the default and",
                "the floor below are still meant to hold on their own without relying on",
                "that -- do not lower either without re-checking CityPlan.interiorFor's",
                "actual output at the current minBuildings default.")
            .defineInRange("maxCityDiameter", 160, 140, 512);
    /**
     * The default of 6 leaves room for the gate arch, so the smallest city's gateway stands at
     * full height. As with the building counts, nothing here keeps min at or below max.
     */
    public static final ModConfigSpec.IntValue MIN_WALL_HEIGHT = BUILDER
            .comment("Wall height of the smallest city. Must leave room for the gate arch:",
                "below 6 the gateway is cut down to fit.")
            .defineInRange("minWallHeight", 6, 3, 32);
    /**
     * Both wall heights share the 3 to 32 range, checked per key.
     */
    public static final ModConfigSpec.IntValue MAX_WALL_HEIGHT = BUILDER
            .comment("Wall height of the largest city. Cities in between scale with their size,",
                "give or take a block, so how high the wall stands tells you what you are",
                "walking up to before you can count its roofs.")
            .defineInRange("maxWallHeight", 13, 3, 32);
    /**
     * With the default maxWallHeight of 13, the largest city's corner towers stand 13 + 4 = 17
     * blocks high. 0 leaves the towers flush with the wall.
     */
    public static final ModConfigSpec.IntValue TOWER_EXTRA_HEIGHT = BUILDER
            .comment("How far the towers at the corners of the outline rise above the wall.")
            .defineInRange("towerExtraHeight", 4, 0, 16);
    /**
     * Range 1 to 5. At the default 2, a gate passage is two blocks deep.
     */
    public static final ModConfigSpec.IntValue WALL_THICKNESS = BUILDER
            .comment("Wall thickness in blocks. Also the depth of a gateway passage.")
            .defineInRange("wallThickness", 2, 1, 5);
    /**
     * At the default 4, a city emptied of all 40 inhabitants that maxCityPopulation allows by
     * default takes 40 × 4 = 160 real minutes to refill, one at a time.
     */
    public static final ModConfigSpec.IntValue CITIZEN_RESPAWN_MINUTES = BUILDER
            .comment("Real minutes between a city taking in one new inhabitant to replace",
                "one it has lost. A city that has been fought through fills back up",
                "slowly instead of standing empty for the rest of the world's life.",
                "Set to 0 to leave the dead uncounted and the streets empty.")
            .defineInRange("citizenRespawnMinutes", 4, 0, 240);
    /**
     * 0 is within range and caps a city at no inhabitants at all.
     */
    public static final ModConfigSpec.IntValue MAX_CITY_POPULATION = BUILDER
            .comment("Hard ceiling on how many inhabitants a city will ever hold. Counted",
                "across every role that lives in the city, so a city cannot be farmed",
                "into an infinite source of soldiers or coins.")
            .defineInRange("maxCityPopulation", 40, 0, 400);
    public static final ModConfigSpec.BooleanValue PEACEFUL_CITIES = BUILDER
            .comment("Refuse natural monster spawns inside a city's walls. A walled city with",
                "a garrison in it does not have skeletons appearing in its side streets,",
                "and the ones that did were fought by the garrison overnight -- so a city",
                "left alone was quietly short of soldiers by morning. Only the darkness",
                "spawner is refused: spawners, eggs, commands, anything that wanders in",
                "from the fields, and everything the mod itself sends are untouched.")
            .define("peacefulCities", true);
    /**
     * The lower bound of 1 means a conquered city always spends at least one in-game day without a
     * king.
     */
    public static final ModConfigSpec.IntValue CORONATION_DAYS = BUILDER
            .comment("In-game days a conquered city sits kingless before it crowns a new",
                "king of its conqueror's nation on its own -- no siege can be run against",
                "it and no soldiers return to its garrison until it does. Time spent",
                "under siege counts toward this, since the clock starts at the old king's",
                "death, not at the moment the city actually falls.")
            .defineInRange("coronationDays", 3, 1, 60);

    static {
        // comment() before push() attaches the note to the section itself. Because blocks opens
        // inside city, keys resolve as city.blocks.mycenae.wall and city.blocks.troy.wall.
        BUILDER
            .comment("The blocks each nation's walls, streets and ground are laid in.",
                "Full block IDs; an unknown one falls back to the built-in default.")
            .push("blocks");
        BUILDER.push("mycenae");
    }
    /**
     * define with only a default attaches no validator, so the spec accepts any string for these
     * block keys.
     */
    public static final ModConfigSpec.ConfigValue<String> MYCENAE_WALL = BUILDER.define("wall", "minecraft:stone_bricks");
    public static final ModConfigSpec.ConfigValue<String> MYCENAE_ACCENT = BUILDER
            .comment("Battlement merlons and gate lintels.")
            .define("accent", "minecraft:deepslate_bricks");
    public static final ModConfigSpec.ConfigValue<String> MYCENAE_GROUND = BUILDER.define("ground", "minecraft:grass_block");
    public static final ModConfigSpec.ConfigValue<String> MYCENAE_ROAD = BUILDER.define("road", "minecraft:gravel");
    public static final ModConfigSpec.ConfigValue<String> MYCENAE_FOUNDATION = BUILDER
            .comment("Packed under every column down to solid ground.")
            .define("foundation", "minecraft:stone");
    static {
        // Closes mycenae only. troy then opens as its sibling under blocks and reuses the same
        // five key names.
        BUILDER.pop();
        BUILDER.push("troy");
    }
    /**
     * Both nations share minecraft:gravel for roads; the other four keys differ between them.
     */
    public static final ModConfigSpec.ConfigValue<String> TROY_WALL = BUILDER.define("wall", "minecraft:smooth_sandstone");
    public static final ModConfigSpec.ConfigValue<String> TROY_ACCENT = BUILDER.define("accent", "minecraft:terracotta");
    public static final ModConfigSpec.ConfigValue<String> TROY_GROUND = BUILDER.define("ground", "minecraft:sand");
    public static final ModConfigSpec.ConfigValue<String> TROY_ROAD = BUILDER.define("road", "minecraft:gravel");
    public static final ModConfigSpec.ConfigValue<String> TROY_FOUNDATION = BUILDER.define("foundation", "minecraft:sandstone");
    static {
        // Three pops unwind troy, blocks and city in that order, returning to the top level before
        // divine opens. With one pop fewer, divine would nest inside city.
        BUILDER.pop();
        BUILDER.pop();
        BUILDER.pop();
        BUILDER.push("divine");
    }
    public static final ModConfigSpec.IntValue MAX_ALTARS_PER_GOD = BUILDER
            .comment("Maximum altars a single player may claim per god.")
            .defineInRange("maxAltarsPerGod", 3, 1, 100);
    public static final ModConfigSpec.IntValue FAVOR_PER_ALTAR = BUILDER
            .defineInRange("favorPerAltar", 35, 1, 120);
    public static final ModConfigSpec.BooleanValue RIVALRY_ENABLED = BUILDER
            .comment("Whether sacrificing to a god drains favor with rival gods.")
            .define("rivalryEnabled", true);
    /**
     * The lower bound 0 is the permanent setting. The upper bound 1440 is one full real day in
     * minutes.
     */
    public static final ModConfigSpec.IntValue BLESSING_MINUTES = BUILDER
            .comment("How long a god's standing blessing lasts after a sacrifice, in real",
                "minutes. The tier-1 gifts -- Poseidon's breath underwater, Athena's",
                "guard, Hades' eye for ore -- run on this clock and lapse when it does,",
                "so an altar is somewhere you come back to rather than somewhere you",
                "went once. Favor itself is not lost; only the blessing goes quiet.",
                "Set to 0 to make them permanent again.")
            .defineInRange("blessingMinutes", 20, 0, 1440);

    static {
        // Closes divine and opens economy.
        BUILDER.pop();
        BUILDER.push("economy");
    }
    public static final ModConfigSpec.BooleanValue CHARONS_OBOL_ENABLED = BUILDER
            .comment("Whether dying with a gold coin in your inventory spends the coin and",
                "saves everything else. Off by default: overruling keepInventory on a",
                "condition this easy to meet by accident reads as a bug, not a myth.")
            .define("charonsObolEnabled", false);
    public static final ModConfigSpec.BooleanValue TRIBUTE_ENABLED = BUILDER
            .comment("Whether a conquered city's king pays out an accruing silver tribute",
                "when you speak to him. A nation's own founding capital never accrues",
                "anything -- only a city taken by siege does.")
            .define("tributeEnabled", true);

    static {
        // Closes economy. The stack is empty here, so opening events in a separate static block
        // nests nothing.
        BUILDER.pop();
    }

    static {
        // comment() before push() places this text above the events table itself rather than above
        // any one key.
        BUILDER
            .comment("Something happens every minDays to maxDays, and how far toward",
                "minDays depends on how well the best-standing player online stands",
                "with any one god. Attention is not protection: a player the gods have",
                "noticed gets the gifts and the reprisals alike, more often. Set both",
                "to the same number for a fixed cadence.")
            .push("events");
    }
    /**
     * Against the default maximum of 30, a player at a god's third tier waits a third as long as
     * one no god has heard of. Both bounds accept 0.
     */
    public static final ModConfigSpec.IntValue MIN_DAYS_BETWEEN_EVENTS = BUILDER
            .comment("In-game days between events for a player at a god's third tier.")
            .defineInRange("minDaysBetweenEvents", 10, 0, 400);
    public static final ModConfigSpec.IntValue MAX_DAYS_BETWEEN_EVENTS = BUILDER
            .comment("In-game days between events for a player no god has heard of.")
            .defineInRange("maxDaysBetweenEvents", 30, 0, 400);
    /**
     * Eleven uncommented toggles follow, one per named event, and every one defaults to true.
     */
    public static final ModConfigSpec.BooleanValue TROJAN_HORSE_ENABLED = BUILDER
            .define("trojanHorseEnabled", true);
    public static final ModConfigSpec.BooleanValue POSEIDON_STORM_ENABLED = BUILDER
            .define("poseidonStormEnabled", true);
    public static final ModConfigSpec.BooleanValue ZEUS_JUDGMENT_ENABLED = BUILDER
            .define("zeusJudgmentEnabled", true);
    public static final ModConfigSpec.BooleanValue ZEUS_WARRIORS_ENABLED = BUILDER
            .define("zeusWarriorsEnabled", true);
    public static final ModConfigSpec.BooleanValue HADES_RISING_ENABLED = BUILDER
            .define("hadesRisingEnabled", true);
    public static final ModConfigSpec.BooleanValue HERA_ENVY_ENABLED = BUILDER
            .define("heraEnvyEnabled", true);
    public static final ModConfigSpec.BooleanValue HERMES_CARAVAN_ENABLED = BUILDER
            .define("hermesCaravanEnabled", true);
    public static final ModConfigSpec.BooleanValue ARTEMIS_HUNT_ENABLED = BUILDER
            .define("artemisHuntEnabled", true);
    public static final ModConfigSpec.BooleanValue DIONYSUS_RITES_ENABLED = BUILDER
            .define("dionysusRitesEnabled", true);
    public static final ModConfigSpec.BooleanValue NEMEAN_BEAST_ENABLED = BUILDER
            .define("nemeanBeastEnabled", true);
    public static final ModConfigSpec.BooleanValue ERIS_APPLE_ENABLED = BUILDER
            .define("erisAppleEnabled", true);

    static {
        // Closes events and opens relics.
        BUILDER.pop();
        BUILDER.push("relics");
    }
    /**
     * The range stops at 1, which is one tree per chunk on average. The default 12000 is twelve
     * thousand times sparser.
     */
    public static final ModConfigSpec.IntValue OLIVE_TREE_RARITY = BUILDER
            .comment("One olive tree per this many chunks, on average. 12000 chunks is",
                "roughly one tree in a thousand-block radius, which is a long walk --",
                "lower it if you would rather find one than hear about one.")
            .defineInRange("oliveTreeRarity", 12000, 1, 100000);
    public static final ModConfigSpec.BooleanValue RELICS_REQUIRED_AT_ALTARS = BUILDER
            .comment("Whether each god's altar rite needs that god's relic to finish.",
                "Turning this off leaves the relics as pure consumables and makes",
                "divine favor reachable without ever leaving the neighbourhood.")
            .define("relicsRequiredAtAltars", true);

    static {
        // Closes relics. The enchantments section opens in the same static block with its own
        // note.
        BUILDER.pop();

        BUILDER
            .comment("The five god enchantments. They are in the enchanting table",
                "pool, but the table offers one only once its god has taught it to you",
                "through favor, and never above the level taught.")
            .push("enchantments");
    }
    public static final ModConfigSpec.BooleanValue GOD_ENCHANTMENTS_ENABLED = BUILDER
            .define("godEnchantmentsEnabled", true);
    /**
     * At 0.10, one hit in ten calls the storm on average, further limited by the cooldown below.
     */
    public static final ModConfigSpec.DoubleValue ZEUS_STRIKE_CHANCE = BUILDER
            .comment("Chance that a hit calls the storm down. Flat, not per level: the level decides how many bolts fall and how hard they land, not how often.")
            .defineInRange("zeusStrikeChance", 0.10, 0.0, 1.0);
    /**
     * 0 removes the cooldown. At 5 seconds, even a fast run of lucky rolls yields at most one
     * strike per player per five seconds.
     */
    public static final ModConfigSpec.IntValue ZEUS_STRIKE_COOLDOWN_SECONDS = BUILDER
            .comment("Minimum seconds between two of a player's lightning strikes, so a run of good rolls cannot chain them.")
            .defineInRange("zeusStrikeCooldownSeconds", 5, 0, 600);
    static {
        // Closes enchantments and opens legacy, the last section.
        BUILDER.pop();

        BUILDER.push("legacy");
    }
    /**
     * 0 pays no gold for a champion.
     */
    public static final ModConfigSpec.IntValue CHAMPION_BOUNTY_GOLD = BUILDER
            .comment("Gold coins paid for killing a city's named champion.")
            .defineInRange("championBountyGold", 6, 0, 64);
    /**
     * The default 60.0 is worth 2.4 captains at weight 25.0.
     */
    public static final ModConfigSpec.DoubleValue CHAMPION_GLORY = BUILDER
            .comment("Weighted glory for killing a named champion. A captain is 25.")
            .defineInRange("championGlory", 60.0, 0.0, 1000.0);
    public static final ModConfigSpec.BooleanValue CITIES_CAN_FALL = BUILDER
            .comment("Whether a siege that kills every defender flips the city to the besieging nation.")
            .define("citiesCanFall", true);
    public static final ModConfigSpec.IntValue BARRACKS_UPGRADE_GOLD = BUILDER
            .comment("Gold coins for one barracks upgrade; each adds a warband slot.")
            .defineInRange("barracksUpgradeGold", 12, 1, 128);
    /**
     * At the defaults, buying every slot costs 4 × 12 = 48 gold coins. 0 leaves nothing to buy.
     */
    public static final ModConfigSpec.IntValue MAX_BARRACKS_UPGRADES = BUILDER
            .comment("How many warband slots can be bought in total.")
            .defineInRange("maxBarracksUpgrades", 4, 0, 16);
    static {
        // Closes legacy. The stack is back at the top level before SPEC is built.
        BUILDER.pop();
    }

    /**
     * Built after every initializer above has run. Anything defined on BUILDER after this line
     * would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Version of the shipped defaults. A config file whose {@link #FILE_VERSION}
     * is behind this has the values whose defaults moved since reset.
     */
    public static final int CONFIG_VERSION = 4;

    /**
     * Private constructor: the class holds only static handles and constants and is never
     * instantiated.
     */
    private BackToGreeceConfigSpec() {}
}
