package com.valtara.backtogreece.chronicle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The war-deeds a player accrues for their chronicle.
 *
 * <p>The deeds are kept as small plain facts (a key and loose detail, a day) rather than as
 * rendered sentences; the text is composed into the written book on demand. Only the most recent
 * {@link #MAX_DEEDS} deeds are kept, while the counters are unbounded.</p>
 */
public record ChronicleData(
        List<Deed> deeds,
        int enemiesSlain,
        int championsSlain,
        int citiesTaken,
        int warbandLost,
        long firstDeedTime) {

    /** Most deeds kept; older ones are dropped. */
    public static final int MAX_DEEDS = 40;

    /**
     * A firstDeedTime of -1 means no deed yet; the first withDeed replaces it with that deed's
     * day.
     */
    public static final ChronicleData EMPTY = new ChronicleData(List.of(), 0, 0, 0, 0, -1L);

    /** One deed: a translation key under {@code backtogreece.chronicle.deed.*}, its loose detail, and the day it was done. */
    public record Deed(String key, String detail, long day) {
        public static final Codec<Deed> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("key").forGetter(Deed::key),
                Codec.STRING.fieldOf("detail").forGetter(Deed::detail),
                Codec.LONG.fieldOf("day").forGetter(Deed::day)
        ).apply(i, Deed::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, Deed> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Deed::key,
                ByteBufCodecs.STRING_UTF8, Deed::detail,
                ByteBufCodecs.VAR_LONG, Deed::day,
                Deed::new
        );
    }

    /**
     * These field names are the saved keys, so renaming one stops existing data from decoding.
     */
    public static final MapCodec<ChronicleData> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Deed.CODEC.listOf().fieldOf("deeds").forGetter(ChronicleData::deeds),
            Codec.INT.fieldOf("enemies_slain").forGetter(ChronicleData::enemiesSlain),
            Codec.INT.fieldOf("champions_slain").forGetter(ChronicleData::championsSlain),
            Codec.INT.fieldOf("cities_taken").forGetter(ChronicleData::citiesTaken),
            Codec.INT.fieldOf("warband_lost").forGetter(ChronicleData::warbandLost),
            Codec.LONG.fieldOf("first_deed_time").forGetter(ChronicleData::firstDeedTime)
    ).apply(i, ChronicleData::new));

    /**
     * The field order here is the wire order, and both sides must encode and decode with this same
     * codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChronicleData> STREAM_CODEC = StreamCodec.composite(
            Deed.STREAM_CODEC.apply(ByteBufCodecs.list()), ChronicleData::deeds,
            ByteBufCodecs.VAR_INT, ChronicleData::enemiesSlain,
            ByteBufCodecs.VAR_INT, ChronicleData::championsSlain,
            ByteBufCodecs.VAR_INT, ChronicleData::citiesTaken,
            ByteBufCodecs.VAR_INT, ChronicleData::warbandLost,
            ByteBufCodecs.VAR_LONG, ChronicleData::firstDeedTime,
            ChronicleData::new
    );

    /** Adds a deed, dropping the oldest once the cap is reached. */
    public ChronicleData withDeed(Deed deed) {
        List<Deed> next = new ArrayList<>(deeds);
        next.add(deed);
        // A loop rather than a single removal also trims lists that were decoded above the cap;
        // for example, 45 stored deeds plus one leave the newest 40.
        while (next.size() > MAX_DEEDS) {
            next.remove(0);
        }
        // List.copyOf keeps the stored list unmodifiable, so the record stays immutable.
        return new ChronicleData(List.copyOf(next), enemiesSlain, championsSlain, citiesTaken, warbandLost,
                firstDeedTime < 0L ? deed.day() : firstDeedTime);
    }

    /**
     * The counters are plain ints with no cap, unlike the deed list.
     */
    public ChronicleData withEnemySlain() {
        return new ChronicleData(deeds, enemiesSlain + 1, championsSlain, citiesTaken, warbandLost, firstDeedTime);
    }

    public ChronicleData withChampionSlain() {
        return new ChronicleData(deeds, enemiesSlain, championsSlain + 1, citiesTaken, warbandLost, firstDeedTime);
    }

    public ChronicleData withCityTaken() {
        return new ChronicleData(deeds, enemiesSlain, championsSlain, citiesTaken + 1, warbandLost, firstDeedTime);
    }

    public ChronicleData withWarbandLost() {
        return new ChronicleData(deeds, enemiesSlain, championsSlain, citiesTaken, warbandLost + 1, firstDeedTime);
    }

    /** True until the player has any deed or count recorded. */
    public boolean isEmpty() {
        // firstDeedTime is ignored here; only the deeds and the four counters decide emptiness.
        return deeds.isEmpty() && enemiesSlain == 0 && championsSlain == 0 && citiesTaken == 0 && warbandLost == 0;
    }
}
