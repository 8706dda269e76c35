/*
 * Immutable per-player glory state. GloryManager never edits it in place; it builds a new instance
 * for each change. CODEC saves it under the keys level, progress, lifetime and epithet.
 * STREAM_CODEC sends the same four fields to clients in constructor order. band and
 * progressFraction are derived from GloryCurve and are not stored.
 */
package com.valtara.backtogreece.glory;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-player glory state — the XP-bar curve plus the current epithet. Pure data
 * and math; no Minecraft entity logic lives here.
 */
public record GloryData(
		int level,            // 1..MAX_LEVEL
		double progressInLevel,
		double lifetimeWeighted,
		int currentEpithetIndex // -1 = none; indexes into the player's band pool
) {
	/**
	 * This is the starting state: level 1, no progress, and index -1 for no epithet.
	 * GloryManager.award rerolls the index on the first award.
	 */
	public static final GloryData EMPTY = new GloryData(1, 0d, 0d, -1);

	public static final MapCodec<GloryData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Codec.INT.fieldOf("level").forGetter(GloryData::level),
			Codec.DOUBLE.fieldOf("progress").forGetter(GloryData::progressInLevel),
			Codec.DOUBLE.fieldOf("lifetime").forGetter(GloryData::lifetimeWeighted),
			Codec.INT.fieldOf("epithet").forGetter(GloryData::currentEpithetIndex))
			.apply(instance, GloryData::new));

	/**
	 * The field order here must match the record's constructor order, because composite passes the
	 * decoded values to GloryData::new positionally.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, GloryData> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, GloryData::level,
			ByteBufCodecs.DOUBLE, GloryData::progressInLevel,
			ByteBufCodecs.DOUBLE, GloryData::lifetimeWeighted,
			ByteBufCodecs.VAR_INT, GloryData::currentEpithetIndex,
			GloryData::new);

	public int band() {
		return GloryCurve.band(level);
	}

	/**
	 * Returns the fill of the XP bar. For example, at level 10 the curve gives required(10) =
	 * round(115/3) = 38, so a progress of 19 yields 0.5.
	 */
	public float progressFraction() {
		if (level >= GloryCurve.MAX_LEVEL) {
			// At the cap the bar shows as full, regardless of the progress stored.
			return 1f;
		}
		return (float) Math.clamp(progressInLevel / GloryCurve.required(level), 0d, 1d);
	}
}
