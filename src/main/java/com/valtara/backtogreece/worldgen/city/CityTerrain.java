package com.valtara.backtogreece.worldgen.city;

import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jspecify.annotations.Nullable;

/**
 * The ground under one city, sampled at a sparse grid of points.
 *
 * <h3>Settle, not fit</h3>
 * A surveyed terrain is not levelled: each sample keeps part of its own height, and the grid as a
 * whole is drawn toward the site's mean height, so the ground keeps a gentle shape under the city.
 */
public record CityTerrain(int[] samples, int perSide, int stride) {
	/* Smallest distance between neighbouring samples. */
	public static final int STRIDE = 16;
	/* The stride grows with the span so that a side never holds more than this many samples. */
	private static final int MAX_SAMPLES_PER_SIDE = 8;
	/*
 * Most of the drift is taken out of each column, so what remains keeps only a gentle voice — bank and
 * fill still happen, but subtly, rather than as deep cuts and full ledges.
 */
	private static final float COMPRESSION = 0.3f;
	/* The total spread a settled grid may keep around its mean. */
	private static final int MAX_CITY_RELIEF = 6;

	/*
 * At most one sample in this many may sit at or below sea level before a grid is refused.
 */
	private static final int WET_SAMPLE_DIVISOR = 16;

	/** The chosen grid, the index of the candidate span it belongs to, and its offset from the survey origin. */
	public record Fit(CityTerrain terrain, int index, int offset) {
	}

	/**
	 * Finds the largest candidate span whose corner probes pass, samples a grid over it, and returns the
	 * first candidate from there down whose centred window of that grid is dry enough and within its
	 * relief allowance.
	 *
	 * <p>Spans are given largest first; a negative relief allowance refuses a candidate. Returns
	 * {@code null} when no candidate fits.
	 */
	public static @Nullable Fit survey(Structure.GenerationContext context, int originX, int originZ, int[] spansDescending, int seaLevel, int[] maxRelief, int middle) {
		// Spans and reliefs are parallel arrays, largest span first.
		int smallest = spansDescending.length - 1;

		int centreX = originX + spansDescending[0] / 2;
		int centreZ = originZ + spansDescending[0] / 2;
/*
 * Gives up early when even the smallest span fails its corner probes.
 */
		if (!probesPass(context, centreX, centreZ, middle, spansDescending[smallest], seaLevel, maxRelief[smallest])) {
			return null;
		}

/*
 * The largest span whose corner probes pass anchors the grid.
 */
		int best = smallest;
		// The smallest span already passed, so it is the default. The loop stops at the first
		// pass, so best is the largest passing span.
		for (int i = 0; i < smallest; i++) {
			if (probesPass(context, centreX, centreZ, middle, spansDescending[i], seaLevel, maxRelief[i])) {
				best = i;
				break;
			}
		}

		int reach = spansDescending[best] / 2;
		// The corners were probed first; this second check probes the edge midpoints of the
		// anchored span plus the centre.
		int[] probes = {height(context, centreX, centreZ - reach), height(context, centreX, centreZ + reach), height(context, centreX - reach, centreZ), height(context, centreX + reach, centreZ), middle};
		if (!acceptable(probes, seaLevel, maxRelief[best])) {
			return null;
		}

		// Span 168 gives stride ceilDiv(168, 7) = 24 and 8 samples a side. Span 64 gives stride 16
		// and 5 samples a side.
		int stride = strideFor(spansDescending[best]);
		int perSide = perSideFor(spansDescending[best], stride);

		// Moves the grid so the anchored span is centred inside the largest span's box.
		int centring = (spansDescending[0] - spansDescending[best]) / 2;
		int gridOriginX = originX + centring;
		int gridOriginZ = originZ + centring;

		int[] samples = new int[perSide * perSide];
		for (int z = 0; z < perSide; z++) {
			for (int x = 0; x < perSide; x++) {
				samples[z * perSide + x] = height(context, gridOriginX + x * stride, gridOriginZ + z * stride);
			}
		}

		/*
 The anchored span and each smaller one are scored on a centred window of the same samples.
 */
		for (int i = best; i < spansDescending.length; i++) {
			int side = perSideFor(spansDescending[i], stride);
			// room keeps the window inside the grid. For example, with best span 168, stride 24
			// and 8 per side, span 120 has side 6, room 2 and inset round(48 / 48) = 1.
			int room = Math.min(perSide - side, (spansDescending[best] - spansDescending[i]) / stride);
			int inset = Math.clamp(Math.round((spansDescending[best] - spansDescending[i]) / (2.0f * stride)), 0, Math.max(0, room));
			int[] window = i == best ? samples : window(samples, perSide, side, inset);
			if (acceptable(window, seaLevel, maxRelief[i])) {
				// The offset is relative to the survey origin; the caller adds it to its base
				// corner.
				return new Fit(new CityTerrain(settle(window), side, stride), i, centring + inset * stride);
			}
		}

		return null;
	}

	private static int strideFor(int span) {
		return Math.max(STRIDE, ceilDiv(span, MAX_SAMPLES_PER_SIDE - 1));
	}

	private static int ceilDiv(int dividend, int divisor) {
		return (dividend + divisor - 1) / divisor;
	}

	private static boolean probesPass(Structure.GenerationContext context, int centreX, int centreZ, int middle, int span, int seaLevel, int maxRelief) {
	    int reach = span / 2;
	    return acceptable(new int[]{height(context, centreX - reach, centreZ - reach), height(context, centreX + reach, centreZ - reach), height(context, centreX - reach, centreZ + reach), height(context, centreX + reach, centreZ + reach), middle}, seaLevel, maxRelief);
	}

	/** Grid points across one side: a point every {@code stride} blocks from origin to opposite walls. */
	private static int perSideFor(int span, int stride) {
	return ceilDiv(span, stride) + 1;
	}

	/** A copied {@code side * side} row-major view of a square grid, starting at {@code inset} samples
	 * into each axis. */
	private static int[] window(int[] samples, int perSide, int side, int inset) {
		int[] out = new int[side * side];
		for (int z = 0; z < side; z++) {
			System.arraycopy(samples, (z + inset) * perSide + inset, out, z * side, side);
		}
		return out;
	}

	/**
	 * Compresses each sample toward the grid's mean, then clamps the drift: no sample ends up more than
	 * half of {@link #MAX_CITY_RELIEF} from the mean.
	 */
	private static int[] settle(int[] samples) {
		long sum = 0;
		for (int height : samples) {
			sum += height;
		}

		// Example: with mean 70, a sample of 85 drifts round(4.5) = 5, is clamped to 3 and settles
		// at 73. A sample of 66 settles at 69.
		int mean = Math.round((float) sum / samples.length);
		int[] settled = new int[samples.length];
		for (int i = 0; i < samples.length; i++) {
			int drifted = Math.round((samples[i] - mean) * COMPRESSION);
			settled[i] = mean + Math.clamp(drifted, -(MAX_CITY_RELIEF / 2), MAX_CITY_RELIEF / 2);
		}

		return settled;
	}

	private static boolean acceptable(int[] samples, int seaLevel, int maxRelief) {
		int lowest = Integer.MAX_VALUE;
		int highest = Integer.MIN_VALUE;
		int wet = 0;
		for (int height : samples) {
			if (height <= seaLevel) {
				wet++;
			} else {
				lowest = Math.min(lowest, height);
				highest = Math.max(highest, height);
			}
		}

		// A 64-sample grid may hold 4 wet samples, a 25-sample grid 1, and any grid under 16
		// samples none. Wet samples are left out of the relief. An all-wet grid leaves lowest at
		// MAX_VALUE and is refused.
		return wet <= samples.length / WET_SAMPLE_DIVISOR && lowest != Integer.MAX_VALUE && highest - lowest <= maxRelief;
	}

	/* Ground height of a single column, for the site's first checks. */
	public static int groundHeight(Structure.GenerationContext context, int x, int z) {
		return height(context, x, z);
	}

	private static int height(Structure.GenerationContext context, int x, int z) {
		// The ocean-floor heightmap ignores water, so a flooded column reads at or below sea
		// level.
		return context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());
	}

	/** Ground under a column inside the footprint. */
	public int heightAt(int x, int z) {
		// x and z are relative to the footprint origin, and the result is a bilinear blend of the
		// four surrounding samples. Clamping the cell and fraction holds the edge value beyond the
		// grid. Example: with stride 24, x = 36 falls in cell 1 at fraction 0.5.
		float sampleX = (float) x / this.stride;
		float sampleZ = (float) z / this.stride;
		int cellX = Math.clamp((int) sampleX, 0, this.perSide - 2);
		int cellZ = Math.clamp((int) sampleZ, 0, this.perSide - 2);
		float fracX = Math.clamp(sampleX - cellX, 0.0f, 1.0f);
		float fracZ = Math.clamp(sampleZ - cellZ, 0.0f, 1.0f);

		float top = lerp(this.at(cellX, cellZ), this.at(cellX + 1, cellZ), fracX);
		float bottom = lerp(this.at(cellX, cellZ + 1), this.at(cellX + 1, cellZ + 1), fracX);
		return Math.round(lerp(top, bottom, fracZ));
	}

	/** Lowest settled sample. */
	public int min() {
		int lowest = Integer.MAX_VALUE;
		for (int height : this.samples) {
			lowest = Math.min(lowest, height);
		}
		return lowest;
	}

	public int max() {
		int highest = Integer.MIN_VALUE;
		for (int height : this.samples) {
			highest = Math.max(highest, height);
		}
		return highest;
	}

	private int at(int x, int z) {
		return this.samples[z * this.perSide + x];
	}

	private static float lerp(float from, float to, float blend) {
		return from + (to - from) * blend;
	}
}
