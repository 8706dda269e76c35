package com.valtara.backtogreece.glory;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.registry.ModAttachments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Epithet pools per nation, keyed by band number as a string:
 * {@code { "bands": { "1": [...], ... } }}. A player carries the INDEX of their
 * current epithet within their own band's pool.
 */
public final class EpithetRegistry {
	public record EpithetPool(Map<String, List<String>> bands) {
		public static final Codec<EpithetPool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Codec.unboundedMap(Codec.STRING, Codec.STRING.listOf())
						.fieldOf("bands").forGetter(EpithetPool::bands))
				.apply(instance, EpithetPool::new));
	}

	private static final List<String> FALLBACK = List.of("the Unproven");
	/**
	 * applyPools replaces this map whole and it is never changed in place. It is volatile so that
	 * readers on other threads see the new map.
	 */
	private static volatile Map<Nation, EpithetPool> pools = Map.of();

	public static void applyPools(Map<Identifier, EpithetPool> loaded) {
		Map<Nation, EpithetPool> next = new HashMap<>();
		for (Nation nation : Nation.values()) {
			// Pools are keyed by the mod id of the nation's serialized name. A nation with no
			// loaded pool is left out, and options then gives it FALLBACK.
			EpithetPool pool = loaded.get(BackToGreece.id(nation.getSerializedName()));
			if (pool != null) {
				next.put(nation, pool);
			}
		}
		// The copy is an immutable snapshot, so later changes to next cannot leak in.
		pools = Map.copyOf(next);
	}

	public static int poolSize(Nation nation, int band) {
		return options(nation, band).size();
	}

	/** The player's epithet, or "" if there are no options or no epithet is chosen. */
	public static String epithetOf(ServerPlayer player) {
		GloryData glory = ModAttachments.GLORY.get(player);
		Nation nation = ModAttachments.NATION.get(player).nation();
		List<String> choices = options(nation, glory.band());
		// A negative index means no epithet is chosen.
		if (choices.isEmpty() || glory.currentEpithetIndex() < 0) {
			return "";
		}
		// floorMod keeps an index in range if the pool shrank on reload; for example, index 5 in a
		// pool of 3 gives 2.
		return choices.get(Math.floorMod(glory.currentEpithetIndex(), choices.size()));
	}

	/** Given name (or profile name) followed by the epithet, if any. */
	public static Component styledName(ServerPlayer player) {
		String given = ModAttachments.NATION.get(player).givenName();
		// An empty given name falls back to the profile name.
		if (given.isEmpty()) {
			given = player.getGameProfile().name();
		}
		String epithet = epithetOf(player);
		return Component.literal(epithet.isEmpty() ? given : given + " " + epithet);
	}

	private static List<String> options(Nation nation, int band) {
		EpithetPool pool = pools.get(nation);
		if (pool == null) {
			// NONE gets no epithets at all. Any other nation gets FALLBACK when its pool or band
			// is missing or empty, so poolSize is then 1.
			return nation == Nation.NONE ? List.of() : FALLBACK;
		}
		List<String> choices = pool.bands().get(Integer.toString(band));
		return choices == null || choices.isEmpty() ? FALLBACK : choices;
	}

	private EpithetRegistry() {
	}
}
