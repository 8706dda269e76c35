package com.valtara.backtogreece.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.nation.Nation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Level-wide record of settlements and who holds them.
 */
public class CityRegistry extends SavedData {

    /** Two city centres closer than this are treated as the same city. */
    public static final double CITY_RADIUS = 80.0;

    /** Default reach of a city from its centre. */
    public static final double CITY_EXTENT = 150.0;

    /**
     * Every with-method below restates all fifteen fields in this order, so adding a field means
     * updating each of them, the codec and registerCity.
     */
    public record CityEntry(BlockPos center, Nation nation, boolean kingAlive, boolean underSiege,
                            String name, Nation founded, int timesTaken, double extent,
                            int peakPopulation, long lastRepopulated,
                            boolean championNamed, double treasury, long lastAccrual,
                            long kingDiedTick, boolean kingFemale) {
        /**
         * Fields are listed in constructor order, and apply passes them positionally to
         * CityEntry::new.
         */
        public static final Codec<CityEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPos.CODEC.fieldOf("center").forGetter(CityEntry::center),
                Nation.CODEC.fieldOf("nation").forGetter(CityEntry::nation),
                Codec.BOOL.fieldOf("king_alive").forGetter(CityEntry::kingAlive),
                Codec.BOOL.fieldOf("under_siege").forGetter(CityEntry::underSiege),
                // Optional: registries written before a city could be named load as nameless.
                Codec.STRING.optionalFieldOf("name", "").forGetter(CityEntry::name),
                Nation.CODEC.optionalFieldOf("founded", Nation.NONE).forGetter(CityEntry::founded),
                Codec.INT.optionalFieldOf("times_taken", 0).forGetter(CityEntry::timesTaken),
                Codec.DOUBLE.optionalFieldOf("extent", CITY_EXTENT).forGetter(CityEntry::extent),
                Codec.INT.optionalFieldOf("peak_population", 0).forGetter(CityEntry::peakPopulation),
                Codec.LONG.optionalFieldOf("last_repopulated", 0L).forGetter(CityEntry::lastRepopulated),
                // Registries before a city could have a champion load as unnamed
                Codec.BOOL.optionalFieldOf("champion_named", false).forGetter(CityEntry::championNamed),
                Codec.DOUBLE.optionalFieldOf("treasury", 0.0).forGetter(CityEntry::treasury),
                Codec.LONG.optionalFieldOf("last_accrual", 0L).forGetter(CityEntry::lastAccrual),
                Codec.LONG.optionalFieldOf("king_died_tick", 0L).forGetter(CityEntry::kingDiedTick),
                Codec.BOOL.optionalFieldOf("king_female", false).forGetter(CityEntry::kingFemale)
        ).apply(instance, CityEntry::new));

        /** Same ground, new siege flag. */
        public CityEntry withSiege(boolean siege) {
            return new CityEntry(center, nation, kingAlive, siege, name, founded, timesTaken, extent, peakPopulation, lastRepopulated, championNamed, treasury, lastAccrual, kingDiedTick, kingFemale);
        }

        /** Same ground, new reach. */
        public CityEntry withExtent(double newExtent) {
            return new CityEntry(center, nation, kingAlive, underSiege, name, founded, timesTaken, newExtent, peakPopulation, lastRepopulated, championNamed, treasury, lastAccrual, kingDiedTick, kingFemale);
        }

        /** Sets whether the king lives and the king's sex, clearing the recorded time of death. */
        public CityEntry withKingAlive(boolean alive, boolean female) {
            // Reviving or crowning a king resets the time of death to 0.
            return new CityEntry(center, nation, alive, underSiege, name, founded, timesTaken, extent, peakPopulation, lastRepopulated, championNamed, treasury, lastAccrual, 0L, female);
        }

        /** Marks the king dead at the given tick; the coronation clock starts there. */
        public CityEntry withKingDied(long atTick) {
            return new CityEntry(center, nation, false, underSiege, name, founded, timesTaken, extent, peakPopulation, lastRepopulated, championNamed, treasury, lastAccrual, atTick, kingFemale);
        }

        /** A new holder: counts the capture and lifts any siege; the founder is remembered. */
        public CityEntry withNation(Nation newNation) {
            // founded is left unchanged, so a capture by anyone but the founder makes isConquered
            // true. The king flag carries over.
            return new CityEntry(center, newNation, kingAlive, false, name, founded, timesTaken + 1, extent, peakPopulation, lastRepopulated, championNamed, treasury, lastAccrual, kingDiedTick, kingFemale);
        }

        /** Records a census: raises the peak population - the target repopulation refills toward - and stamps the tick. */
        public CityEntry withCensus(int seen, long atTick) {
            // The peak only ever rises, and lastRepopulated becomes atTick.
            return new CityEntry(center, nation, kingAlive, underSiege, name, founded, timesTaken, extent, Math.max(peakPopulation, seen), atTick, championNamed, treasury, lastAccrual, kingDiedTick, kingFemale);
        }

        /** A city names its champion only once. */
        public CityEntry withChampionNamed() {
            // Already claimed: the same instance comes back and no copy is made.
            if (championNamed) return this;
            return new CityEntry(center, nation, kingAlive, underSiege, name, founded, timesTaken, extent, peakPopulation, lastRepopulated, true, treasury, lastAccrual, kingDiedTick, kingFemale);
        }

        /** Same ward, new purse, accrued at the given tick. */
        public CityEntry withTreasury(double newTreasury, long atTick) {
            return new CityEntry(center, nation, kingAlive, underSiege, name, founded, timesTaken, extent, peakPopulation, lastRepopulated, championNamed, newTreasury, atTick, kingDiedTick, kingFemale);
        }

        /**
         * Strict distance test: a position exactly extent away is outside the city.
         */
        public boolean reaches(BlockPos pos) {
            return center.closerThan(pos, extent);
        }

        /** Held by a nation other than the one that founded it. */
        public boolean isConquered() {
            // A city founded by NONE is never conquered. One retaken by its founder is not
            // conquered either, though timesTaken keeps counting.
            return founded != Nation.NONE && founded != nation;
        }
    }

    private static final Codec<CityRegistry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            CityEntry.CODEC.listOf().fieldOf("cities").forGetter(registry -> registry.cities)
    ).apply(instance, CityRegistry::new));

    public static final SavedDataType<CityRegistry> TYPE = new SavedDataType<>(
            BackToGreece.id("city_registry"), CityRegistry::new, CODEC, null);

    private final List<CityEntry> cities;

    public CityRegistry() {
        this.cities = new ArrayList<>();
    }

    private CityRegistry(List<CityEntry> cities) {
        // Copied into an ArrayList because the methods below set entries in place.
        this.cities = new ArrayList<>(cities);
    }

    public static CityRegistry get(ServerLevel level) {
        // The first call for a level creates an empty registry.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /** Registers a city, or revives the king of and resizes an existing one within {@link #CITY_RADIUS}. */
    public void registerCity(BlockPos center, Nation nation, double extent, boolean female) {
        // An existing city this close is updated instead of adding a second one.
        for (int i = 0; i < cities.size(); i++) {
            CityEntry existing = cities.get(i);
            // The first match in list order wins, not the nearest. The existing nation, name and
            // founder are kept.
            if (existing.center().closerThan(center, CITY_RADIUS)) {
                cities.set(i, existing.withKingAlive(true, female).withExtent(extent));
                setDirty();
                return;
            }
        }

        // A new city starts with holder and founder equal, a living king, no recorded population
        // and a name taken from its position.
        cities.add(new CityEntry(center, nation, true, false, CityNames.forPosition(nation, center), nation, 0, extent, 0, 0L, false, 0.0, 0L, 0L, female));
        setDirty();
    }

    /**
     * Marks the first city reaching this position as having named its champion.
     *
     * @return true if this call claimed it; false if it was already claimed or no city reaches here
     */
    public boolean claimChampion(BlockPos near) {
        // The first reaching city in list order is claimed, which can differ from the nearest one
        // that cityAt returns.
        for (int i = 0; i < cities.size(); i++) {
            CityEntry city = cities.get(i);
            if (!city.reaches(near)) continue;
            if (city.championNamed()) return false;
            cities.set(i, city.withChampionNamed());
            setDirty();
            return true;
        }
        return false;
    }

    /** Store a whole entry, matched by its centre. */
    public void replace(CityEntry updated) {
        // Matches the exact centre. An entry with no match is dropped and nothing is added.
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).center().equals(updated.center())) {
                cities.set(i, updated);
                setDirty();
                return;
            }
        }
    }

    /** @return the updated entry if a city here changed hands */
    public Optional<CityEntry> capture(BlockPos near, Nation bannerNation) {
        // A city already flying bannerNation is skipped, so where cities overlap the next reaching
        // one changes hands.
        for (int i = 0; i < cities.size(); i++) {
            CityEntry entry = cities.get(i);
            if (entry.reaches(near) && entry.nation() != bannerNation) {
                CityEntry updated = entry.withNation(bannerNation);
                cities.set(i, updated);
                setDirty();
                return Optional.of(updated);
            }
        }
        return Optional.empty();
    }

    /**
     * A king has fallen or risen in this city: keep its head in the record, for a coronation
     * to rest on. The moment of a king's death is the moment the clock starts.
     */
    public void setKingAlive(BlockPos near, boolean alive, long now) {
        // Unlike capture, every city reaching the spot is updated. A revived king keeps the stored
        // sex.
        for (int i = 0; i < cities.size(); i++) {
            CityEntry entry = cities.get(i);
            if (entry.reaches(near)) {
                cities.set(i, alive
                        ? entry.withKingAlive(true, entry.kingFemale())
                        : entry.withKingDied(now));
                setDirty();
            }
        }
    }

    /** Sets or lifts the siege flag on every city reaching this position. */
    public void setSiege(BlockPos near, boolean siege) {
        for (int i = 0; i < cities.size(); i++) {
            CityEntry entry = cities.get(i);
            if (entry.reaches(near)) {
                cities.set(i, entry.withSiege(siege));
                setDirty();
            }
        }
    }

    /**
     * The nearest recorded city containing this position - for the city-centre peace rule and
     * for naming the city a player has walked into.
     */
    public Optional<CityEntry> cityAt(BlockPos pos) {
        // Where cities overlap, the centre nearest by squared distance wins.
        return cities.stream()
                .filter(city -> city.reaches(pos))
                .min(Comparator.comparingDouble(city -> city.center().distSqr(pos)));
    }

    public List<CityEntry> all() {
        // A copy, so a caller iterating it may call replace without disturbing the iteration.
        return List.copyOf(cities);
    }
}
