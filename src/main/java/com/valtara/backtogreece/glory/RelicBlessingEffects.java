package com.valtara.backtogreece.glory;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side effects granted by relic-blessings. The holder starts with no-op
 * defaults until another implementation is set.
 */
public interface RelicBlessingEffects {
	/** Multiplier applied to every glory award. */
	double gloryMultiplier(ServerPlayer player);

	/** Whether the glory penalty on death is skipped. */
	boolean wardsAgainstDeathPenalty(ServerPlayer player);

	final class Holder {
		/**
		 * The defaults are a multiplier of 1 and no ward, so glory is unchanged until set is
		 * called.
		 */
		private static RelicBlessingEffects instance = new RelicBlessingEffects() {
			@Override
			public double gloryMultiplier(ServerPlayer player) {
				return 1d;
			}

			@Override
			public boolean wardsAgainstDeathPenalty(ServerPlayer player) {
				return false;
			}
		};

		/**
		 * There is one shared instance, and the last call wins for every caller.
		 */
		public static void set(RelicBlessingEffects effects) {
			instance = effects;
		}

		public static double gloryMultiplier(ServerPlayer player) {
			return instance.gloryMultiplier(player);
		}

		public static boolean wardsAgainstDeathPenalty(ServerPlayer player) {
			return instance.wardsAgainstDeathPenalty(player);
		}

		private Holder() {
		}
	}
}
