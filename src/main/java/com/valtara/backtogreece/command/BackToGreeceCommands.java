/*
 * Registers the mod's Brigadier commands: a standalone starter-map claim that any player may run,
 * and a "greece" tree limited to gamemasters. The greece tree covers events, the chronicle, city
 * listing, siege reports, city capture, divine favor, nation, NPC and war-group spawning, and
 * glory. The per-enum sub-trees are built first as local builders, one literal per enum value, and
 * are attached under the greece root at the end of register. Each executes lambda reads its
 * arguments from the context and changes per-player attachments or per-level registries
 * (CityRegistry, EventScheduler, WarGroupTracker, Sieges). Results are reported with sendSuccess
 * or sendFailure, and most handlers return 1 on success and 0 otherwise.
 */
package com.valtara.backtogreece.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.economy.Charts;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.glory.GloryCurve;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.legacy.Legacy;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.party.PartyManager;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.war.Sieges;
import com.valtara.backtogreece.war.WarGroup;
import com.valtara.backtogreece.war.WarGroupTracker;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionCheck;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder for command registration and the handlers that are too long to inline; the
 * private constructor blocks instantiation.
 */
public final class BackToGreeceCommands {

    private BackToGreeceCommands() {}

    /**
     * Builds the sub-trees first because the root chain below attaches them with then(...).
     * Building them in loops over enum values gives tab completion one literal for each value.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Gives the path /greece nation set <player> <nation>. Each loop pass adds another
        // "player" argument node with the same name, and Brigadier merges same-named children, so
        // one player node ends up holding every nation literal.
        LiteralArgumentBuilder<CommandSourceStack> nationset = Commands.literal("set");
        for (Nation nation : Nation.values()) {
            nationset.then(Commands.argument("player", EntityArgument.player()).then(Commands.literal(nation.getSerializedName()).executes(ctx -> {
                ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                PlayerNationData prev = ModAttachments.NATION.get(player);
                long joinedTick = player.level().getGameTime();
                // Keeps a given name that is already stored and falls back to the profile name
                // only when it is empty. The join tick is always reset to the current game time,
                // even when the nation is unchanged.
                PlayerNationData nd = new PlayerNationData(nation, prev.givenName().isEmpty() ? player.getGameProfile().name() : prev.givenName(), joinedTick);
                // A home is recorded only when joining a real nation while standing inside a
                // registered city. Otherwise the new data keeps whatever home the constructor
                // gives it.
                if (nation != Nation.NONE) {
                    CityRegistry.CityEntry city = CityRegistry.get(ctx.getSource().getLevel()).cityAt(player.blockPosition()).orElse(null);
                    if (city != null) {
                        nd = nd.withHome(city.center());
                    }
                }
                // Party membership is cleared on every nation change, including re-setting the
                // same nation, before the new data is stored.
                PartyManager.disband(player);
                ModAttachments.NATION.set(player, nd);
                // Dropping to NONE wipes glory entirely, while switching between nations keeps it.
                if (nation == Nation.NONE) {
                    ModAttachments.GLORY.set(player, GloryData.EMPTY);
                }
                ctx.getSource().sendSuccess(() -> Component.literal(player.getGameProfile().name() + " is now " + nation.getSerializedName()), true);
                return 1;
            })));
        }

        // Gives the path /greece npc spawn <role> <nation>, offering only TROY and MYCENAE. A
        // fresh role literal is made for each nation, and same-named literals merge, so each role
        // ends up with both nation children.
        LiteralArgumentBuilder<CommandSourceStack> npcspawn = Commands.literal("spawn");
        for (NpcRole role : NpcRole.values()) {
            for (Nation nation : new Nation[] {Nation.TROY, Nation.MYCENAE}) {
                LiteralArgumentBuilder<CommandSourceStack> roleNode = Commands.literal(role.getSerializedName());
                roleNode.then(Commands.literal(nation.getSerializedName()).executes(ctx -> {
                    CommandSourceStack source = ctx.getSource();
                    GreekNpc made = GreekNpc.spawn(source.getLevel(), BlockPos.containing(source.getPosition()), role, nation);
                    // A null spawn result ends the command with 0 and no message.
                    if (made == null) {
                        return 0;
                    }
                    source.sendSuccess(() -> Component.literal(
                        "Spawned " + made.getGivenName() + " the " + role.getSerializedName()), true);
                    return 1;
                }));
                npcspawn.then(roleNode);
            }
        }


        // Gives the path /greece war spawn <nation>. The group forms at the caller's position.
        LiteralArgumentBuilder<CommandSourceStack> warcmd = Commands.literal("spawn");
        for (Nation nation : new Nation[] {Nation.TROY, Nation.MYCENAE}) {
            warcmd.then(Commands.literal(nation.getSerializedName()).executes(ctx -> {
                CommandSourceStack source = ctx.getSource();
                var level = source.getLevel();
                BlockPos here = BlockPos.containing(source.getPosition());
                // Marches on the enemy city whose center is closest by squared distance. With no
                // enemy city registered, the target falls back to the spawn point itself.
                BlockPos target = CityRegistry.get(level).all().stream()
                    .filter(city -> city.nation() == nation.enemy())
                    .min(Comparator.comparingDouble(city -> city.center().distSqr(here)))
                    .map(city -> city.center())
                    .orElse(here);
                UUID wid = UUID.randomUUID();
                // nextInt(9) yields 0 to 8, so 8 to 16 rank-and-file soldiers are attempted before
                // the bearer and captain.
                int size = 8 + level.getRandom().nextInt(9);
                // Heading in radians from atan2(dz, dx). A target 100 blocks east gives atan2(0,
                // 100) = 0, one due south (+z) gives pi/2, and a target equal to here gives
                // atan2(0, 0) = 0.
                float heading = (float) Math.atan2(target.getZ() - here.getZ(), target.getX() - here.getX());
                int actual = 0;
                for (int i = 0; i < size; i++) {
                    // out of 20: 9 archers, 8 hoplites, 3 elites
                    NpcRole role = switch (level.getRandom().nextInt(20)) {
                        case 0,1,2,3,4,5,6,7,8 -> NpcRole.ARCHER;
                        case 9,10,11,12,13,14,15,16 -> NpcRole.HOPLITE;
                        default -> NpcRole.ELITE;
                    };
                    // Each soldier lands at a random x and z offset from -4 to 4 at the same y,
                    // inside a 9 by 9 square around the caller.
                    GreekNpc soldier = GreekNpc.spawn(level, here.offset(
                        level.getRandom().nextInt(9) - 4,
                        0,
                        level.getRandom().nextInt(9) - 4), role, nation);
                    // Only NPCs that actually spawned are counted, so the registered group size
                    // matches the real members.
                    if (soldier != null) {
                        soldier.joinWarGroup(wid, false, target, heading);
                        actual++;
                    }
                }
                GreekNpc flag = GreekNpc.spawn(level, here, NpcRole.STANDARD_BEARER, nation);
                if (flag != null) {
                    flag.joinWarGroup(wid, false, target, heading);
                    actual++;
                }
                // The captain is the only member joined with true. Whether it exists is passed on
                // to the WarGroup record.
                GreekNpc chief = GreekNpc.spawn(level, here, NpcRole.CAPTAIN, nation);
                if (chief != null) {
                    chief.joinWarGroup(wid, true, target, heading);
                    actual++;
                }
                // The group is registered after all spawns so that it carries the final member
                // count.
                WarGroupTracker.get(level).register(new WarGroup(wid, nation, target, actual, chief != null, false, -1L, heading, -1L));
                // Copied into a final local because the lambda below cannot capture the mutated
                // counter.
                int total = actual;
                ctx.getSource().sendSuccess(() -> Component.literal(
                    "Spawned " + nation.getSerializedName() + " war group of " + total + " marching on " + target.toShortString()), true);
                return 1;
            }));
        }

        // Gives the path /greece event start <id>. Literals come from eventIds() at registration
        // time, so only ids known then are offered.
        LiteralArgumentBuilder<CommandSourceStack> eventcmd = Commands.literal("start");
        for (String event : EventScheduler.eventIds()) {
            eventcmd.then(Commands.literal(event).executes(ctx -> {
                // A caller that is not a player, such as the console, fails here with a command
                // exception.
                ServerPlayer caller = ctx.getSource().getPlayerOrException();
                ServerLevel eventLevel = ctx.getSource().getLevel();
                EventScheduler scheduler = EventScheduler.get(eventLevel);
                EventScheduler.StartResult result = scheduler.forceStart(eventLevel, event, caller);
                // The switch covers every StartResult. BUSY names the running event, and REFUSED
                // reports what the chosen event needs.
                String line = switch (result) {
                    case STARTED -> "Started " + event;
                    case BUSY -> "Could not start " + event + ": " + scheduler.activeId() + " is still running (/greece event stop ends it)";
                    case REFUSED -> "Could not start " + event + " here: it needs " + EventScheduler.needsOf(event);
                    case UNKNOWN -> "No such event: " + event;
                };
                ctx.getSource().sendSuccess(() -> Component.literal(line), true);
                // Only STARTED counts as success for the command result.
                return result == EventScheduler.StartResult.STARTED ? 1 : 0;
            }));
        }

        // Gives the path /greece favor set <god> <player> <amount>. The integer parser rejects
        // amounts outside 0 to 120 before the lambda runs.
        LiteralArgumentBuilder<CommandSourceStack> favorset = Commands.literal("set");
        for (God g : God.values()) {
            favorset.then(Commands.literal(g.getSerializedName())
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("amount", IntegerArgumentType.integer(0, 120)).executes(ctx -> {
                ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                int v = IntegerArgumentType.getInteger(ctx, "amount");
                // The stored favor is read, updated for one god through withFavor, and written
                // back, so the other gods' values are kept.
                ModAttachments.FAVOR.set(player, ModAttachments.FAVOR.get(player).withFavor(g, v));
                ctx.getSource().sendSuccess(() -> Component.literal(g.getSerializedName() + " favor set to " + v), true);
                return 1;
            }))));
        }



        // Sits outside the greece root with no permission requirement, so any player can run it.
        // The single-use check happens inside the handler.
        dispatcher.register(Commands.literal("backtogreece_claim_starter_map").executes(ctx -> claimStarterMap(ctx.getSource())));

        // The gamemaster requirement on the root applies to every subcommand attached below.
        dispatcher.register(Commands.literal("greece")
            .requires(Commands.hasPermission(new PermissionCheck.Require(Permissions.COMMANDS_GAMEMASTER)))

            .then(Commands.literal("event")
                .then(eventcmd)

                .then(Commands.literal("stop").executes(ctx -> {
                    ServerLevel stopLevel = ctx.getSource().getLevel();
                    EventScheduler.get(stopLevel).clearActive(stopLevel);
                    ctx.getSource().sendSuccess(() -> Component.literal(
                        "Cleared the active event and dismissed what it summoned"), true);
                    return 1;
                }))

                .then(Commands.literal("when").executes(ctx -> {
                    ServerLevel timeLevel = ctx.getSource().getLevel();
                    // Sent with broadcast false, so only the caller sees the estimate.
                    long days = EventScheduler.get(timeLevel).daysUntilNext(timeLevel);
                    ctx.getSource().sendSuccess(() -> Component.literal(
                        "Next world event in about " + days + " in-game day(s)"), false);
                    return 1;
                }))

                .then(Commands.literal("hurry").executes(ctx -> {
                    ServerLevel hurryLevel = ctx.getSource().getLevel();
                    EventScheduler scheduler = EventScheduler.get(hurryLevel);
                    scheduler.hurry(hurryLevel);
                    // The active id is read after hurry. Null means nothing is running, so the
                    // event fires without waiting for another to end.
                    String running = scheduler.activeId();
                    ctx.getSource().sendSuccess(() -> Component.literal(running == null
                        ? "The next world event is now due; it fires within five seconds."
                        : "The next world event is now due; it fires within five seconds of " + running
                            + " ending (/greece event stop ends it now)."), true);
                    return 1;
                })))


            .then(Commands.literal("chronicle").executes(ctx -> {
                // Needs a player caller, since the chronicle is given to the reader.
                ServerPlayer reader = ctx.getSource().getPlayerOrException();
                Legacy.giveChronicle(reader);
                return 1;
            }))

            .then(Commands.literal("cities").executes(ctx -> {
                CityRegistry cities = CityRegistry.get(ctx.getSource().getLevel());
                // An empty registry returns 0. Otherwise the result is the number of cities
                // listed.
                if (cities.all().isEmpty()) {
                    ctx.getSource().sendSuccess(() -> Component.literal("No cities known yet"), false);
                    return 0;
                }
                for (CityRegistry.CityEntry city : cities.all()) {
                    // Example line: "Argos (mycenae) at 10, 64, -20 [under siege] [conquered x2]".
                    // Each tag appears only when its condition holds.
                    ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                        "%s (%s) at %s%s%s", city.name(), city.nation().getSerializedName(),
                        city.center().toShortString(),
                        city.underSiege() ? " [under siege]" : "",
                        city.isConquered() ? " [conquered x" + city.timesTaken() + "]" : "")), false);
                }
                return cities.all().size();
            }))


            .then(Commands.literal("siege").executes(ctx -> siegeReport(ctx.getSource())))

            .then(Commands.literal("capture")
                .then(Commands.argument("nation", StringArgumentType.word())
                    .suggests((c, b) -> SharedSuggestionProvider.suggest(new String[]{"troy", "mycenae"}, b))
                    .executes(ctx -> captureCity(ctx.getSource(),
                        Nation.CODEC.byName(StringArgumentType.getString(ctx, "nation"), Nation.NONE))))
                .executes(ctx -> captureCity(ctx.getSource(),
                    ModAttachments.NATION.get(ctx.getSource().getPlayerOrException()).nation())))

            .then(Commands.literal("favor").then(favorset))
            .then(Commands.literal("nation").then(nationset))
            .then(Commands.literal("npc").then(npcspawn))
            .then(Commands.literal("war").then(warcmd))


            .then(Commands.literal("glory")
                .then(Commands.literal("add")
                    .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("weight", DoubleArgumentType.doubleArg(0.0)).executes(ctx -> {
                            ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                            double w = DoubleArgumentType.getDouble(ctx, "weight");
                            GloryManager.award(player, w);
                            return 1;
                        }))))
                .then(Commands.literal("setlevel")
                    .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("level", IntegerArgumentType.integer(1, GloryCurve.MAX_LEVEL)).executes(ctx -> {
                            ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                            GloryData d = ModAttachments.GLORY.get(player);
                            ModAttachments.GLORY.set(player, new GloryData(
                                IntegerArgumentType.getInteger(ctx, "level"), 0.0,
                                d.lifetimeWeighted(), d.currentEpithetIndex()));
                            return 1;
                        }))))));
    }

    /**
     * Hands out at most one starter map per player, tracked by the STARTER_MAP_CLAIMED attachment.
     */
    private static int claimStarterMap(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer arrival = source.getPlayerOrException();
        if (ModAttachments.STARTER_MAP_CLAIMED.get(arrival)) {
            source.sendFailure(Component.translatable("backtogreece.guide.map_already_claimed"));
            return 0;
        }
        ServerLevel atlasLevel = source.getLevel();
        Charts.Chart chart = Charts.draw(arrival, atlasLevel);
        // A null chart fails without setting the claimed flag, so the player can try again later.
        if (chart == null) {
            source.sendFailure(Component.translatable("backtogreece.chart.none_left"));
            return 0;
        }
        // The flag is set before the map is given, and the chart's city is recorded for this
        // player.
        ModAttachments.STARTER_MAP_CLAIMED.set(arrival, true);
        Charts.record(arrival, chart.city());
        // The name is read before the stack goes to ExchangeLogic.give, so the message does not
        // depend on the stack afterwards.
        Component named = chart.map().getHoverName();
        ExchangeLogic.give(arrival, chart.map());
        source.sendSuccess(() -> Component.translatable("backtogreece.chart.sold", named), false);
        return 1;
    }

    /**
     * Prints a diagnostic in order: the caller's nation, the siege-related config values, the city
     * at the caller's position, then every running siege. It always returns 1, even when nothing
     * is found.
     */
    private static int siegeReport(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer me = source.getPlayerOrException();
        ServerLevel level = source.getLevel();
        CityRegistry cities = CityRegistry.get(level);
        Nation mine = ModAttachments.NATION.get(me).nation();
        source.sendSuccess(() -> Component.literal("You are sworn to: " + mine.getSerializedName()), false);
        source.sendSuccess(() -> Component.literal(String.format(
            "config: siegesEnabled=%s citiesCanFall=%s minBuildings=%d maxBuildings=%d",
            BackToGreeceConfig.SIEGES_ENABLED.get(),
            BackToGreeceConfig.CITIES_CAN_FALL.get(),
            BackToGreeceConfig.MIN_CITY_BUILDINGS.get(),
            BackToGreeceConfig.MAX_CITY_BUILDINGS.get())), false);
        // Looks up the city by the caller's block position. A miss gives the hint text and does
        // not end the report.
        CityRegistry.CityEntry here = cities.cityAt(me.blockPosition()).orElse(null);
        if (here == null) {
            source.sendSuccess(() -> Component.literal("No registered city reaches here. A city is only registered once its king has spawned, so walk to the megaron once."), false);
        } else {
            source.sendSuccess(() -> Component.literal(String.format(
                "In %s (%s, reach %.0f): king %s, defenders %d, hostile to you: %s",
                here.name(), here.nation().getSerializedName(), here.extent(),
                here.kingAlive() ? "alive" : "dead",
                Sieges.defendersLeft(level, here),
                here.nation().isHostileTo(mine))), false);
        }
        // Every siege in the level is listed, not just those involving the caller or the current
        // city.
        List<Sieges.Siege> all =
            Sieges.get(level).all();
        if (all.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No siege is running in this world."), false);
        }
        for (Sieges.Siege s : all) {
            // Age in seconds is the elapsed game ticks divided by 20 with integer truncation.
            // Started 1210 ticks ago gives 60s.
            source.sendSuccess(() -> Component.literal(String.format(
                "siege of %s by %s, %ds old, blood drawn: %s",
                s.city().toShortString(), s.besieger(),
                (level.getGameTime() - s.startedTick()) / 20L, s.bloodDrawn())), false);
        }
        return 1;
    }

    /**
     * Reached both with an explicit nation word and with the caller's own nation. An unknown word
     * parses to NONE through the codec fallback and is refused here, as is a caller with no
     * nation.
     */
    private static int captureCity(CommandSourceStack source, Nation captor) {
        if (captor == Nation.NONE) {
            source.sendFailure(Component.literal("Pick troy or mycenae"));
            return 0;
        }
        ServerLevel level = source.getLevel();
        BlockPos where = BlockPos.containing(source.getPosition());
        // The capture is asked for at the block containing the caller's position. An empty result
        // gives the "No enemy city here" reply and a return of 0.
        Optional<CityRegistry.CityEntry> taken =
            CityRegistry.get(level).capture(where, captor);
        taken.ifPresent(city -> {
            // Converts living NPCs in a 200 by 128 by 200 box centered on the city center, which
            // is 100 blocks horizontally and 64 vertically each way. NPCs with a war-group id are
            // skipped and keep their nation.
            for (GreekNpc m : level.getEntitiesOfClass(GreekNpc.class,
                    AABB.ofSize(
                        Vec3.atCenterOf(city.center()),
                        200.0D, 128.0D, 200.0D),
                    m -> m.isAlive() && m.getWarGroupId() == null)) {
                m.setNation(captor);
            }
            // The fall is announced to every online player with translatable keys, not only to the
            // caller.
            level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("backtogreece.city.fallen", city.name(),
                    Component.translatable("backtogreece.nation." + captor.getSerializedName())),
                false);
        });
        source.sendSuccess(() -> Component.literal(taken
            .map(city -> city.name() + " now answers to " + captor.getSerializedName())
            .orElse("No enemy city here")), true);
        return taken.isPresent() ? 1 : 0;
    }
}
