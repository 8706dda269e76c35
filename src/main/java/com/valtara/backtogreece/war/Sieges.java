/*
 * Keeps each world's list of player sieges as saved data and carries each siege from its start to
 * capture or failure. onKillNearWalls finds the city a slain NPC belongs to and calls begin. begin
 * checks the config, the player's nation and hostility, allows one siege per city and applies a
 * per-player cooldown before it records the siege and flags the city in CityRegistry. tick
 * refreshes each besieger's last-seen tick, shows progress and hands sieges to capture or fail,
 * and onBesiegerKilled also calls fail. capture and fail go through end, which removes the siege,
 * starts the cooldown and clears the city flag. The cooldown and message maps are static, so every
 * level shares them, and the codec does not save them.
 */
package com.valtara.backtogreece.war;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.Advancements;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.glory.EpithetRegistry;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModSounds;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Every siege a player is waging against a city, kept per world.
 * <p>
 * A siege begins when a player kills someone of a hostile city near its
 * walls. It is captured when the king is dead and no defenders are left
 * while the besieger is present, and it fails when the besieger dies,
 * stays away too long, or the siege runs out of time.
 */
public class Sieges extends SavedData {

    /**
     * Extra blocks beyond a city's extent within which a kill still counts as near the walls: a
     * city of extent 40 takes kills closer than 65 blocks to its center.
     */
    public static final double WALL_MARGIN = 25.0;
    /**
     * Glory awarded to the besieger when the city is taken.
     */
    private static final double GLORY_TAKEN = 500.0;
    /**
     * Glory taken by a failed siege that drew blood or ended in the besieger's death.
     */
    private static final double GLORY_DRIVEN_OFF = 180.0;
    /** How long after a siege ends before the same player may besiege the same city again. */
    private static final long QUIET_TICKS = 6_000L;

    /**
     * Absence limit: 24 * 50 = 1,200 ticks without the besieger present within the city's reach
     * fails the siege.
     */
    private static final long GIVE_UP_TICKS = 24L * 50;
    /**
     * Longest a siege may run from its start: 30 * 20 * 60 = 36,000 ticks, thirty minutes at 20
     * ticks per second.
     */
    private static final long MAX_SIEGE_TICKS = 30L * 20 * 60;
    /**
     * Expiry tick of each player's cooldown on each city, keyed by quietKey; end fills it and
     * pruneQuiet empties it.
     */
    private static final Map<String, Long> QUIET = new HashMap<>();

    /**
     * One running siege. seenTick is the last tick the besieger was present, and bloodDrawn
     * records a kill of a combatant or the ruler. Records are immutable, so each update builds a
     * copy and stores it through replace.
     */
    public record Siege(BlockPos city, UUID besieger, Nation attacker,
                        long startedTick, long seenTick, boolean bloodDrawn) {

        /**
         * "blood" is optional with a default of false, so a saved siege without it still decodes;
         * every other field is required.
         */
        public static final Codec<Siege> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPos.CODEC.fieldOf("city").forGetter(Siege::city),
                UUIDUtil.CODEC.fieldOf("besieger").forGetter(Siege::besieger),
                Nation.CODEC.fieldOf("attacker").forGetter(Siege::attacker),
                Codec.LONG.fieldOf("started").forGetter(Siege::startedTick),
                Codec.LONG.fieldOf("seen").forGetter(Siege::seenTick),
                Codec.BOOL.optionalFieldOf("blood", false).forGetter(Siege::bloodDrawn)
        ).apply(instance, Siege::new));

        /**
         * Copy with only the last-seen tick changed; the caller must store it with replace.
         */
        public Siege seenAt(long tick) {
            return new Siege(city, besieger, attacker, startedTick, tick, bloodDrawn);
        }

        public Siege withBloodDrawn() {
            // Returns the same record when blood is already drawn, so repeated kills build no new
            // object.
            return bloodDrawn ? this : new Siege(city, besieger, attacker, startedTick, seenTick, true);
        }
    }

    /**
     * Encodes only the siege list.
     */
    private static final Codec<Sieges> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Siege.CODEC.listOf().fieldOf("sieges").forGetter(sieges -> sieges.sieges)
    ).apply(instance, Sieges::new));

    /**
     * Saved under the player_sieges id; get uses it to load the saved list, or to build an empty
     * one with the no-argument constructor.
     */
    public static final SavedDataType<Sieges> TYPE = new SavedDataType<>(
            BackToGreece.id("player_sieges"),
            Sieges::new,
            CODEC,
            null
    );

    /**
     * Holds at most one siege per city, since begin refuses a second; replace relies on this by
     * matching on the city alone.
     */
    private final List<Siege> sieges;

    public Sieges() {
        this.sieges = new ArrayList<>();
    }

    private Sieges(List<Siege> sieges) {
        // Copies the decoded list into an ArrayList so that begin and end can add and remove
        // entries.
        this.sieges = new ArrayList<>(sieges);
    }

    public static Sieges get(ServerLevel level) {
        // Each ServerLevel has its own Sieges, loaded or created on first access.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public List<Siege> all() {
        // Returns an unmodifiable snapshot, so callers cannot change the stored list and later
        // changes do not show in it.
        return List.copyOf(sieges);
    }

    /**
     * Results of begin, in the order its checks run; only STARTED adds a siege.
     */
    public enum Start { STARTED, DISABLED, NO_NATION, NOT_HOSTILE, ALREADY, QUIET }

    /**
     * A player has killed someone close enough to a city's walls to
     * call it assault. The kill begins a siege; we say why when the
     * city is still too soon to besiege again.
     */
    public void onKillNearWalls(ServerLevel level, ServerPlayer killer, GreekNpc victim) {
        // An NPC with no nation belongs to no city, so its death never starts a siege.
        if (victim.getNation() == Nation.NONE) return;

        // Only the first city of the victim's nation whose center lies closer than extent plus
        // WALL_MARGIN counts; the return below ends the search.
        for (CityRegistry.CityEntry city : CityRegistry.get(level).all()) {
            if (city.nation() == victim.getNation()
                    && city.center().closerThan(victim.blockPosition(), city.extent() + WALL_MARGIN)) {

                // begin runs on every such kill, so a siege already under way returns ALREADY, and
                // explain only reports QUIET.
                Start result = begin(level, killer, city);
                explain(killer, result, city);
                // Killing a combatant or the king marks the killer's siege as having drawn blood.
                if (victim.getRole().combatant() || victim.getRole() == NpcRole.KING) {
                    // Only the killer's own siege on this city is marked; if another player holds
                    // the siege, nothing changes.
                    for (Siege s : List.copyOf(sieges)) {
                        if (s.city().equals(city.center()) && s.besieger().equals(killer.getUUID()))
                            replace(s.withBloodDrawn());
                    }
                }
                return;
            }
        }
    }

    private static void explain(ServerPlayer player, Start result, CityRegistry.CityEntry city) {
        // The other refusals send the player nothing.
        if (result == Start.QUIET)
            say(player, "backtogreece.siege.why.too_soon", Component.literal(city.name()));
    }

    /**
     * Last tick each player was sent an explanation, shared by all levels and not saved.
     */
    private static final Map<UUID, Long> EXPLAINED = new HashMap<>();
    /**
     * Minimum gap, in ticks, between two explanations to one player.
     */
    private static final long EXPLAIN_TICKS = 600L;

    private static void say(ServerPlayer player, String key, Component... args) {
        long now = player.level().getGameTime();
        Long last = EXPLAINED.get(player.getUUID());
        // A message at tick 10,000 blocks further ones until tick 10,600; the time is stored only
        // when a message is actually sent.
        if (last != null && now - last < EXPLAIN_TICKS) return;
        EXPLAINED.put(player.getUUID(), now);
        // The cast to Object[] passes the components as the translation's arguments instead of as
        // a single argument.
        player.sendSystemMessage(Component.translatable(key, (Object[]) args)
                .withStyle(ChatFormatting.GRAY));
    }

    /** Drops the player's explanation cooldown. */
    public static void forget(UUID player) {
        EXPLAINED.remove(player);
    }

    /**
     * Tries to start a siege by the player on the city and returns the first check that fails.
     * ALREADY ignores who holds the siege, while QUIET is per player, so a different player may
     * besiege a city this one has just left.
     */
    public Start begin(ServerLevel level, ServerPlayer player, CityRegistry.CityEntry city) {
        // Both config switches must be on.
        if (!BackToGreeceConfig.SIEGES_ENABLED.get() || !BackToGreeceConfig.CITIES_CAN_FALL.get())
            return Start.DISABLED;

        // The attacking nation is taken now and stored in the siege; capture later hands the city
        // to it.
        Nation attacker = NationRelations.of(player);
        if (attacker == Nation.NONE) return Start.NO_NATION;
        if (!city.nation().isHostileTo(attacker)) return Start.NOT_HOSTILE;

        for (Siege s : sieges) {
            if (s.city().equals(city.center())) return Start.ALREADY;
        }

        long now = level.getGameTime();
        Long quiet = QUIET.get(quietKey(city.center(), player.getUUID()));
        // Expiry is exclusive: at the expiry tick the player may start again, which matches
        // pruneQuiet dropping entries at that tick.
        if (quiet != null && quiet > now) return Start.QUIET;

        // startedTick and seenTick both start at now, so the absence and time limits count from
        // this moment.
        sieges.add(new Siege(city.center(), player.getUUID(), attacker, now, now, false));
        CityRegistry.get(level).setSiege(city.center(), true);
        setDirty();

        announce(level, "backtogreece.siege.begun",
                EpithetRegistry.styledName(player), Component.literal(city.name()));
        player.sendSystemMessage(Component.translatable("backtogreece.siege.your_terms", city.name()));
        // Title timings in ticks (5 to fade in, 50 to stay, 15 to fade out), sent before the title
        // text.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 50, 15));
        player.connection.send(new ClientboundSetTitleTextPacket(
                Component.translatable("backtogreece.siege.title")));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatable("backtogreece.siege.subtitle", city.name())));
        // With a null player, every nearby player hears the sound, the besieger included.
        level.playSound(null, player.blockPosition(), ModSounds.SIEGE_BEGUN.get(), SoundSource.HOSTILE, 2f, 0.8f);
        return Start.STARTED;
    }

    /**
     * Checks each siege in order: city gone or already held by the attacker, then presence,
     * capture and failure. Example: a siege last seen at 5,000 with its besieger absent at tick
     * 6,201 has been unseen for 1,201 ticks, which is over GIVE_UP_TICKS, so it fails.
     */
    public void tick(ServerLevel level) {
        long now = level.getGameTime();
        // Pruning runs even when there are no sieges, so expired cooldowns do not pile up.
        pruneQuiet(now);
        if (sieges.isEmpty()) return;

        CityRegistry cities = CityRegistry.get(level);

        // Iterates a snapshot because end, capture and fail remove entries from the list.
        for (Siege siege : List.copyOf(sieges)) {
            CityRegistry.CityEntry city = cities.cityAt(siege.city()).orElse(null);
            // A vanished city, or one already held by the attacking nation, ends the siege without
            // a message; liftAt is null, so CityRegistry's siege flag is not cleared.
            if (city == null || city.nation() == siege.attacker()) {
                end(level, siege, null);
                continue;
            }

            // Null when the besieger is offline, which counts as absent rather than fallen.
            ServerPlayer besieger = level.getServer().getPlayerList().getPlayer(siege.besieger());
            boolean present = besieger != null && besieger.level() == level && besieger.isAlive()
                    && city.reaches(besieger.blockPosition());

            if (present) {
                // The local siege keeps its old seenTick, so the absence test below skips a
                // besieger who is present now.
                replace(siege.seenAt(now));
                showProgress(besieger, city, now);
            }

            // Capture needs the besieger present on this tick.
            if (present && garrisonBroken(level, city)) {
                capture(level, siege, city, besieger);
                continue;
            }

            // A dead besieger fails the siege as killed, just as onBesiegerKilled does.
            boolean fallen = besieger != null && !besieger.isAlive();
            boolean absence = !present && now - siege.seenTick() > GIVE_UP_TICKS;
            // Counted from startedTick, so presence does not extend it: after 36,000 ticks the
            // siege fails even with the besieger inside.
            boolean too_long = now - siege.startedTick() > MAX_SIEGE_TICKS;

            if (!fallen && !absence && !too_long) continue;

            // The besieger died, stayed away too long, or the siege ran out of time.
            fail(level, siege, city, besieger, fallen);
        }
    }

    /** A player has fallen; a siege he was waging is over. */
    public void onBesiegerKilled(ServerLevel level, ServerPlayer besieger) {
        CityRegistry cities = CityRegistry.get(level);
        // Fails every siege this player holds, each as killed, so each one is announced and
        // disgraces him even if no blood was drawn.
        for (Siege siege : List.copyOf(sieges)) {
            if (!siege.besieger().equals(besieger.getUUID())) continue;
            CityRegistry.CityEntry city = cities.cityAt(siege.city()).orElse(null);
            if (city == null) {
                // With the city gone, the siege ends with no message, but the flag is still lifted
                // at the stored position.
                end(level, siege, siege.city());
                continue;
            }
            fail(level, siege, city, besieger, true);
        }
    }

    /**
     * Every 40 ticks, shows the besieger on the action bar whether the
     * city's ruler still holds and how many defenders are left.
     */
    private static void showProgress(ServerPlayer besieger, CityRegistry.CityEntry city, long now) {
        // Runs only on game ticks divisible by 40, so every besieger is updated on the same ticks.
        if (now % 40 != 0) return;

        // Chooses the key suffix, for example backtogreece.siege.progress.queen_down.
        String role = city.kingFemale() ? "queen" : "king";

        Component line = Component.translatable(city.kingAlive()
                        ? "backtogreece.siege.progress." + role + "_holds"
                        : "backtogreece.siege.progress." + role + "_down");

        besieger.sendOverlayMessage(Component.translatable(
                "backtogreece.siege.progress." + role,
                Component.literal(city.name()),
                line,
                defendersLeft(besieger.level(), city)));
    }

    /**
     * Living combatants of this city's own nation within its extent that
     * are neither part of a war group nor in a player's party.
     */
    public static int defendersLeft(ServerLevel level, CityRegistry.CityEntry city) {
        // The box is 2 * extent wide and 128 tall around the center, and the filter then keeps
        // NPCs closer than extent: extent 40 gives an 80 by 128 by 80 box cut down to a 40-block
        // radius.
        double inner = city.extent();
        return level.getEntitiesOfClass(GreekNpc.class,
                        AABB.ofSize(Vec3.atCenterOf(city.center()),
                                inner * 2, 128, inner * 2),
                        n -> n.isAlive()
                                && n.getNation() == city.nation()
                                && n.getRole().combatant()
                                && n.getWarGroupId() == null
                                && n.getPartyOwner() == null
                                && n.blockPosition().closerThan(city.center(), inner))
                .size();
    }

    private static boolean garrisonBroken(ServerLevel level, CityRegistry.CityEntry city) {
        // A city whose king lives is not broken, however few defenders remain.
        if (city.kingAlive()) return false;
        // True only when the ruler is dead and no defender is counted.
        return defendersLeft(level, city) == 0;
    }

    /**
     * Ends the siege first, then asks CityRegistry to give the city to the attacking nation;
     * conversion, announcement and rewards happen only if that call returns an entry.
     */
    private void capture(ServerLevel level, Siege siege, CityRegistry.CityEntry city, ServerPlayer besieger) {
        end(level, siege, city.center());

        CityRegistry cities = CityRegistry.get(level);
        cities.capture(city.center(), siege.attacker()).ifPresent(entry -> {
            // Everyone in the city outside a war group or party goes over to the new nation.
            for (GreekNpc n : level.getEntitiesOfClass(GreekNpc.class,
                    AABB.ofSize(Vec3.atCenterOf(entry.center()), 200, 128, 200),
                    x -> x.isAlive() && x.getWarGroupId() == null && x.getPartyOwner() == null)) {
                n.setNation(siege.attacker());
            }

            announce(level, "backtogreece.siege.taken",
                    EpithetRegistry.styledName(besieger),
                    Component.literal(entry.name()),
                    Component.translatable("backtogreece.nation." + siege.attacker().getSerializedName()));

            // Only the besieger present at capture receives the glory, chronicle entry and
            // advancement.
            GloryManager.award(besieger, GLORY_TAKEN);
            Chronicle.recordCityTaken(besieger, entry.name());
            Advancements.grant(besieger, "take_a_city");
            BackToGreece.LOGGER.info("{} has fallen to {} ({})",
                    entry.name(), besieger.getGameProfile().name(), siege.attacker());
        });
    }

    /**
     * @param killed the attacker was struck dead rather than losing patience
     */
    private void fail(ServerLevel level, Siege siege, CityRegistry.CityEntry city,
                      ServerPlayer besieger, boolean killed) {
        // The siege is removed and the cooldown starts before any message, whatever the outcome
        // below.
        end(level, siege, city.center());

        // A siege that drew no blood and did not end in death passes
        // without announcement or disgrace.
        if (!siege.bloodDrawn() && !killed) return;

        // A killed besieger who is known is named; otherwise only the city is.
        if (killed && besieger != null) {
            announce(level, "backtogreece.siege.repulsed",
                    EpithetRegistry.styledName(besieger),
                    Component.literal(city.name()));
        } else {
            announce(level, "backtogreece.siege.broken", Component.literal(city.name()));
        }

        // An offline besieger is neither disgraced nor chronicled.
        if (besieger == null) return;
        GloryManager.disgrace(besieger, GLORY_DRIVEN_OFF, "backtogreece.siege.your_failure");
        Chronicle.record(besieger, "siege_failed", city.name());
    }

    /**
     * Removes the siege that matches both city and besieger and starts a QUIET_TICKS cooldown for
     * that pair: ending at tick 10,000 blocks that player from this city until tick 16,000. The
     * city flag is cleared only when liftAt is given.
     */
    private void end(ServerLevel level, Siege siege, BlockPos liftAt) {
        sieges.removeIf(s -> s.city().equals(siege.city()) && s.besieger().equals(siege.besieger()));
        QUIET.put(quietKey(siege.city(), siege.besieger()), level.getGameTime() + QUIET_TICKS);
        if (liftAt != null) {
            CityRegistry.get(level).setSiege(liftAt, false);
        }
        setDirty();
    }

    private static String quietKey(BlockPos city, UUID player) {
        // Joins the packed position and the UUID's text, so each city and player pair has its own
        // key.
        return city.asLong() + "/" + player;
    }

    private static void pruneQuiet(long now) {
        // Removing through values() drops each expired cooldown's whole map entry.
        QUIET.values().removeIf(until -> until <= now);
    }

    /**
     * Overwrites the siege on the same city; if none is found, for example because it has already
     * ended, nothing is stored or marked dirty.
     */
    private void replace(Siege updated) {
        for (int i = 0; i < sieges.size(); i++) {
            if (sieges.get(i).city().equals(updated.city())) {
                sieges.set(i, updated);
                setDirty();
                return;
            }
        }
    }

    /**
     * Package-private so other classes in this package can broadcast; false sends the message to
     * chat rather than to the action bar.
     */
    static void announce(ServerLevel level, String key, Component... args) {
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable(key, (Object[]) args), false);
    }
}
