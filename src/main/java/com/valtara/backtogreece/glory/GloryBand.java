package com.valtara.backtogreece.glory;

/**
 * Band rewards. Privileges are checked against the current band at the moment
 * they are used, so a player who loses a band loses them too.
 */
public record GloryBand(
		int band,
		int escorts,
		int partyCap,
		double merchantDiscount) {
	/** One entry per band, indexed by band - 1. */
	public static final GloryBand[] BANDS = {
			new GloryBand(1, 1, 1, 0.0),
			new GloryBand(2, 2, 2, 0.05),
			new GloryBand(3, 3, 3, 0.05),
			new GloryBand(4, 4, 4, 0.10),
			new GloryBand(5, 5, 5, 0.10),
			new GloryBand(6, 6, 6, 0.20),
			new GloryBand(7, 7, 7, 0.20),
			new GloryBand(8, 8, 8, 0.25),
			new GloryBand(9, 9, 9, 0.25),
			new GloryBand(10, 10, 10, 0.30),
	};

	public static GloryBand forLevel(int level) {
		// band always returns 1-10, so the index stays within 0-9 for any level.
		return BANDS[GloryCurve.band(level) - 1];
	}

	/**
	 * Each privilege is a band threshold, checked on use. A player who drops below the threshold
	 * loses the privilege at once.
	 */
	public boolean guardsSalute() {
		return band >= 3;
	}

	public boolean trojanHorseUnlocked() {
		return band >= 3;
	}

	public boolean freeRumors() {
		return band >= 4;
	}

	public boolean gatesOpen() {
		return band >= 5;
	}

	public boolean freeRepair() {
		return band >= 6;
	}

	public boolean halfPriceRevival() {
		return band >= 8;
	}

	public boolean permanentHonorGuards() {
		return band >= 9;
	}

	public boolean enemyPeasantsFlee() {
		return band >= 10;
	}
}
