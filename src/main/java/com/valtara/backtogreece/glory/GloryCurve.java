package com.valtara.backtogreece.glory;

/** The XP-bar curve and band math. */
public final class GloryCurve {
	/** Hard level cap. */
	public static final int MAX_LEVEL = 100;

	/** Global multiplier on the required-per-level cost. */
	private static final double SCALE = 1.0d / 3.0d;

	/** Weighted glory required to advance from {@code level} to {@code level + 1}. */
	public static double required(int level) {
		// For example, level 10 costs round((100 + 15) / 3) = 38. The max keeps the cost at 1 or
		// more for level 0 or below.
		return Math.max(1d, Math.round((10d * level + 0.15d * level * level) * SCALE));
	}

	/** Band (1-10) for a level: levels 1-9 -> 1, 10-19 -> 2, ..., 90-100 -> 10. */
	public static int band(int level) {
		// Level 100 gives 11 before the min, so it is capped at 10.
		return Math.min(Math.clamp(level, 1, MAX_LEVEL) / 10 + 1, 10);
	}

	private GloryCurve() {
	}
}
