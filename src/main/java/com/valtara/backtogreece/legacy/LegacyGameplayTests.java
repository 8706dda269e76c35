/*
 * Runs a fixed sequence of server-side gameplay checks on the mod's registries, altars, NPCs,
 * commands, events and world generators, then writes a text report and stops the server. run
 * resets the shared static tallies and passes each check to test, which turns any thrown Throwable
 * into a FAIL line so the later checks still run. writeReport then dumps RESULTS with a summary.
 * Checks build their fixtures through shared helpers: player makes chat-recording fake players,
 * npc spawns NPCs, testPos picks surface positions near the world spawn, and give and
 * clearInventory set inventories. All checks share one world, so most of them remove the blocks
 * and entities they create.
 */
package com.valtara.backtogreece.legacy;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Server-side gameplay tests for the legacy subsystems. */
public final class LegacyGameplayTests {
    /**
     * One line per check, in run order, either "PASS | name" or "FAIL | name | ExceptionType:
     * message"; cleared at the start of run so the report covers only the latest run.
     */
    private static final List<String> RESULTS = new ArrayList<>();
    private static int passed;
    private static int failed;
    /**
     * Never reset by run, so it keeps rising across runs; it keeps fake-player names distinct, and
     * its value modulo 10 spreads players over ten z offsets.
     */
    private static int playerNumber;

    /**
     * Entry point. Counters are reset here and not in writeReport, so the summary counts only this
     * run's checks.
     */
    public static void run(MinecraftServer server) {
        RESULTS.clear();
        passed = 0;
        failed = 0;
        // The world for dimension 0 is fetched once and shared by every world-based check.
        WorldServer world = server.func_71218_a(0);
        test("registries and recipes", LegacyGameplayTests::registriesAndRecipes);
        test("player data, favor, and death clone", () -> playerData(world));
        test("all five altar rites and repeat hints", () -> altars(world));
        test("king allegiance", () -> kingAllegiance(world));
        test("merchant coin exchange", () -> merchantExchange(world));
        test("recruiting, ownership, and NPC persistence", () -> recruiting(world));
        test("farmer war-horse sale", () -> farmerSale(world));
        test("chariot fitting, mounting, and persistence", () -> chariot(world));
        test("guide, login gift, and altar compass", () -> guideAndCompass(world));
        test("warband, boon, status, and renounce commands", () -> commands(server, world));
        test("passive favor effects", () -> passiveFavor(world));
        test("enemy kill glory", () -> enemyKillGlory(world));
        test("Trojan Horse burn and ambush choices", () -> trojanHorse(world));
        test("olive branch leaf drop", LegacyGameplayTests::oliveLeaves);
        test("all five recurring event spawns", () -> events(world));
        test("temple world generation", () -> templeWorldgen(world));
        test("city world generation and population", () -> cityWorldgen(world));
        // The report is written before the server is asked to stop; if writing throws, run exits
        // with a RuntimeException and the stop call is never reached.
        writeReport();
        server.func_71263_m();
    }

    /**
     * Lets check bodies throw checked exceptions, which the reflective calls in the event and
     * world-generation checks need.
     */
    @FunctionalInterface private interface CheckedTest { void run() throws Exception; }

    /**
     * Catches Throwable rather than Exception because require signals failure with AssertionError,
     * which is an Error; the stack trace is printed and the run moves on to the next check.
     */
    private static void test(String name, CheckedTest body) {
        try {
            body.run();
            passed++;
            RESULTS.add("PASS | " + name);
        } catch (Throwable throwable) {
            failed++;
            RESULTS.add("FAIL | " + name + " | " + throwable.getClass().getSimpleName()
                    + ": " + throwable.getMessage());
            throwable.printStackTrace();
        }
    }

    /** Verifies registered items, blocks, sounds, entities and recipes. */
    private static void registriesAndRecipes() {
        // Each item must have a registry name, and the Forge item registry must map that name back
        // to this exact instance; the comparison is by identity.
        for (Item item : ModContent.ITEMS) {
            require(item.getRegistryName() != null, "unnamed item");
            require(ForgeRegistries.ITEMS.getValue(item.getRegistryName()) == item, "missing item " + item.getRegistryName());
        }
        for (Block block : ModContent.BLOCKS) {
            require(block.getRegistryName() != null, "unnamed block");
            require(ForgeRegistries.BLOCKS.getValue(block.getRegistryName()) == block, "missing block " + block.getRegistryName());
            // Item.func_150898_a gives the air item for a block with no registered item form, so
            // this catches blocks registered without an ItemBlock.
            require(Item.func_150898_a(block) != Items.field_190931_a, "missing block item " + block.getRegistryName());
        }
        // Sound ids are looked up under the mod namespace through id, so each must be registered
        // as backtogreece:name.
        for (String id : new String[] {"coin_paid", "event_begins", "glory_up", "sacrifice_accepted", "relic_blessing",
                "renounce", "siege_begun", "oath_sworn", "horse_opens"}) {
            require(ForgeRegistries.SOUND_EVENTS.containsKey(id(id)), "missing sound " + id);
        }
        require(EntityList.getClass(id("greek_npc")) == EntityGreekNpc.class, "Greek NPC entity id unresolved");
        require(EntityList.getClass(id("war_horse")) == EntityWarHorse.class, "war horse entity id unresolved");
        // Each listed recipe must exist under the mod namespace and have a non-empty result stack.
        for (String recipe : new String[] {"altar", "bronze_from_silver", "chariot_kit", "gold_from_silver",
                "guide_book", "oath_compass", "silver_from_bronze", "silver_from_gold", "trojan_horse"}) {
            IRecipe value = ForgeRegistries.RECIPES.getValue(id(recipe));
            require(value != null, "missing recipe " + recipe);
            require(!value.func_77571_b().func_190926_b(), "empty recipe output " + recipe);
        }
        // The altar item's metadata 0 to 4 selects the god, and each translation key must end with
        // the lower-cased AltarBlock.GODS entry at that index. The other checks rely on the same
        // god index order.
        for (int god = 0; god < 5; god++) {
            ItemStack stack = new ItemStack(Item.func_150898_a(ModContent.ALTAR), 1, god);
            require(stack.func_77977_a().endsWith(AltarBlock.GODS[god].toLowerCase()), "wrong altar variant " + god);
        }
    }

    /**
     * Traces favor and glory arithmetic on a fresh player. Favor1 and Favor3 start at 30; adding
     * 25 to god 3 must give 55, drop god 1 from 30 to 20, and leave god 4 at 0 rather than
     * negative. Adding 1000 caps god 3 at 100, and glory 12 minus 999 floors at 0. The final glory
     * of 42 is the value the clone must carry over.
     */
    private static void playerData(WorldServer world) {
        RecordingPlayer player = player(world);
        PlayerLegacyData.setNation(player, PlayerLegacyData.TROY);
        PlayerLegacyData.addGlory(player, 12);
        // Favor is written straight into the player's data tag under "Favor" plus the god index,
        // bypassing addFavor so the starting values are exact.
        PlayerLegacyData.get(player).func_74768_a("Favor1", 30);
        PlayerLegacyData.get(player).func_74768_a("Favor3", 30);
        PlayerLegacyData.addFavor(player, 3, 25);
        require(PlayerLegacyData.favor(player, 3) == 55, "Athena favor not added");
        require(PlayerLegacyData.favor(player, 4) == 0, "Ares rivalry not clamped");
        require(PlayerLegacyData.favor(player, 1) == 20, "Poseidon rivalry not applied");
        PlayerLegacyData.addFavor(player, 3, 1000);
        require(PlayerLegacyData.favor(player, 3) == 100, "favor upper bound failed");
        PlayerLegacyData.addGlory(player, -999);
        require(PlayerLegacyData.glory(player) == 0, "glory lower bound failed");
        PlayerLegacyData.addGlory(player, 42);
        PlayerLegacyData.claim(player, "test-claim");

        RecordingPlayer clone = player(world);
        // The clone handler is called directly rather than through the event bus; the third
        // argument marks the clone as caused by death, the case where data must survive respawn.
        new LegacyEvents().clone(new PlayerEvent.Clone(clone, player, true));
        require(PlayerLegacyData.nation(clone) == PlayerLegacyData.TROY, "nation did not clone");
        require(PlayerLegacyData.glory(clone) == 42, "glory did not clone");
        require(PlayerLegacyData.hasClaim(clone, "test-claim"), "altar claims did not clone");
    }

    /** Completes every altar rite, checks repeat-use hints, compactness and exactly-once rewards. */
    private static void altars(WorldServer world) {
        // Per-god offerings by the same god index as AltarBlock.GODS: primary[god] must be given
        // in amount[god] units, then relic[god] once.
        Item[] primary = {ModContent.GOLD_COIN, Items.field_151115_aP, Items.field_151078_bh, Items.field_151166_bC,
                Items.field_151042_j};
        Item[] relic = {ModContent.GOLDEN_FLEECE, ModContent.NEREIDS_PEARL, ModContent.ASPHODEL_BLOOM,
                ModContent.OLIVE_BRANCH, ModContent.ADAMANT_SHARD};
        int[] amount = {8, 16, 10, 8, 16};
        // Each god gets a new player, so favor starts at 0 and the reward can be checked as
        // exactly 25. Each altar is placed 3 blocks further along x at z offset 20.
        for (int god = 0; god < 5; god++) {
            RecordingPlayer player = player(world);
            BlockPos pos = testPos(world, 20 + god * 3, 20);
            world.func_180501_a(pos, ModContent.ALTAR.func_176223_P(), 3);
            AltarBlock.TileAltar altar = (AltarBlock.TileAltar) world.func_175625_s(pos);
            require(altar != null, "altar tile missing for " + AltarBlock.GODS[god]);
            // The default altar state carries no god, so the tile is set explicitly before any
            // rite.
            altar.setGod(god);
            clearInventory(player);
            player.messages.clear();
            altar.activate(player, EnumHand.MAIN_HAND);
            // An empty-handed first click must answer with exactly one message, an instruction
            // starting with "Offer ".
            require(player.messages.size() == 1 && player.messages.get(0).startsWith("Offer "),
                    "first altar instruction unclear");

            player.messages.clear();
            altar.activate(player, EnumHand.MAIN_HAND);
            // A second empty-handed click by the same player must send two lines, the second
            // naming where the relic comes from and kept under 120 characters.
            require(player.messages.size() == 2, "repeat click did not add relic source for " + AltarBlock.GODS[god]);
            require(player.messages.get(1).length() < 120, "relic source is too long for " + AltarBlock.GODS[god]);

            clearInventory(player);
            give(player, primary[god], amount[god]);
            altar.activate(player, EnumHand.MAIN_HAND);
            // The whole primary offering must be used up. Because give fills only slot 0, a count
            // of 0 means the full stack was taken.
            require(PlayerLegacyData.count(player, primary[god]) == 0, "primary offering not consumed for " + AltarBlock.GODS[god]);

            give(player, relic[god], 1);
            altar.activate(player, EnumHand.MAIN_HAND);
            // Claims are keyed as "dimension:x:y:z"; for example an altar at 120, 64, 20 in
            // dimension 0 gives "0:120:64:20".
            String key = world.field_73011_w.getDimension() + ":" + pos.func_177958_n() + ":" + pos.func_177956_o()
                    + ":" + pos.func_177952_p();
            require(PlayerLegacyData.hasClaim(player, key), "altar claim missing for " + AltarBlock.GODS[god]);
            require(PlayerLegacyData.favor(player, god) == 25, "favor not granted for " + AltarBlock.GODS[god]);
            require(PlayerLegacyData.count(player, relic[god]) == 0, "relic not consumed for " + AltarBlock.GODS[god]);

            player.messages.clear();
            altar.activate(player, EnumHand.MAIN_HAND);
            // After the claim, one more click must refuse with a message containing "already
            // completed", so the favor reward is granted only once per altar.
            require(contains(player.messages, "already completed"), "completed altar did not refuse repeat claim");
            // The altar block is cleared so the next god's altar, and later compass checks, do not
            // find this one.
            world.func_175698_g(pos);
        }
    }

    /**
     * Interacting with a Mycenae king must set the player's nation to Mycenae; a second
     * interaction must explain "already serve" instead of swearing again.
     */
    private static void kingAllegiance(WorldServer world) {
        RecordingPlayer player = player(world);
        EntityGreekNpc king = npc(world, PlayerLegacyData.MYCENAE, EntityGreekNpc.KING);
        king.func_184645_a(player, EnumHand.MAIN_HAND);
        require(PlayerLegacyData.nation(player) == PlayerLegacyData.MYCENAE, "king did not set allegiance");
        player.messages.clear();
        king.func_184645_a(player, EnumHand.MAIN_HAND);
        require(contains(player.messages, "already serve"), "repeat oath was not explained");
        king.func_70106_y();
    }

    /**
     * Two fresh players test the exchange rates: 8 bronze for 1 silver, and 8 silver for 1 gold.
     */
    private static void merchantExchange(WorldServer world) {
        EntityGreekNpc merchant = npc(world, PlayerLegacyData.TROY, EntityGreekNpc.MERCHANT);
        RecordingPlayer bronze = player(world);
        give(bronze, ModContent.BRONZE_COIN, 8);
        merchant.func_184645_a(bronze, EnumHand.MAIN_HAND);
        require(PlayerLegacyData.count(bronze, ModContent.BRONZE_COIN) == 0, "bronze not spent");
        require(PlayerLegacyData.count(bronze, ModContent.SILVER_COIN) == 1, "silver not received");
        RecordingPlayer silver = player(world);
        give(silver, ModContent.SILVER_COIN, 8);
        merchant.func_184645_a(silver, EnumHand.MAIN_HAND);
        require(PlayerLegacyData.count(silver, ModContent.GOLD_COIN) == 1, "gold not received");
        merchant.func_70106_y();
    }

    /**
     * A Troy player with 5 silver recruits a Troy hoplite, which must take every coin and record
     * the player as owner.
     */
    private static void recruiting(WorldServer world) {
        RecordingPlayer player = player(world);
        PlayerLegacyData.setNation(player, PlayerLegacyData.TROY);
        give(player, ModContent.SILVER_COIN, 5);
        EntityGreekNpc soldier = npc(world, PlayerLegacyData.TROY, EntityGreekNpc.HOPLITE);
        soldier.func_184645_a(player, EnumHand.MAIN_HAND);
        require(soldier.isOwnedBy(player), "soldier was not recruited");
        require(PlayerLegacyData.count(player, ModContent.SILVER_COIN) == 0, "recruitment cost not paid");

        // Round-trips the soldier through NBT into a new, unspawned entity to check that role,
        // nation and owner are all saved and restored.
        NBTTagCompound tag = new NBTTagCompound();
        soldier.func_189511_e(tag);
        EntityGreekNpc copy = new EntityGreekNpc(world);
        copy.func_70020_e(tag);
        require(copy.getRole() == EntityGreekNpc.HOPLITE && copy.getNation() == PlayerLegacyData.TROY,
                "NPC role or nation did not persist");
        require(copy.isOwnedBy(player), "NPC owner did not persist");

        // A Mycenae player offering to a Troy hoplite must be refused, keep all 5 coins and not
        // become owner.
        RecordingPlayer enemy = player(world);
        PlayerLegacyData.setNation(enemy, PlayerLegacyData.MYCENAE);
        give(enemy, ModContent.SILVER_COIN, 5);
        EntityGreekNpc unclaimed = npc(world, PlayerLegacyData.TROY, EntityGreekNpc.HOPLITE);
        unclaimed.func_184645_a(enemy, EnumHand.MAIN_HAND);
        require(!unclaimed.isOwnedBy(enemy), "enemy recruited a soldier");
        require(PlayerLegacyData.count(enemy, ModContent.SILVER_COIN) == 5, "enemy recruitment spent coins");
        soldier.func_70106_y(); copy.func_70106_y(); unclaimed.func_70106_y();
    }

    /**
     * Eight gold bought from a farmer must be paid in full and add exactly one live war horse to
     * the world.
     */
    private static void farmerSale(WorldServer world) {
        RecordingPlayer player = player(world);
        give(player, ModContent.GOLD_COIN, 8);
        EntityGreekNpc farmer = npc(world, PlayerLegacyData.TROY, EntityGreekNpc.FARMER);
        int before = count(world, EntityWarHorse.class);
        farmer.func_184645_a(player, EnumHand.MAIN_HAND);
        require(PlayerLegacyData.count(player, ModContent.GOLD_COIN) == 0, "horse price not paid");
        require(count(world, EntityWarHorse.class) == before + 1, "farmer did not spawn a war horse");
        // Kills every war horse in the world, not only the one spawned here.
        cleanup(world, EntityWarHorse.class);
        farmer.func_70106_y();
    }

    /**
     * The horse is spawned one block east of the player. The first interaction with the kit in
     * hand fits the chariot; the second, now empty-handed, mounts the player.
     */
    private static void chariot(WorldServer world) {
        RecordingPlayer player = player(world);
        EntityWarHorse horse = new EntityWarHorse(world);
        horse.func_70107_b(player.field_70165_t + 1, player.field_70163_u, player.field_70161_v);
        world.func_72838_d(horse);
        give(player, ModContent.CHARIOT_KIT, 1);
        horse.func_184645_a(player, EnumHand.MAIN_HAND);
        require(horse.hasChariot(), "chariot kit did not fit");
        require(PlayerLegacyData.count(player, ModContent.CHARIOT_KIT) == 0, "chariot kit not consumed");

        horse.func_184645_a(player, EnumHand.MAIN_HAND);
        require(player.func_184218_aH() && player.func_184187_bx() == horse, "player did not mount chariot horse");
        // The standing pose must follow the riding state: on while mounted, off after dismounting.
        require(EntityWarHorse.usesStandingPose(player), "mounted chariot did not select the standing pose");
        // The chariot flag is checked on an NBT copy taken while the player is still mounted.
        NBTTagCompound tag = new NBTTagCompound();
        horse.func_189511_e(tag);
        EntityWarHorse copy = new EntityWarHorse(world);
        copy.func_70020_e(tag);
        require(copy.hasChariot(), "chariot state did not persist");
        player.func_184210_p();
        require(!EntityWarHorse.usesStandingPose(player), "standing pose remained after dismounting");
        horse.func_70106_y(); copy.func_70106_y();
    }

    /**
     * The login handler runs twice for the same player, and the guide book must still be given
     * only once.
     */
    private static void guideAndCompass(WorldServer world) {
        RecordingPlayer player = player(world);
        LegacyEvents events = new LegacyEvents();
        events.login(new net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent(player));
        events.login(new net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent(player));
        require(PlayerLegacyData.count(player, ModContent.GUIDE_BOOK) == 1, "guide was not given exactly once");

        clearInventory(player); give(player, ModContent.GUIDE_BOOK, 1);
        player.messages.clear();
        // Using the guide must send exactly four chat lines, each under 120 characters.
        ModContent.GUIDE_BOOK.func_77659_a(world, player, EnumHand.MAIN_HAND);
        require(player.messages.size() == 4, "guide did not show four concise instructions");
        for (String line : player.messages) require(line.length() < 120, "guide line is too long");

        // An altar is placed so the compass has a target; it is removed after the check.
        BlockPos altarPos = testPos(world, 50, 20);
        world.func_180501_a(altarPos, ModContent.ALTAR.func_176223_P(), 3);
        clearInventory(player); give(player, ModContent.OATH_COMPASS, 1);
        player.messages.clear();
        ModContent.OATH_COMPASS.func_77659_a(world, player, EnumHand.MAIN_HAND);
        require(contains(player.messages, "Nearest altar:"), "compass did not locate altar");
        world.func_175698_g(altarPos);
    }

    /**
     * Drives the command handler directly with the fake player as sender. The player first
     * recruits a soldier with 5 silver, so warband has a follower to act on.
     */
    private static void commands(MinecraftServer server, WorldServer world) throws Exception {
        RecordingPlayer player = player(world);
        PlayerLegacyData.setNation(player, PlayerLegacyData.TROY);
        EntityGreekNpc soldier = npc(world, PlayerLegacyData.TROY, EntityGreekNpc.HOPLITE);
        give(player, ModContent.SILVER_COIN, 5);
        soldier.func_184645_a(player, EnumHand.MAIN_HAND);
        LegacyCommand command = new LegacyCommand();
        command.func_184881_a(server, player, new String[] {"warband"});
        // warband toggles: the first call dismisses the soldier and the second brings it back.
        require(soldier.isDismissed(), "warband command did not dismiss soldier");
        command.func_184881_a(server, player, new String[] {"warband"});
        require(!soldier.isDismissed(), "warband command did not summon soldier");

        // Favor for god 1 is set to the full 100 before boons are asked for.
        PlayerLegacyData.get(player).func_74768_a("Favor1", 100);
        command.func_184881_a(server, player, new String[] {"boon", "lesser"});
        require(player.func_70644_a(MobEffects.field_76427_o), "lesser Poseidon boon missing");
        // Each boon must store a cooldown in the player data that ends after the current world
        // time: BoonCooldown2 for the lesser boon, BoonCooldown3 for the greater.
        require(PlayerLegacyData.get(player).func_74763_f("BoonCooldown2") > world.func_82737_E(),
                "lesser cooldown missing");
        command.func_184881_a(server, player, new String[] {"boon", "greater"});
        require(PlayerLegacyData.get(player).func_74763_f("BoonCooldown3") > world.func_82737_E(),
                "greater cooldown missing");

        player.messages.clear();
        command.func_184881_a(server, player, new String[] {"status"});
        // status must print exactly two lines.
        require(player.messages.size() == 2, "status command output incomplete");

        // The fresh player starts with 0 glory, so adding 20 and renouncing must leave 10, half
        // the total, with nation reset to NONE.
        PlayerLegacyData.addGlory(player, 20);
        command.func_184881_a(server, player, new String[] {"renounce"});
        require(PlayerLegacyData.nation(player) == PlayerLegacyData.NONE && PlayerLegacyData.glory(player) == 10,
                "renounce did not clear nation and halve glory");
        soldier.func_70106_y();
    }

    /**
     * Sets favor 20 for all five gods, stands the player in a placed water block, updates the
     * player's water state, fixes ticksExisted at 40 and runs the end-of-tick handler once. One
     * potion effect per god must then be active.
     */
    private static void passiveFavor(WorldServer world) {
        RecordingPlayer player = player(world);
        for (int god = 0; god < 5; god++) PlayerLegacyData.get(player).func_74768_a("Favor" + god, 20);
        BlockPos water = testPos(world, 60, 20);
        world.func_180501_a(water, Blocks.field_150355_j.func_176223_P(), 3);
        player.func_70107_b(water.func_177958_n() + 0.5, water.func_177956_o(), water.func_177952_p() + 0.5);
        player.func_70072_I();
        player.field_70173_aa = 40;
        new LegacyEvents().playerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        for (Potion potion : new Potion[] {MobEffects.field_76424_c, MobEffects.field_76427_o, MobEffects.field_76429_m,
                MobEffects.field_76422_e, MobEffects.field_76420_g}) {
            require(player.func_70644_a(potion), "missing passive effect " + potion.func_76393_a());
        }
        world.func_175698_g(water);
    }

    /**
     * Killing an enemy-nation captain must give a Troy player 10 glory. A later kill of a
     * same-nation captain must leave glory at 10.
     */
    private static void enemyKillGlory(WorldServer world) {
        RecordingPlayer player = player(world);
        PlayerLegacyData.setNation(player, PlayerLegacyData.TROY);
        EntityGreekNpc enemy = npc(world, PlayerLegacyData.MYCENAE, EntityGreekNpc.CAPTAIN);
        LegacyEvents events = new LegacyEvents();
        events.death(new LivingDeathEvent(enemy, DamageSource.func_76365_a(player)));
        require(PlayerLegacyData.glory(player) == 10, "enemy captain glory incorrect");

        EntityGreekNpc ally = npc(world, PlayerLegacyData.TROY, EntityGreekNpc.CAPTAIN);
        events.death(new LivingDeathEvent(ally, DamageSource.func_76365_a(player)));
        require(PlayerLegacyData.glory(player) == 10, "ally incorrectly granted glory");
        enemy.func_70106_y(); ally.func_70106_y();
    }

    /**
     * Two Trojan Horse blocks are activated by a Troy player. With the given item in hand the
     * horse must vanish and give one adamant shard; with an empty inventory it must vanish and
     * release eight Greek NPCs.
     */
    private static void trojanHorse(WorldServer world) {
        RecordingPlayer player = player(world);
        PlayerLegacyData.setNation(player, PlayerLegacyData.TROY);
        BlockPos burn = testPos(world, 70, 20);
        world.func_180501_a(burn, ModContent.TROJAN_HORSE.func_176223_P(), 3);
        give(player, Items.field_151033_d, 1);
        ModContent.TROJAN_HORSE.func_180639_a(world, burn, world.func_180495_p(burn), player,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        require(world.func_175623_d(burn), "burned horse block remained");
        require(PlayerLegacyData.count(player, ModContent.ADAMANT_SHARD) == 1, "Troy burn reward incorrect");

        clearInventory(player);
        BlockPos ambush = testPos(world, 75, 20);
        world.func_180501_a(ambush, ModContent.TROJAN_HORSE.func_176223_P(), 3);
        int before = count(world, EntityGreekNpc.class);
        ModContent.TROJAN_HORSE.func_180639_a(world, ambush, world.func_180495_p(ambush), player,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        require(world.func_175623_d(ambush), "opened horse block remained");
        require(count(world, EntityGreekNpc.class) == before + 8, "Trojan Horse did not release eight soldiers");
        // Kills every Greek NPC in the world, including any left from earlier checks.
        cleanup(world, EntityGreekNpc.class);
    }

    private static void oliveLeaves() {
        // The fixed seed makes the drop roll repeatable, and a fortune level of 0 tests the plain
        // drop.
        Item dropped = ModContent.OLIVE_LEAVES.func_180660_a(ModContent.OLIVE_LEAVES.func_176223_P(), new Random(1), 0);
        require(dropped == ModContent.OLIVE_BRANCH, "olive leaves do not drop an Olive Branch");
    }

    /**
     * Calls the private beginEvent by reflection for event types 0 to 4. Entities are compared
     * against a UUID snapshot taken before each call.
     */
    private static void events(WorldServer world) throws Exception {
        LegacyEvents events = new LegacyEvents();
        Method method = LegacyEvents.class.getDeclaredMethod("beginEvent", World.class, EntityPlayer.class, int.class);
        method.setAccessible(true);
        RecordingPlayer player = player(world);
        PlayerLegacyData.setNation(player, PlayerLegacyData.TROY);
        for (int type = 0; type < 5; type++) {
            Set<UUID> before = ids(world);
            player.messages.clear();
            method.invoke(events, world, player, type);
            int added = newEntities(world, before);
            // Expected spawn counts by type: 0 gives 6, 1 gives 8, 2 gives 6, 3 falls through to
            // 8, and 4 gives 1.
            require(added == (type == 4 ? 1 : type == 1 ? 8 : type == 2 ? 6 : type == 0 ? 6 : 8),
                    "event " + type + " spawned " + added + " entities");
            // Each event must also send the player at least one message.
            require(!player.messages.isEmpty(), "event " + type + " gave no objective");
            // Every entity added by the event is killed before the next type runs, so the counts
            // do not build up.
            removeNew(world, before);
        }
    }

    /**
     * Runs the private temple generator with seed 4 at a surface point. It expects the floor block
     * at surface height, the altar tile one block up, a chest two blocks east at that height, and
     * exactly one new priest.
     */
    private static void templeWorldgen(WorldServer world) throws Exception {
        int[] point = surfacePoint(world, 120); int x = point[0], surfaceY = point[1], z = point[2];
        Set<UUID> before = ids(world);
        Method method = LegacyWorldGenerator.class.getDeclaredMethod("temple", World.class, Random.class, int.class, int.class);
        method.setAccessible(true);
        method.invoke(new LegacyWorldGenerator(), world, new Random(4L), x, z);
        require(world.func_180495_p(new BlockPos(x, surfaceY, z)).func_177230_c() == Blocks.field_150371_ca, "temple floor missing");
        require(world.func_175625_s(new BlockPos(x, surfaceY + 1, z)) instanceof AltarBlock.TileAltar, "temple altar missing");
        require(world.func_175625_s(new BlockPos(x + 2, surfaceY + 1, z)) instanceof TileEntityChest, "temple chest missing");
        int priests = 0;
        // Iterates a copy of the loaded-entity list and counts only entities missing from the
        // snapshot.
        for (Entity entity : new ArrayList<>(world.field_72996_f)) {
            if (!before.contains(entity.func_110124_au()) && entity instanceof EntityGreekNpc &&
                    ((EntityGreekNpc) entity).getRole() == EntityGreekNpc.PRIEST) priests++;
        }
        require(priests == 1, "temple generated " + priests + " priests");
        removeNew(world, before);
    }

    /**
     * Runs the private city generator with seed 9. It expects wall stone 8 blocks east and 2 up, a
     * chest at 1 up and 1 south, and nine new NPCs, of which exactly one each is king, merchant
     * and farmer.
     */
    private static void cityWorldgen(WorldServer world) throws Exception {
        int[] point = surfacePoint(world, 180); int x = point[0], surfaceY = point[1], z = point[2];
        Set<UUID> before = ids(world);
        Method method = LegacyWorldGenerator.class.getDeclaredMethod("city", World.class, Random.class, int.class, int.class);
        method.setAccessible(true);
        method.invoke(new LegacyWorldGenerator(), world, new Random(9L), x, z);
        require(world.func_180495_p(new BlockPos(x + 8, surfaceY + 2, z)).func_177230_c() == Blocks.field_150417_aV, "city wall missing");
        require(world.func_175625_s(new BlockPos(x, surfaceY + 1, z + 1)) instanceof TileEntityChest, "city chest missing");
        int total = 0, king = 0, merchant = 0, farmer = 0;
        for (Entity entity : new ArrayList<>(world.field_72996_f)) {
            if (!before.contains(entity.func_110124_au()) && entity instanceof EntityGreekNpc) {
                total++;
                int role = ((EntityGreekNpc) entity).getRole();
                if (role == EntityGreekNpc.KING) king++;
                if (role == EntityGreekNpc.MERCHANT) merchant++;
                if (role == EntityGreekNpc.FARMER) farmer++;
            }
        }
        require(total == 9 && king == 1 && merchant == 1 && farmer == 1, "city population or roles incorrect");
        removeNew(world, before);
    }

    /**
     * Scans east from spawn in steps of 8, with z fixed at spawn z plus xOffset, and takes the
     * first height-map y between 55 and 90. For xOffset 120 it tries dx 120, 128 and so on up to
     * 416, which is 38 samples.
     */
    private static int[] surfacePoint(WorldServer world, int xOffset) {
        BlockPos spawn = world.func_175694_M();
        for (int dx = xOffset; dx < xOffset + 300; dx += 8) {
            int x = spawn.func_177958_n() + dx, z = spawn.func_177952_p() + xOffset;
            int y = world.func_175645_m(new BlockPos(x, 0, z)).func_177956_o();
            if (y >= 55 && y <= 90) return new int[] {x, y, z};
        }
        // The AssertionError is caught by test and recorded as that check's failure.
        throw new AssertionError("no suitable surface found");
    }

    /**
     * Builds a fake player with a random UUID and a name such as "BTGTest1", then positions it
     * near spawn at z offset playerNumber % 10. It is never spawned into the world.
     */
    private static RecordingPlayer player(WorldServer world) {
        RecordingPlayer player = new RecordingPlayer(world,
                new GameProfile(UUID.randomUUID(), "BTGTest" + (++playerNumber)));
        BlockPos pos = testPos(world, 0, playerNumber % 10);
        player.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        return player;
    }

    /**
     * Every NPC is spawned at the same surface spot, x offset 5 and z offset 5 from spawn.
     */
    private static EntityGreekNpc npc(WorldServer world, int nation, int role) {
        EntityGreekNpc npc = new EntityGreekNpc(world);
        npc.setNation(nation); npc.setRole(role);
        BlockPos pos = testPos(world, 5, 5);
        npc.func_70107_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        world.func_72838_d(npc); return npc;
    }

    /**
     * Returns the block one above the height-map position at spawn plus the given x and z offsets,
     * so placed blocks and entities sit on the surface.
     */
    private static BlockPos testPos(WorldServer world, int xOffset, int zOffset) {
        BlockPos base = world.func_175694_M().func_177982_a(xOffset, 0, zOffset);
        return world.func_175645_m(base).func_177984_a();
    }

    /**
     * Selects hotbar slot 0 and overwrites main-inventory slot 0, so the item ends up in the main
     * hand. Whatever slot 0 held before is lost, and other slots are untouched.
     */
    private static void give(RecordingPlayer player, Item item, int amount) {
        player.field_71071_by.field_70461_c = 0;
        player.field_71071_by.field_70462_a.set(0, new ItemStack(item, amount));
    }

    /**
     * Empties every slot of the player's three stack lists and reselects hotbar slot 0.
     */
    private static void clearInventory(RecordingPlayer player) {
        for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++) player.field_71071_by.field_70462_a.set(i, ItemStack.field_190927_a);
        for (int i = 0; i < player.field_71071_by.field_184439_c.size(); i++) player.field_71071_by.field_184439_c.set(i, ItemStack.field_190927_a);
        for (int i = 0; i < player.field_71071_by.field_70460_b.size(); i++) player.field_71071_by.field_70460_b.set(i, ItemStack.field_190927_a);
        player.field_71071_by.field_70461_c = 0;
    }

    private static ResourceLocation id(String path) { return new ResourceLocation("backtogreece", path); }

    /**
     * Matches a substring in any line, so the tests can look for a phrase without knowing the full
     * message text.
     */
    private static boolean contains(List<String> lines, String text) {
        for (String line : lines) if (line.contains(text)) return true;
        return false;
    }

    /**
     * Fails by throwing AssertionError, which stops the check at once; test records it.
     */
    private static void require(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }

    /**
     * Skips entities marked dead, because killed entities stay in the loaded list until the world
     * removes them and would inflate before-and-after counts.
     */
    private static int count(WorldServer world, Class<?> type) {
        int total = 0;
        for (Entity entity : world.field_72996_f) if (!entity.field_70128_L && type.isInstance(entity)) total++;
        return total;
    }

    private static void cleanup(WorldServer world, Class<?> type) {
        for (Entity entity : new ArrayList<>(world.field_72996_f)) if (type.isInstance(entity)) entity.func_70106_y();
    }

    /**
     * Snapshots the UUIDs of every loaded entity, dead or alive, so later entities can be told
     * apart from ones that already existed.
     */
    private static Set<UUID> ids(WorldServer world) {
        Set<UUID> ids = new HashSet<>();
        for (Entity entity : world.field_72996_f) ids.add(entity.func_110124_au());
        return ids;
    }

    /**
     * Counts live entities whose UUID was not in the snapshot.
     */
    private static int newEntities(WorldServer world, Set<UUID> before) {
        int added = 0;
        for (Entity entity : world.field_72996_f)
            if (!entity.field_70128_L && !before.contains(entity.func_110124_au())) added++;
        return added;
    }

    /**
     * Kills every entity missing from the snapshot, iterating over a copy of the list.
     */
    private static void removeNew(WorldServer world, Set<UUID> before) {
        for (Entity entity : new ArrayList<>(world.field_72996_f))
            if (!before.contains(entity.func_110124_au())) entity.func_70106_y();
    }

    /**
     * Overwrites the report in the working directory as UTF-8: a header, one line per result and a
     * passed, failed and total summary.
     */
    private static void writeReport() {
        File report = new File("backtogreece-gametest-report.txt");
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(report), StandardCharsets.UTF_8))) {
            out.println("Back to Greece legacy gameplay tests");
            for (String result : RESULTS) out.println(result);
            out.println("SUMMARY | passed=" + passed + " failed=" + failed + " total=" + (passed + failed));
        } catch (Exception exception) {
            throw new RuntimeException("Could not write gameplay test report", exception);
        }
    }

    /**
     * Fake player that keeps the unformatted text of every chat message it receives in messages.
     * Tests clear the list before each step whose output they check.
     */
    private static final class RecordingPlayer extends FakePlayer {
        private final List<String> messages = new ArrayList<>();
        private RecordingPlayer(WorldServer world, GameProfile profile) { super(world, profile); }
        @Override public void func_145747_a(ITextComponent component) { messages.add(component.func_150260_c()); }
        // Potion callbacks do nothing for the test player.
        protected void func_70670_a(PotionEffect effect) { }
        protected void func_70695_b(PotionEffect effect, boolean reapply) { }
        protected void func_70688_c(PotionEffect effect) { }
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private LegacyGameplayTests() { }
}
