package com.valtara.backtogreece.legacy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Player-persistent state behind the "legacy" systems.
 *
 * @param barracksUpgrades how often the player has paid to upgrade the
 *                         barracks (extra party slots)
 * @param honoured         names of the fallen heroes already honoured;
 *                         each one grants one point of extra max health
 *                         (capped in {@link Legacy})
 */
public record LegacyData(int barracksUpgrades, List<String> honoured) {

    /**
     * Zero state: no upgrades, nobody honoured.
     */
    public static final LegacyData EMPTY = new LegacyData(0, List.of());

    /**
     * These field names are the persisted keys. Renaming either one means existing saves no longer
     * decode.
     */
    public static final MapCodec<LegacyData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("barracks_upgrades").forGetter(LegacyData::barracksUpgrades),
            Codec.STRING.listOf().fieldOf("honoured").forGetter(LegacyData::honoured)
    ).apply(instance, LegacyData::new));

    /**
     * Network form: the count is sent as a VarInt and the names as UTF-8 strings. The field order
     * here is the wire order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LegacyData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, LegacyData::barracksUpgrades,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LegacyData::honoured,
            LegacyData::new
    );

    public LegacyData withUpgrade() {
        return new LegacyData(barracksUpgrades + 1, honoured);
    }

    /**
     * Copies into a fresh list, so the record's own list is never changed in place. Duplicate
     * names are not filtered, so honouring the same name twice counts twice.
     */
    public LegacyData withHonoured(String heroName) {
        List<String> next = new ArrayList<>(honoured);
        next.add(heroName);
        return new LegacyData(barracksUpgrades, List.copyOf(next));
    }
}
