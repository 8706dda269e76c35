package com.valtara.backtogreece.worldgen.city;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.Nation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;

import org.jspecify.annotations.Nullable;

/**
 * The blueprint for one settlement. It outlines an irregular fortified area and packs it with
 * buildings, streets and a wall ring, all in block units on a square grid.
 */
public final class CityPlan {
    /** Uniform street width between and around structures. */
    public static final int ROAD = 3;

    /** The biggest structure footprint, used to bound placement searches. */
    public static final int MAX_FOOTPRINT = 17;

    /** Half-width of the square a tower covers on the wall. */
    private static final int TOWER_RADIUS = 3;
    /** How far from a salient to look for the wall a tower stands on. */
    private static final int TOWER_SEARCH = 8;

    /** Sectors the wall outline is built from, evenly spaced about the centre. */
    private static final int SECTORS = 10;
    /** The outline wanders between these fractions of its nominal radius. */
    private static final double OUTLINE_MIN_SCALE = 0.78;
    private static final double OUTLINE_MAX_SCALE = 1.12;

    /** Fraction of the interior square the outline is expected to fill. */
    private static final double OUTLINE_FILL = 0.70;
    /** Share of the enclosed area the buildings are expected to cover. */
    private static final double BUILT_SHARE = 0.30;
    /** Widest and narrowest clearance a building keeps around its footprint. */
    private static final int MAX_MARGIN = 3;
    private static final int MIN_MARGIN = 1;

    /** Radius of the open plaza around the centre. */
    private final int plaza;

    /** Bounds on the side of the interior square. */
    private static final int MIN_INTERIOR = 108;
    private static final int MAX_INTERIOR = 260;

    /** Structures within this many blocks of each other share one terrace. */
    private static final int TERRACE_MERGE = 4;
    /** Ground around a footprint that belongs to its terrace. */
    private static final int TERRACE_PAD = 3;

    private static final String[] CIVIC = {"barracks", "shrine", "market", "farm", "hospital"};
    /** At least this many barracks are seated, however small the settlement. */
    private static final int MIN_BARRACKS = 3;

    /** One barracks per this many buildings, at least {@link #MIN_BARRACKS}. */
    private static final int BUILDINGS_PER_BARRACKS = 20;

    /**
     * The fortification's scale and character, rolled once per city.
     *
     * @param buildings how many buildings fill it
     * @param wallHeight solid wall courses above ground
     * @param towerHeight tower shaft courses above ground
     * @param wallThickness wall thickness in blocks
     */
    public record Params(int buildings, int wallHeight, int towerHeight, int wallThickness) {
        /** Rolls the settlement size and wall heights within the configured ranges. */
        public static Params roll(RandomSource r) {
            // The upper bound is raised to the lower one if configured below it, so the range is
            // never negative.
            int minCity = BackToGreeceConfig.MIN_CITY_BUILDINGS.get();
            int maxCity = Math.max(minCity, BackToGreeceConfig.MAX_CITY_BUILDINGS.get());
            // Skew toward the smaller end: most settlements are villages, few are cities.
            int buildings = minCity + (int) Math.round((maxCity - minCity) * Math.pow(r.nextDouble(), 1.6));
            int lo = BackToGreeceConfig.MIN_WALL_HEIGHT.get();
            int hi = Math.max(lo, BackToGreeceConfig.MAX_WALL_HEIGHT.get());
            // Bigger settlements tend toward taller walls, with a little jitter so it isn't rigid.
            double size = (maxCity == minCity) ? 0.5 : (double) (buildings - minCity) / (maxCity - minCity);
            // The jitter is -1, 0 or +1, and the clamp keeps the result within the configured
            // heights.
            int wall = lo + (int) Math.round((hi - lo) * size) + (r.nextInt(3) - 1);
            wall = Math.clamp(wall, lo, hi);
            int tower = wall + BackToGreeceConfig.TOWER_EXTRA_HEIGHT.get();
            return new Params(buildings, wall, tower, BackToGreeceConfig.WALL_THICKNESS.get());
        }

        /** A copy whose settlement size is {@code newBuildings}. */
        public Params withBuildings(int newBuildings) {
            // The same instance is returned when the size is unchanged.
            return newBuildings == buildings
                    ? this
                    : new Params(newBuildings, wallHeight, towerHeight, wallThickness);
        }
    }

    /** A structure placed on the city grid: its corner, footprint and rotation. */
    public record Placement(String template, int x, int z, int width, int depth, Rotation rotation) {
        /** The structure's centre on the block grid. */
        public int centreX() {
            // Integer halving puts odd widths on the lower middle block: width 9 at x = 10 gives
            // 14.
            return x + width / 2;
        }

        public int centreZ() {
            return z + depth / 2;
        }
    }

    /** A planned gateway in the wall: its position and orientation. */
    public record Gate(int x, int z, boolean alongX) {}

    /** How many variants each template kind has, per nation. */
    private static final Map<Nation, Map<String, Integer>> VARIANT_COUNTS =
                Map.of(
                        Nation.MYCENAE,
                        Map.of(
                                "house", 2, "barracks", 2, "light", 4, "fountain", 4, "smallhouse", 2),
                        Nation.TROY,
                        Map.of(
                                "house", 4, "barracks", 2, "light", 4, "fountain", 4, "smallhouse", 2));

    /** Real footprint of each nation's templates. */
    private static final Map<Nation, Map<String, int[]>> VARIANT_SIZES =
                    Map.of(
                            Nation.MYCENAE,
                            Map.ofEntries(
                                    Map.entry("megaron", new int[] {18, 15}),
                                    // civic
                                    Map.entry("shrine", new int[] {9, 7}),
                                    Map.entry("hospital", new int[] {9, 7}),
                                    Map.entry("market", new int[] {15, 17}),
                                    Map.entry("farm", new int[] {15, 16}),
                                    // barracks
                                    Map.entry("barracks1", new int[] {9, 9}),
                                    Map.entry("barracks2", new int[] {11, 11}),
                                    // houses
                                    Map.entry("house1", new int[] {9, 10}),
                                    Map.entry("house2", new int[] {8, 9}),
                                    // props
                                    Map.entry("smallhouse1", new int[] {9, 9}),
                                    Map.entry("smallhouse2", new int[] {9, 9}),
                                    Map.entry("light1", new int[] {3, 3}),
                                    Map.entry("light2", new int[] {3, 3}),
                                    Map.entry("light3", new int[] {3, 3}),
                                    Map.entry("light4", new int[] {3, 3}),
                                    Map.entry("fountain1", new int[] {3, 3}),
                                    Map.entry("fountain2", new int[] {3, 3}),
                                    Map.entry("fountain3", new int[] {3, 3}),
                                    Map.entry("fountain4", new int[] {3, 3})),
                            Nation.TROY,
                            Map.ofEntries(
                                    Map.entry("megaron", new int[] {20, 15}),
                                    Map.entry("shrine", new int[] {9, 7}),
                                    Map.entry("hospital", new int[] {9, 7}),
                                    Map.entry("market", new int[] {17, 17}),
                                    Map.entry("farm", new int[] {16, 17}),
                                    Map.entry("barracks1", new int[] {11, 9}),
                                    Map.entry("barracks2", new int[] {10, 10}),
                                    Map.entry("house1", new int[] {11, 11}),
                                    Map.entry("house2", new int[] {9, 10}),
                                    Map.entry("house3", new int[] {10, 9}),
                                    Map.entry("house4", new int[] {7, 7}),
                                    Map.entry("smallhouse1", new int[] {9, 9}),
                                    Map.entry("smallhouse2", new int[] {9, 9}),
                                    Map.entry("light1", new int[] {3, 3}),
                                    Map.entry("light2", new int[] {3, 3}),
                                    Map.entry("light3", new int[] {3, 3}),
                                    Map.entry("light4", new int[] {3, 3}),
                                    Map.entry("fountain1", new int[] {3, 3}),
                                    Map.entry("fountain2", new int[] {3, 3}),
                                    Map.entry("fountain3", new int[] {3, 3}),
                                    Map.entry("fountain4", new int[] {3, 3})));

    /**
     * Names built by variantOf, such as "house3", must have entries in VARIANT_SIZES. Otherwise
     * they fall through to footprintOf, where they land on the 17×17 default.
     */
    private int[] sizeOf(String template) {
        int[] real = VARIANT_SIZES.getOrDefault(nation, Map.of()).get(template);
        return real != null ? real : footprintOf(template);
    }

    /**
     * Kinds missing from VARIANT_COUNTS, such as "farm" or "market", come back unchanged. Listed
     * kinds get a suffix from 1 to n.
     */
    private String variantOf(String kind, RandomSource r) {
        Integer n = VARIANT_COUNTS.getOrDefault(nation, Map.of()).get(kind);
        return n == null ? kind : kind + (1 + r.nextInt(n));
    }

    private final Nation nation;
    private final Params params;
    private final int wallThickness;

    private final List<Placement> placements = new ArrayList<>();
    private final List<Placement> props = new ArrayList<>();
    private final List<Gate> gates = new ArrayList<>();

    /** Side of the interior square the buildings are packed into. */
    public final int interior;
    /** Room between the interior and the span's edge for the outline's outward reach and the wall. */
    private final int margin;
    /** Side of the whole square the city is built on: interior plus the margin on both sides. */
    public final int span;
    private final double[] sector;

    /** Per-block masks over the span. */
    private final boolean[] inside, wall, tower, road, occupied;

    /** Per-block terrace id, or -1 where the block belongs to no terrace. */
    private final short[] terrace;

    /** Each terrace's centroid, indexed by terrace id. */
    private final List<int[]> terraceCentres = new ArrayList<>();

    /**
     * Avenue bearings in radians, and ring radii as fractions of the local outline radius.
     */
    private double[] avenues = new double[0], rings = new double[0];

    /** The reserved megaron plot — {x, z, width, depth} — or null when the interior is too tight to spare one. */
    private final int @Nullable [] megaronPlot;

    /** Radius kept free of buildings around each gate. */
    private static final int GATE_CLEARANCE = 6;

    /**
     * Each step reads what the steps before it produced. The masks need the sector radii. The
     * megaron plot must be reserved before the roads, which skip it. Gates need the wall, towers
     * and roads. Buildings need the gates and roads marked as occupied. Props fill what the
     * buildings leave, and terraces group everything already placed.
     */
    public CityPlan(RandomSource random, Nation nation, Params params) {
        this.nation = nation;
        this.params = params;
        this.wallThickness = params.wallThickness();

        int wanted = interiorFor(params.buildings());
        this.interior = placeableInterior(wanted, wallThickness);
        this.margin = outlineMargin(interior, wallThickness);
        this.span = interior + 2 * margin;
        // For example, interior 108 gives a plaza radius of 9. Interiors of 143 and above hit the
        // cap of 13.
        this.plaza = Math.clamp(interior / 11, 6, 13);

        this.sector = new double[SECTORS];
        this.inside = new boolean[span * span];
        this.wall = new boolean[span * span];
        this.tower = new boolean[span * span];
        this.road = new boolean[span * span];
        this.occupied = new boolean[span * span];
        this.terrace = new short[span * span];
        Arrays.fill(terrace, (short) -1);

        carveOutline(random);
        buildMasks();
        this.megaronPlot = reserveMegaron(); // before the streets, so no street crosses its plot
        layRoads(random);
        layOutGates(random); // before the buildings, so the ground at the gates can be kept clear
        layOutBuildings(random);
        layOutProps(random); // props fill what is left over
        layOutTerraces(); // buildings and props grouped into terraces
    }

    /** Side of the footprint a settlement with these params occupies. */
    public static int spanFor(Params params) {
        // This must repeat the constructor's sizing exactly, so the footprint reserved for a city
        // matches the plan later built on it.
        int wallThickness = params.wallThickness();
        int interior = placeableInterior(interiorFor(params.buildings()), wallThickness);
        return interior + 2 * outlineMargin(interior, wallThickness);
    }

    /** Nominal radius of the outline around an interior — the centre sits between blocks, so minus a half. */
    private static double nominalRadius(int interior) {
        // For example, interior 108 gives a radius of 53.5, reaching from the centre at 53.5 to
        // the interior's edge blocks.
        return interior / 2.0 - 0.5;
    }

    /** How far the outline and its wall can reach past the interior's edge. */
    private static int outlineMargin(int interior, int wallThickness) {
        // This leaves room for the farthest a sector can swing outward (OUTLINE_MAX_SCALE) plus
        // the wall ring beyond it. With interior 108 and thickness 2, 53.5 × 0.12 rounds up to 7,
        // so the margin is 9 and the span is 126.
        return wallThickness + (int) Math.ceil(nominalRadius(interior) * (OUTLINE_MAX_SCALE - 1));
    }

    /** The widest interior up to {@code wanted} whose span fits in 256 blocks, never shrinking below
     *  {@link #MIN_INTERIOR}. */
    private static int placeableInterior(int wanted, int wallThickness) {
        // This shrinks one block at a time until interior plus both margins fits in 256. With wall
        // thickness 2 and a wanted interior of 230, it stops at 224: radius 111.5 × 0.12 rounds up
        // to 14, the margin is 16, and 224 + 32 = 256. It never drops below MIN_INTERIOR, so a
        // span over 256 is still possible there.
        int fit = wanted;
        while (fit > MIN_INTERIOR && fit + 2 * outlineMargin(fit, wallThickness) > CityStructure.MAX_PLACEABLE_SPAN) fit--;
        return fit;
    }

    /** The interior side a settlement of {@code buildings} would need, clamped to the allowed range. */
    private static int interiorFor(int buildings) {
        // The total expected footprint is divided by the share of the square expected to be built
        // on (0.70 × 0.30 = 0.21). For 40 buildings, the megaron 285 + civic 970 + 32 × 152.625 ≈
        // 6139. Dividing by 0.21 gives about 29233, and its square root rounds up to an interior
        // of 171.
        List<String> civic = civicFor(buildings);
        double area = 0;
        for (int i = 0; i < buildings; i++) area += expectedArea(i, civic);
        double usable = OUTLINE_FILL * BUILT_SHARE;
        return Math.clamp((int) Math.ceil(Math.sqrt(area / usable)), MIN_INTERIOR, MAX_INTERIOR);
    }

    /** Civic structures a settlement this large seats — the list {@link #layOutBuildings} draws from. */
    private static List<String> civicFor(int buildings) {
        // CIVIC already holds one barracks, so the loop adds one fewer than the target. The result
        // is max(MIN_BARRACKS, buildings / 20) barracks in all: 3 for 40 buildings, 5 for 100.
        List<String> civic = new ArrayList<>(List.of(CIVIC));
        for (int b = Math.max(MIN_BARRACKS, buildings / BUILDINGS_PER_BARRACKS);
                b > 1;
                b--) civic.add("barracks");
        return civic;
    }

    /** Fallback footprint of a template kind, used where a nation has no real size for it. */
    private static int[] footprintOf(String template) {
        // These sizes only size the interior and stand in for names a nation's map lacks. The
        // default 17×17 equals MAX_FOOTPRINT.
        return switch (template) {
            case "megaron" -> new int[] {19, 15};
            case "farm" -> new int[] {16, 17};
            case "shrine", "hospital" -> new int[] {9, 7};
            case "barracks" -> new int[] {10, 10};
            case "market" -> new int[] {16, 17};
            case "house" -> new int[] {9, 9};
            case "light", "fountain" -> new int[] {3, 3};
            case "smallhouse" -> new int[] {9, 9};
            default -> new int[] {17, 17};
        };
    }

    /** Expected footprint area of the building at {@code index}: the megaron, then the civic list, then
     *  an average of houses and farms. */
    private static double expectedArea(int index, List<String> civic) {
        if (index == 0) {
            int[] f = footprintOf("megaron");
            return f[0] * (double) f[1];
        }
        if (index <= civic.size()) {
            int[] f = footprintOf(civic.get(index - 1));
            return f[0] * (double) f[1];
        }
        // These weights, five houses to three farms, match the 5-in-8 house odds that
        // layOutBuildings rolls. The average is (5 × 81 + 3 × 272) / 8 = 152.625.
        int[] house = footprintOf("house"), farm = footprintOf("farm");
        return (5 * house[0] * house[1] + 3 * farm[0] * farm[1]) / 8.0;
    }

    /** The nation this city belongs to. */
    public Nation nation() {
        return nation;
    }

    /** The roll behind this plan. */
    public Params params() {
        return params;
    }

    /** Wall thickness in blocks. */
    public int wallThickness() {
        return wallThickness;
    }

    /** Solid (non-tower) wall courses above ground. */
    public int wallHeight() {
        return params.wallHeight();
    }

    /** Tower shaft courses above ground. */
    public int towerHeight() {
        return params.towerHeight();
    }

    /** The structures set inside the wall, megaron first. */
    public List<Placement> placements() {
        return Collections.unmodifiableList(placements);
    }

    /** The lights, fountains and small houses dressing the streets. */
    public List<Placement> props() {
        return Collections.unmodifiableList(props);
    }

    /** Gateways broken in the wall. */
    public List<Gate> gates() {
        return Collections.unmodifiableList(gates);
    }

    /** The centre block the megaron and street rings are laid about. */
    public int plazaCentre() {
        return (int) Math.round(centre());
    }

    /** The street plan as readable text. */
    public String streetsDescription() {
        StringBuilder out = new StringBuilder(avenues.length + " avenues at [");
        for (int i = 0; i < avenues.length; i++) {
            if (i > 0) out.append(' ');
            // Adding 360 keeps bearings non-negative even when jitter pushes the first one below
            // zero. The modulo folds bearings past a full turn.
            out.append(Math.round(Math.toDegrees(avenues[i]) + 360) % 360).append('°');
        }
        return out.append("], ")
                .append(rings.length)
                .append(" ring")
                .append(rings.length == 1 ? "" : "s")
                .toString();
    }

    /** Jitter each sector's radius about the nominal, so the outline wanders one way then another. */
    private void carveOutline(RandomSource random) {
        double base = nominalRadius(interior);
        for (int i = 0; i < SECTORS; i++) {
            // Each sector is scaled between 0.78 and 1.12 of the nominal radius. Only the outward
            // excess is budgeted in the margin.
            sector[i] = base * (OUTLINE_MIN_SCALE + random.nextDouble() * (OUTLINE_MAX_SCALE - OUTLINE_MIN_SCALE));
        }
    }

    /** Outline radius at an angle about the centre, blended between neighbouring sectors. */
    private double radiusToward(double dx, double dz) {
        // atan2 plus π gives angles from 0 up to 2π. At exactly 2π, position equals SECTORS and
        // the modulo wraps it back to sector 0.
        double angle = Math.atan2(dz, dx) + Math.PI; // [0, 2pi]
        double position = angle / (2 * Math.PI) * SECTORS;
        int low = (int) Math.floor(position) % SECTORS;
        int high = (low + 1) % SECTORS;
        double blend = position - Math.floor(position);
        // Linear blending between adjacent sector radii keeps the outline continuous across sector
        // boundaries.
        return sector[low] + (sector[high] - sector[low]) * blend;
    }

    private double centre() {
        // The centre sits at the middle of the interior, offset by the margin. With margin 9 and
        // interior 108 it is 62.5, which plazaCentre rounds to 63.
        return margin + (interior - 1) / 2.0;
    }

    /** Classify every block: inside the wall outline, and the wall ring along its rim. */
    private void buildMasks() {
        double c = centre();
        for (int x = 0; x < span; x++) {
            double dx = x - c;
            for (int z = 0; z < span; z++) {
                double dz = z - c;
                if (Math.sqrt(dx * dx + dz * dz) <= radiusToward(dx, dz)) inside[x * span + z] = true;
            }
        }
        for (int x = 0; x < span; x++) {
            for (int z = 0; z < span; z++) {
                // Wall blocks are outside blocks with an inside block within a square (Chebyshev)
                // distance of wallThickness. The ring is therefore wallThickness blocks deep.
                if (inside[x * span + z] || !nearInside(x, z)) continue;
                wall[x * span + z] = true;
            }
        }
        markTowers();
    }

    /** True when an inside block lies within the wall thickness of this point. */
    private boolean nearInside(int x, int z) {
        for (int dx = -wallThickness; dx <= wallThickness; dx++) {
            for (int dz = -wallThickness; dz <= wallThickness; dz++) {
                int nx = x + dx, nz = z + dz;
                if (nx < 0 || nz < 0 || nx >= span || nz >= span) continue;
                if (inside[nx * span + nz]) return true;
            }
        }
        return false;
    }

    /** Stamp towers at the outline's salients. */
    private void markTowers() {
        // Salients: sectors whose outline reaches at least as far as both neighbours.
        List<Integer> corners = new ArrayList<>();
        for (int i = 0; i < SECTORS; i++) {
            double previous = sector[(i + SECTORS - 1) % SECTORS], next = sector[(i + 1) % SECTORS];
            // The >= lets equal neighbours both count as salients.
            if (sector[i] >= previous && sector[i] >= next) corners.add(i);
        }
        if (corners.size() < 3) { // too few salients: fall back to the four widest sectors
            Integer[] all = new Integer[SECTORS];
            for (int i = 0; i < SECTORS; i++) all[i] = i;
            // This sorts sectors by radius, widest first. The first four become tower sites.
            Arrays.sort(all, (a, b) -> Double.compare(sector[b], sector[a]));
            corners = new ArrayList<>(Arrays.asList(all).subList(0, 4));
        }

        double c = centre();
        for (int i : corners) {
            // This undoes radiusToward's +π offset, so each tower's bearing is where the outline
            // radius equals that sector's own value exactly.
            double angle = i * (2 * Math.PI / SECTORS) - Math.PI;
            stampTower((int) Math.round(c + Math.cos(angle) * sector[i]), (int) Math.round(c + Math.sin(angle) * sector[i]));
        }
    }

    /** Drop the tower on the wall block nearest its salient; skip it if no wall is near enough. */
    private void stampTower(int cornerX, int cornerZ) {
        int bestX = Integer.MIN_VALUE, bestZ = 0, bestD = Integer.MAX_VALUE;
        for (int x = cornerX - TOWER_SEARCH; x <= cornerX + TOWER_SEARCH; x++) {
            for (int z = cornerZ - TOWER_SEARCH; z <= cornerZ + TOWER_SEARCH; z++) {
                if (!in(x, z) || !wall[x * span + z]) continue;
                int d = (x - cornerX) * (x - cornerX) + (z - cornerZ) * (z - cornerZ);
                // Strict < keeps the first nearest wall block found on ties.
                if (d < bestD) {
                    bestD = d;
                    bestX = x;
                    bestZ = z;
                }
            }
        }
        if (bestX == Integer.MIN_VALUE) return;
        for (int x = bestX - TOWER_RADIUS; x <= bestX + TOWER_RADIUS; x++) {
            for (int z = bestZ - TOWER_RADIUS; z <= bestZ + TOWER_RADIUS; z++) {
                // Only wall blocks are marked, so a tower covers at most 7×7 blocks, and fewer
                // where the ring is thinner.
                if (in(x, z) && wall[space(x, z)]) tower[space(x, z)] = true;
            }
        }
    }

    /** Mark the street network: a plaza, the rings, and the avenues. */
    private void layRoads(RandomSource random) {
        // There are 3 to 5 avenues, evenly spaced from a random base. Each is jittered by up to a
        // quarter of the spacing either way.
        int spokes = 3 + random.nextInt(3);
        avenues = new double[spokes];
        double base = random.nextDouble() * Math.PI * 2;
        double arc = Math.PI * 2 / spokes;
        for (int i = 0; i < spokes; i++) {
            avenues[i] = base + arc * i + (random.nextDouble() - 0.5) * arc * 0.5;
        }
        // Larger interiors get a second ring.
        int ringCount = interior >= 190 ? 2 : 1;
        rings = new double[ringCount];
        for (int i = 0; i < ringCount; i++) {
            // One ring sits at 0.66 of the local outline radius. Two rings sit at 0.57 and 0.82,
            // each jittered by ±0.04.
            double slot = ringCount == 1 ? 0.66 : 0.57 + 0.25 * i;
            rings[i] = slot + (random.nextDouble() - 0.5) * 0.08;
        }

        double c = centre();
        // A half-width of 1.5 on each side gives streets about ROAD (3) blocks wide.
        double half = 1.5;
        for (int x = 0; x < span; x++) {
            double dx = x - c;
            for (int z = 0; z < span; z++) {
                // Blocks on the megaron plot never become road, which keeps the reserved plot
                // intact for seatMegaron.
                if (!inside[x * span + z] || onMegaronPlot(x, z)) continue;
                double dz = z - c;
                double r = Math.sqrt(dx * dx + dz * dz);
                if (r <= plaza) {
                    road[x * span + z] = true;
                    continue;
                }
                double outline = radiusToward(dx, dz);
                for (double ring : rings) {
                    if (Math.abs(r - ring * outline) <= half) road[x * span + z] = true;
                }
                if (road[x * span + z]) continue;
                double angle = Math.atan2(dz, dx);
                for (double avenue : avenues) {
                    // This normalises the bearing difference to (-π, π]. The cosine test keeps
                    // only the avenue's own side of the centre, so each avenue is a ray rather
                    // than a full line. r × |sin delta| is the block's perpendicular distance from
                    // it.
                    double delta = Math.atan2(Math.sin(angle - avenue), Math.cos(angle - avenue));
                    if (Math.cos(delta) > 0 && r * Math.abs(Math.sin(delta)) <= half) {
                        road[space(x, z)] = true;
                        break;
                    }
                }
            }
        }
    }

    public boolean isInside(int x, int z) {
        return in(x, z) && inside[space(x, z)];
    }

    public boolean isWall(int x, int z) {
        return in(x, z) && wall[space(x, z)];
    }

    public boolean isTower(int x, int z) {
        return in(x, z) && tower[space(x, z)];
    }

    public boolean isRoad(int x, int z) {
        return in(x, z) && road[space(x, z)];
    }

    private boolean in(int x, int z) {
        return x >= 0 && z >= 0 && x < span && z < span;
    }

    /** Centroid of the terrace a block sits on, or null when it sits on none. */
    public int @Nullable [] terraceCentre(int x, int z) {
        if (!in(x, z)) return null;
        short id = terrace[space(x, z)];
        return id < 0 ? null : terraceCentres.get(id);
    }

    /** Linear index for an in-bounds {@code (x, z)}. */
    private int space(int x, int z) {
        return x * span + z;
    }

    /** Seat the megaron, the civic buildings, then houses and farms, working outward from the centre. */
    private void layOutBuildings(RandomSource random) {
        // Streets are marked as occupied so clear() and the blocked table treat them as taken
        // ground.
        for (int x = 0; x < span; x++) {
            for (int z = 0; z < span; z++) {
                if (road[space(x, z)]) occupied[space(x, z)] = true; // streets stay clear
            }
        }
        reserveGateways();

        List<String> order = new ArrayList<>();
        order.add("megaron");
        // The megaron uses one unit of the budget. Civic buildings come next until it runs out, so
        // small settlements may get only part of the civic list.
        int budget = params.buildings() - 1;
        for (String civic : civicFor(params.buildings())) {
            if (budget <= 0) break;
            order.add(civic.equals("barracks") ? variantOf("barracks", random) : civic);
            budget--;
        }
        for (int house = 0; house < budget; house++) {
            // nextInt(8) < 5 gives five houses to three farms, the same mix that expectedArea
            // assumes.
            order.add(random.nextInt(8) < 5 ? variantOf("house", random) : "farm");
        }
        // Each later building in the order aims for a radius further out.
        seatMegaron(random);
        for (int i = 1; i < order.size(); i++) {
            // The target sqrt(i / n) spreads buildings evenly by area. A building a quarter of the
            // way through the order aims for half the reach.
            seat(order.get(i), Math.sqrt((double) i / order.size()), random);
        }
    }

    /** Keep the ground around each gate free of buildings. */
    private void reserveGateways() {
        for (Gate gate : gates) {
            for (int x = gate.x() - GATE_CLEARANCE; x <= gate.x() + GATE_CLEARANCE; x++) {
                for (int z = gate.z() - GATE_CLEARANCE; z <= gate.z() + GATE_CLEARANCE; z++) {
                    // This clears a disc of radius 6 (6² = 36) around each gate, clipped to the
                    // span.
                    if (in(x, z) && (x - gate.x()) * (x - gate.x()) + (z - gate.z()) * (z - gate.z()) <= GATE_CLEARANCE * GATE_CLEARANCE) {
                        occupied[space(x, z)] = true;
                    }
                }
            }
        }
    }

    /** The props the bag draws from — skewed toward lights, then fountains and small houses. */
    private static final String[] PROP_BAG = {
        "light", "light", "light", "light", "fountain", "fountain", "fountain", "smallhouse", "smallhouse"
    };

    /** How near a street a prop must stand. */
    private static final int PROP_STREET_REACH = 2;

    /** Scatter props beside the streets until there are half again as many as buildings, or the
     *  attempts run out. */
    private void layOutProps(RandomSource random) {
        // The goal is one and a half props per seated building, for example 60 props for 40
        // buildings. At most 60 tries are made per wanted prop. With no buildings, the target is 0
        // and no props are placed.
        int target = placements.size() * 3 / 2;
        int seated = 0;
        for (int attempt = 0; seated < target && attempt < target * 60; attempt++) {
            String template = variantOf(PROP_BAG[random.nextInt(PROP_BAG.length)], random);
            int[] size = sizeOf(template);
            Rotation rotation =
                    Rotation.values()[
                            random.nextInt(Rotation.values().length)];
            boolean turned =
                    rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
            int width = turned ? size[1] : size[0];
            int depth = turned ? size[0] : size[1];
            // This skips a footprint too wide for the span to give nextInt a positive bound.
            if (span - width - 2 <= 0 || span - depth - 2 <= 0) continue;
            int x = 1 + random.nextInt(span - width - 2);
            int z = 1 + random.nextInt(span - depth - 2);
            // The clearance check covers the footprint plus one block on every side. Only the
            // footprint itself is claimed, so later props still keep a one-block gap from it.
            if (!free(x - 1, z - 1, width + 2, depth + 2) || !onAStreet(x, z, width, depth)) continue;
            props.add(new Placement(template, x, z, width, depth, rotation));
            for (int ix = x; ix < x + width; ix++) {
                for (int iz = z; iz < z + depth; iz++) claim(ix, iz, 0);
            }
            seated++;
        }
    }

    /** Inside the wall and unclaimed across the whole footprint. */
    private boolean free(int x, int z, int width, int depth) {
        for (int ix = x; ix < x + width; ix++) {
            for (int iz = z; iz < z + depth; iz++) {
                if (!in(ix, iz) || occupied[space(ix, iz)] || !inside[space(ix, iz)]) return false;
            }
        }
        return true;
    }

    /** Within {@link #PROP_STREET_REACH} blocks of a street. */
    private boolean onAStreet(int x, int z, int width, int depth) {
        // The search window extends PROP_STREET_REACH blocks past each side of the footprint.
        for (int ix = x - PROP_STREET_REACH; ix < x + width + PROP_STREET_REACH; ix++) {
            for (int iz = z - PROP_STREET_REACH; iz < z + depth + PROP_STREET_REACH; iz++) {
                if (in(ix, iz) && road[space(ix, iz)]) return true;
            }
        }
        return false;
    }

    /** The megaron's rotation, fixed so the plot can be sized for it before anything else lands. */
    private static final Rotation MEGARON_ROTATION = Rotation.COUNTERCLOCKWISE_90;

    /** Scoring weights: contact with blocked land, distance from the target radius, and a random lean. */
    private static final double
            CONTACT_PULL = 1.0, RADIUS_PULL = 1.6, LEAN_PULL = 0.35;

    /** Summed-area table of blocked blocks, rebuilt before each search. */
    private int @Nullable [] blockedSum;

    /** Seat the megaron on its reserved plot if that is still clear, otherwise wherever scores best
     *  near the centre. */
    private void seatMegaron(RandomSource random) {
        // The blocked table must be rebuilt here because roads and gate discs were marked after it
        // was last filled.
        refreshBlocked();
        int[] plot = megaronPlot;
        // The plot was kept free of roads, but a gate disc may cover part of it. In that case the
        // megaron is seated by search instead.
        if (plot != null && clear(plot[0], plot[1], plot[2], plot[3])) {
            add("megaron", plot[0], plot[1], plot[2], plot[3], MEGARON_ROTATION);
            return;
        }
        seat("megaron", 0.0, random);
    }

    /** A plot just north of the plaza, centred on it, or null when it doesn't fit inside the outline. */
    private int @Nullable [] reserveMegaron() {
        int[] size = sizeOf("megaron");
        boolean turned =
                MEGARON_ROTATION == Rotation.CLOCKWISE_90
                        || MEGARON_ROTATION == Rotation.COUNTERCLOCKWISE_90;
        // Under the fixed quarter turn, the template's width and depth swap.
        int width = turned ? size[1] : size[0];
        int depth = turned ? size[0] : size[1];
        int c = (int) Math.round(centre());
        int x = c - width / 2;
        // The plot's far edge touches the plaza at the centre. With the plot extending toward
        // lower z, an 18-deep Mycenae megaron with centre 63 and plaza 9 spans z 36 to 53.
        int z = c - plaza - depth;
        for (int ix = x; ix < x + width; ix++) {
            for (int iz = z; iz < z + depth; iz++) {
                if (!in(ix, iz) || !inside[space(ix, iz)]) return null;
            }
        }
        return new int[] {x, z, width, depth};
    }

    private boolean onMegaronPlot(int x, int z) {
        int[] plot = megaronPlot;
        return plot != null
                && x >= plot[0]
                && x < plot[0] + plot[2]
                && z >= plot[1]
                && z < plot[1] + plot[3];
    }

    /** Seat a building; a farm that finds no room is replaced by a house. */
    private boolean seat(String template, double target, RandomSource random) {
        if (seatShape(template, target, random)) return true;
        // A farm that finds no room becomes a house variant. Other templates that fail are simply
        // left out.
        return template.equals("farm") && seatShape(variantOf("house", random), target, random);
    }

    /** Place a building at the best-scoring clear spot, shrinking its margin step by step and, for a
     *  non-square footprint, trying it turned once when nothing fits. */
    private boolean seatShape(String template, double target, RandomSource random) {
        int[] size = sizeOf(template);
        boolean square = size[0] == size[1];
        // Farms are never rotated and never retried turned. A failed farm goes to seat()'s house
        // fallback instead.
        Rotation rotation = template.equals("farm") ? Rotation.NONE
                : Rotation.values()[random.nextInt(Rotation.values().length)];
        boolean turned = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
        int width = turned ? size[1] : size[0];
        int depth = turned ? size[0] : size[1];
        double lean = random.nextDouble() * Math.PI * 2; // random bearing the building leans toward
        double c = centre();
        double reach = interior / 2.0;
        boolean turnedAlready = template.equals("farm");
        for (int margin = rollMargin(random); margin >= MIN_MARGIN; margin--) {
            refreshBlocked();
            int bestX = Integer.MIN_VALUE, bestZ = 0;
            double bestScore = Double.NEGATIVE_INFINITY;
            // The contact count reads a ring one block beyond the clearance margin. The loop
            // starts at pad so that ring stays on the span.
            int pad = margin + 1;
            for (int x = pad; x + width + pad <= span; x++) {
                for (int z = pad; z + depth + pad <= span; z++) {
                    if (!clear(x - margin, z - margin, width + 2 * margin, depth + 2 * margin)) continue;
                    // The margin rectangle is already clear, so contact counts only blocked blocks
                    // in the outer ring. This draws buildings against streets, neighbours and the
                    // wall.
                    int contact = blockedIn(x - pad, z - pad, width + 2 * pad, depth + 2 * pad);
                    double dx = x + width / 2.0 - c, dz = z + depth / 2.0 - c;
                    double r = Math.hypot(dx, dz) / reach;
                    // All three terms are in blocks: contact is a count, and both the radius miss
                    // and the lean are scaled by reach.
                    double score = CONTACT_PULL * contact
                            - RADIUS_PULL * Math.abs(r - target) * reach
                            + LEAN_PULL * Math.cos(Math.atan2(dz, dx) - lean) * reach;
                    if (score > bestScore) {
                        bestScore = score;
                        bestX = x;
                        bestZ = z;
                    }
                }
            }
            if (bestX != Integer.MIN_VALUE) {
                add(template, bestX, bestZ, width, depth, rotation);
                return true;
            }
            // Nothing fits at the smallest margin: try the footprint turned, once.
            if (margin == MIN_MARGIN && !square && !turnedAlready) {
                turnedAlready = true;
                rotation = turned ? Rotation.NONE : Rotation.CLOCKWISE_90;
                turned = !turned;
                int swap = width;
                width = depth;
                depth = swap;
                // This is set one above the minimum, so the loop's decrement retries the turned
                // footprint at MIN_MARGIN only.
                margin = MIN_MARGIN + 1; // the loop's decrement retries at the smallest margin
            }
        }
        return false;
    }

    /** Two dice, low one kept: small margins are the most common. */
    private static int rollMargin(RandomSource random) {
        // The smaller of two rolls from 0 to 2 gives margins 1, 2 and 3 with odds 5/9, 3/9 and
        // 1/9.
        return 1 + Math.min(random.nextInt(3), random.nextInt(3));
    }

    /** Rebuild the summed-area table of blocked blocks — those outside the outline or already occupied. */
    private void refreshBlocked() {
        // Row 0 and column 0 are never written and stay zero from allocation. They give the table
        // its border.
        int stride = span + 1;
        if (blockedSum == null) blockedSum = new int[stride * stride];
        int[] sum = blockedSum;
        for (int x = 0; x < span; x++) {
            int rowRun = 0;
            for (int z = 0; z < span; z++) {
                int i = x * span + z;
                if (!inside[i] || occupied[i]) rowRun++;
                // rowRun is the count of blocked blocks so far along this row, added to the row
                // above, which forms a standard summed-area table.
                sum[(x + 1) * stride + (z + 1)] = sum[x * stride + (z + 1)] + rowRun;
            }
        }
    }

    /** Blocked blocks in the rectangle, read from the table, with any part off the span counted as blocked. */
    private int blockedIn(int x, int z, int width, int depth) {
        int stride = span + 1;
        int x0 = Math.clamp(x, 0, span), z0 = Math.clamp(z, 0, span);
        int x1 = Math.clamp(x + width, 0, span), z1 = Math.clamp(z + depth, 0, span);
        int[] sum = blockedSum;
        int within = sum[x1 * stride + z1] - sum[x0 * stride + z1] - sum[x1 * stride + z0] + sum[x0 * stride + z0];
        // Any part of the rectangle clipped off the span is added back as blocked. For example, a
        // 5×3 rectangle starting at x = -2 gains 2 × 3 = 6 blocked.
        return within + width * depth - (x1 - x0) * (z1 - z0); // off-edge strip counts as blocked
    }

    /** Whether a rectangle holds no blocked block. */
    private boolean clear(int x, int z, int width, int depth) {
        return blockedIn(x, z, width, depth) == 0;
    }

    private void add(String template, int x, int z, int width, int depth, Rotation rotation) {
        placements.add(new Placement(template, x, z, width, depth, rotation));
        for (int ix = x; ix < x + width; ix++) {
            for (int iz = z; iz < z + depth; iz++) claim(ix, iz, 0);
        }
    }

    /** Mark every block within {@code pad} of a block as occupied. */
    private void claim(int x, int z, int pad) {
        for (int ix = x - pad; ix <= x + pad; ix++) {
            for (int iz = z - pad; iz <= z + pad; iz++) {
                if (in(ix, iz)) occupied[space(ix, iz)] = true;
            }
        }
    }

    /** Group buildings and props lying within {@link #TERRACE_MERGE} blocks of each other into terraces,
     *  record each terrace's centroid, and tag the ground around every member with its terrace id. */
    private void layOutTerraces() {
        // Buildings come first, then props, so terrace ids follow that order of first appearance.
        List<Placement> standing = new ArrayList<>(placements);
        standing.addAll(props);
        int n = standing.size();
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) parent[i] = i;
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (near(standing.get(i), standing.get(j))) union(parent, i, j);
            }
        }
        int[] idOf = new int[n];
        Arrays.fill(idOf, -1);
        List<long[]> sums = new ArrayList<>(); // {Σx, Σz, count} per terrace
        for (int i = 0; i < n; i++) {
            int root = find(parent, i);
            // A root's entry in idOf is its terrace id before its own turn comes. Every member,
            // root included, ends up with the same id.
            if (idOf[root] < 0) {
                idOf[root] = sums.size();
                sums.add(new long[3]);
            }
            int id = idOf[root];
            idOf[i] = id;
            long[] sum = sums.get(id);
            sum[0] += standing.get(i).centreX();
            sum[1] += standing.get(i).centreZ();
            sum[2]++;
        }
        for (long[] sum : sums) {
            // Integer division floors the mean centre, since all coordinates are non-negative.
            terraceCentres.add(new int[] {(int) (sum[0] / sum[2]), (int) (sum[1] / sum[2])});
        }
        for (int i = 0; i < n; i++) {
            Placement p = standing.get(i);
            short id = (short) idOf[i];
            // Tag the footprint and its pad, leaving streets untouched.
            for (int x = p.x() - TERRACE_PAD;
                    x < p.x() + p.width() + TERRACE_PAD;
                    x++) {
                for (int z = p.z() - TERRACE_PAD;
                        z < p.z() + p.depth() + TERRACE_PAD;
                        z++) {
                    // Where pads overlap, the later member's terrace id wins. Road blocks keep -1.
                    if (in(x, z) && !road[space(x, z)]) terrace[space(x, z)] = id;
                }
            }
        }
    }

    /** Whether two footprints come within {@link #TERRACE_MERGE} blocks of each other on both axes. */
    private static boolean near(Placement a, Placement b) {
        // Footprints count as near when the gap between them is under 4 blocks on both axes. That
        // is, their footprints overlap once each is grown by TERRACE_MERGE.
        return a.x() - TERRACE_MERGE < b.x() + b.width()
                && b.x() - TERRACE_MERGE < a.x() + a.width()
                && a.z() - TERRACE_MERGE < b.z() + b.depth()
                && b.z() - TERRACE_MERGE < a.z() + a.depth();
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            // Path halving: each step points a node at its grandparent, which shortens later
            // lookups.
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    private static void union(int[] parent, int a, int b) {
        int ra = find(parent, a), rb = find(parent, b);
        if (ra != rb) parent[rb] = ra;
    }

    /** Pick gates among wall blocks that have a road one wall thickness away, keeping them apart. */
    private void layOutGates(RandomSource random) {
        List<Gate> candidates = new ArrayList<>();
        for (int x = 0; x < span; x++) {
            for (int z = 0; z < span; z++) {
                if (!isWall(x, z) || isTower(x, z)) continue;
                // The through-flags test for road exactly one wall thickness away. The z-axis
                // result is stored as the gate's alongX flag.
                boolean throughZ = isRoad(x, z - wallThickness) || isRoad(x, z + wallThickness);
                boolean throughX = isRoad(x - wallThickness, z) || isRoad(x + wallThickness, z);
                if (throughZ || throughX) candidates.add(new Gate(x, z, throughZ));
            }
        }
        if (candidates.isEmpty()) return;
        shuffleGates(candidates, random);

        // Pick well-separated gates about the rim, more for a bigger settlement.
        int wanted = Math.clamp(2 + interior / 45, 2, 6)
                + random.nextInt(2);
        for (Gate candidate : candidates) {
            if (gates.size() >= wanted) break;
            boolean crowded =
                    gates.stream()
                            .anyMatch(gate -> Math.abs(gate.x() - candidate.x()) + Math.abs(gate.z() - candidate.z()) < 20);
            if (!crowded) gates.add(candidate);
        }
        if (gates.isEmpty()) gates.add(candidates.get(0));
    }

    /** Fisher-Yates shuffle of a gate list. */
    private static void shuffleGates(List<Gate> list, RandomSource random) {
        // Each slot from the end is swapped with a random index at or below it, giving an unbiased
        // permutation.
        for (int i = list.size(); i > 1; i--) Collections.swap(list, i - 1, random.nextInt(i));
    }
}
