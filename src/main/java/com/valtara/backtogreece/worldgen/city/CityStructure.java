package com.valtara.backtogreece.worldgen.city;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.registry.ModStructures;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * A nation's city. {@link #findGenerationPoint} looks for a dry, gently sloped site clear of villages,
 * shrinking the rolled plan until one of its variants fits.
 */
public class CityStructure extends Structure {
	public static final MapCodec<CityStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Structure.settingsCodec(instance),
			Nation.CODEC.fieldOf("nation").forGetter(structure -> structure.nation))
			.apply(instance, CityStructure::new));

	private final Nation nation;

	public CityStructure(StructureSettings settings, Nation nation) {
		super(settings);
		this.nation = nation;
	}

	/*
 * Fractions of the rolled building count tried in turn, largest first. The configured minimum bounds
 * every step, so the last ones may collapse into the same plan and are then tried once.
 */
	private static final double[] SHRINK_STEPS = {1.0, 0.8, 0.62, 0.46, 0.32, 0.20, 0.0};
	/**
	 * The height spread, in blocks, allowed across a site of RELIEF_REFERENCE_SPAN.
	 */
	private static final int MAX_RELIEF = 26;

	/*
 * The span {@link #MAX_RELIEF} applies to. The allowance grows linearly for larger spans and never
 * falls below {@link #MAX_RELIEF} for smaller ones.
 */
	private static final int RELIEF_REFERENCE_SPAN = 168;

	/**
	 * Span 168 gives 26 and span 256 gives round(39.6) = 40. Span 100 works out to 15, which is
	 * raised to 26.
	 */
	private static int reliefAllowedFor(int span) {
		return Math.max(MAX_RELIEF, Math.round(MAX_RELIEF * span / (float) RELIEF_REFERENCE_SPAN));
	}

	/*
 * Running counts of site search outcomes, logged periodically.
 */
	private static final AtomicInteger CALLS = new AtomicInteger();
	private static final AtomicInteger BIOME_REJECTS = new AtomicInteger();
	private static final AtomicInteger ALL_VETOED = new AtomicInteger();
	private static final AtomicInteger TERRAIN_REJECTS = new AtomicInteger();
	private static final AtomicInteger SUCCESSES = new AtomicInteger();
	private static final AtomicLong TOTAL_NANOS = new AtomicLong();
	private static final int SUMMARY_INTERVAL = 25;
	/** Candidates that take at least this long are logged individually. */
	private static final long SLOW_CANDIDATE_NANOS = 200_000_000L;
	static final int MAX_PLACEABLE_SPAN = 256;

	/**
	 * The outcome bucket, the total time and the call count are separate atomics. A summary logged
	 * during concurrent calls can be off by a call.
	 */
	private static void tally(long started, String outcome, AtomicInteger bucket) {
		long elapsed = System.nanoTime() - started;
		bucket.incrementAndGet();
		TOTAL_NANOS.addAndGet(elapsed);
		int call = CALLS.incrementAndGet();

		if (elapsed >= SLOW_CANDIDATE_NANOS) {
			BackToGreece.LOGGER.info("City site search: candidate #{} took {} ms ({})", call, String.format("%.1f", elapsed / 1_000_000.0), outcome);
		}

		if (call % SUMMARY_INTERVAL == 0) {
			BackToGreece.LOGGER.info("City site search: {} candidates tested so far -- {} biome, {} fully vetoed (diameter/village), {} failed terrain, {} placed. {} ms/candidate average.",
					call, BIOME_REJECTS.get(), ALL_VETOED.get(), TERRAIN_REJECTS.get(), SUCCESSES.get(), String.format("%.1f", TOTAL_NANOS.get() / 1_000_000.0 / call));
		}
	}

	@Override
	protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		long started = System.nanoTime();
		ChunkPos chunkPos = context.chunkPos();
		int originX = chunkPos.getMinBlockX();
		int originZ = chunkPos.getMinBlockZ();
		// Block at the chunk's centre; the whole search is centred here.
		int centreX = originX + 8;
		int centreZ = originZ + 8;

/*
 * Land for a settlement means a column above sea level. Checked before the biome, so water sites
 * never pay for biome sampling.
 */
		int seaLevel = context.chunkGenerator().getSeaLevel();
		int middle = CityTerrain.groundHeight(context, centreX, centreZ);
		if (middle <= seaLevel) {
			tally(started, "failed terrain", TERRAIN_REJECTS);
			return Optional.empty();
		}

		if (!context.validBiome().test(context.chunkGenerator().getBiomeSource().getNoiseBiome(QuartPos.fromBlock(centreX), QuartPos.fromBlock(middle), QuartPos.fromBlock(centreZ), context.randomState().sampler()))) {
			tally(started, "biome", BIOME_REJECTS);
			return Optional.empty();
		}

/*
 * One seed for the whole search, derived from the world seed and the chunk, so a site and its
 * shrunken variants are the same every time the chunk is tried.
 */
		long site = context.seed() ^ (originX * 341_873_128_712L + originZ * 132_897_987_541L);
		// The plan gets its own generator derived from site, while the piece receives site itself.
		CityPlan.Params rolled = CityPlan.Params.roll(RandomSource.create(site ^ 0x51ED_270BL));
		int floor = BackToGreeceConfig.MIN_CITY_BUILDINGS.get();

/*
 * Variants too wide to place, wider than the configured diameter, or reaching within the margin of
 * a village are refused. Village distances come from the villages set's placement math, searched
 * within VILLAGE_SEARCH_CHUNKS of this chunk.
 */
		int vetoFloor = 56;
		int toVillage = distanceToNearestVillage(context, centreX, centreZ);
		List<CityPlan.Params> variants = new ArrayList<>();
		int previous = 0;
		for (double step : SHRINK_STEPS) {
			// Buildings never increase along the steps, so only consecutive duplicates can occur.
			// For example, 30 rolled with a floor of 8 gives 30, 24, 19, 14, 10, 8, and the final
			// 8 is skipped.
			int buildings = Math.max(floor, (int) Math.round(rolled.buildings() * step));
			if (buildings == previous) {
				continue;
			}
			previous = buildings;
			variants.add(rolled.withBuildings(buildings));
		}

		int[] spans = new int[variants.size()];
		int[] reliefs = new int[variants.size()];
		int maxDiameter = BackToGreeceConfig.MAX_CITY_DIAMETER.get();
		for (int i = 0; i < variants.size(); i++) {
			spans[i] = CityPlan.spanFor(variants.get(i));
			reliefs[i] = reliefAllowedFor(spans[i]);
			if (spans[i] > MAX_PLACEABLE_SPAN || spans[i] > maxDiameter || spans[i] / 2 + vetoFloor > toVillage) {
				/* relief -1 marks a variant as refused outright */
				reliefs[i] = -1;
			}
		}
		boolean anyBuildable = false;
		for (int relief : reliefs) {
			if (relief >= 0) {
				anyBuildable = true;
				break;
			}
		}
/*
 * When every variant is refused, the smallest is still tried if it is placeable and clear of
 * villages, regardless of the configured diameter.
 */
		if (!anyBuildable) {
			// The last variant has the fewest buildings.
			int smallest = reliefs.length - 1;
			if (spans[smallest] <= MAX_PLACEABLE_SPAN && spans[smallest] / 2 + vetoFloor <= toVillage) {
				reliefs[smallest] = reliefAllowedFor(spans[smallest]);
				anyBuildable = true;
			}
		}
		if (!anyBuildable) {
			tally(started, "fully vetoed", ALL_VETOED);
			return Optional.empty();
		}

		// Corner of the largest span centred on the chunk centre. Survey offsets are measured from
		// this corner.
		int baseX = centreX - spans[0] / 2;
		int baseZ = centreZ - spans[0] / 2;
		CityTerrain.Fit survey = CityTerrain.survey(context, baseX, baseZ, spans, seaLevel, reliefs, middle);
		if (survey == null) {
			tally(started, "failed terrain", TERRAIN_REJECTS);
			return Optional.empty();
		}

		CityPlan.Params params = variants.get(survey.index());
		CityTerrain terrain = survey.terrain();
		int span = spans[survey.index()];
		int cityOriginX = baseX + survey.offset();
		int cityOriginZ = baseZ + survey.offset();
		BackToGreece.LOGGER.info("City {} at {},{}: {} buildings{}, {} blocks across, wall {} towers {}",
				this.nation.getSerializedName(), cityOriginX, cityOriginZ, params.buildings(), survey.index() == 0 ? "" : " (shrunk from " + rolled.buildings() + ")", span, params.wallHeight(), params.towerHeight());
		tally(started, "placed", SUCCESSES);
		// The stub sits at the footprint's centre, at the settled ground height there.
		BlockPos position = new BlockPos(cityOriginX + span / 2, terrain.heightAt(span / 2, span / 2), cityOriginZ + span / 2);
		return Optional.of(new GenerationStub(position, builder -> builder.addPiece(new CityPiece(site, nation, params, cityOriginX, cityOriginZ, terrain))));
	}

	/** How many chunks either way of the site the village search looks. */
	private static final int VILLAGE_SEARCH_CHUNKS = 24;

	/**
	 * Blocks from the given position to the nearest village the villages set could place within
	 * {@link #VILLAGE_SEARCH_CHUNKS} chunks, or {@link Integer#MAX_VALUE} when the set is absent or
	 * not a random spread.
	 */
	private static int distanceToNearestVillage(Structure.GenerationContext context, int fromX, int fromZ) {
		StructureSet villages = context.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).get(BuiltinStructureSets.VILLAGES).map(holder -> holder.value()).orElse(null);
		if (villages == null || !(villages.placement() instanceof RandomSpreadStructurePlacement spread)) {
			return Integer.MAX_VALUE;
		}

		ChunkPos here = context.chunkPos();
		// Guards the floorDiv calls against a zero spacing.
		int spacing = Math.max(1, spread.spacing());
		long best = Long.MAX_VALUE;
		// Walks every placement grid cell overlapping 24 chunks either way; floorDiv keeps cells
		// correct for negative coordinates. Each cell's potential chunk counts even if no village
		// actually generates there.
		for (int gridX = Math.floorDiv(here.x() - VILLAGE_SEARCH_CHUNKS, spacing); gridX <= Math.floorDiv(here.x() + VILLAGE_SEARCH_CHUNKS, spacing); gridX++) {
			for (int gridZ = Math.floorDiv(here.z() - VILLAGE_SEARCH_CHUNKS, spacing); gridZ <= Math.floorDiv(here.z() + VILLAGE_SEARCH_CHUNKS, spacing); gridZ++) {
				ChunkPos village = spread.getPotentialStructureChunk(context.seed(), gridX * spacing, gridZ * spacing);
				long east = village.getMiddleBlockX() - fromX;
				long north = village.getMiddleBlockZ() - fromZ;
				// Squared distances are held in longs so they cannot overflow; the sqrt below
				// truncates.
				best = Math.min(best, east * east + north * north);
			}
		}

		return best == Long.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.sqrt(best);
	}

	@Override
	public StructureType<?> type() {
		return ModStructures.CITY.get();
	}
}
