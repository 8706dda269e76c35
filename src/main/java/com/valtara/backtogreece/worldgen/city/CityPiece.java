package com.valtara.backtogreece.worldgen.city;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.config.ConfigValue;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModBlocks;
import com.valtara.backtogreece.registry.ModStructures;
import com.valtara.backtogreece.worldgen.NpcSpawnerBlockEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jspecify.annotations.Nullable;

/**
 * A whole walled city generated as one structure piece.
 *
 * <p>Each of its chunk fragments writes only the plan cells that fall inside
 * {@code chunkBB}; the plan is derived from the saved seed and the terrain
 * from the saved height samples, so neighbouring fragments agree at chunk
 * joints.
 */
public class CityPiece extends StructurePiece {

    /** Deepest foundation packed below a surface block. */
    private static final int MAX_FOUNDATION = 24;
    /**
     * Depth that is always filled below a surface block; past it the
     * foundation only fills air and liquid and stops at the first solid block.
     */
    private static final int MIN_FOUNDATION = 3;
    /** Headroom cleared above tower height over every city column. */
    private static final int CLEAR_MARGIN = 4;
    /** How far above the cleared headroom leftover terrain is still removed. */
    private static final int MAX_OVERBURDEN = 48;
    /** Tallest gate passage. */
    private static final int GATE_HEIGHT = 4;
    /** Number of approach steps graded outside each gate. */
    private static final int GATE_APRON = 6;

    private final long planSeed;
    private final Nation nation;
    private final int originX;
    private final int originZ;
    private final CityPlan plan;
    private final CityTerrain terrain;

    public CityPiece(long planSeed, Nation nation, CityPlan.Params params, int originX, int originZ,
                     CityTerrain terrain) {
        // The box has to exist before the fields are set, so it is derived from the constructor
        // arguments. boxFor goes through planFor, so the plan built here is cached and the planFor
        // call below reuses it.
        super(ModStructures.CITY_PIECE.get(), 0, boxFor(planSeed, nation, params, originX, originZ, terrain));
        this.planSeed = planSeed;
        this.nation = nation;
        this.originX = originX;
        this.originZ = originZ;
        this.plan = planFor(planSeed, nation, params);
        this.terrain = terrain;
    }

    /**
     * Loading rebuilds the plan from the saved seed and params rather than storing it, so a plan
     * must come out the same every time for the same seed, nation and params. Otherwise reloaded
     * fragments would disagree with those already written.
     */
    public CityPiece(CompoundTag tag) {
        super(ModStructures.CITY_PIECE.get(), tag);
        this.planSeed = tag.getLongOr("PlanSeed", 0L);
        // An absent or unknown nation name loads as Mycenae.
        this.nation = Nation.CODEC.byName(tag.getStringOr("Nation", "mycenae"), Nation.MYCENAE);
        this.originX = tag.getIntOr("OriginX", 0);
        this.originZ = tag.getIntOr("OriginZ", 0);
        // These keys and defaults must stay in step with addAdditionalSaveData; a changed default
        // silently changes the plan of any piece saved without that key.
        this.plan = planFor(planSeed, nation, new CityPlan.Params(
            tag.getIntOr("Buildings", 28), tag.getIntOr("WallHeight", 7),
            tag.getIntOr("TowerHeight", 11), tag.getIntOr("WallThickness", 2)));
        // Without saved heights the terrain is a single sample of 64, with one sample per side.
        this.terrain = new CityTerrain(tag.getIntArray("Heights").orElse(new int[]{64}),
            tag.getIntOr("HeightsPerSide", 1), tag.getIntOr("HeightsStride", 16));
    }

    // -------------------------------------------------------------- caches

    /** Small least-recently-used cache so the chunk fragments of one city
     *  share a single plan instead of rebuilding it. */
    private static final Map<String, CityPlan> PLAN_CACHE =
        Collections.synchronizedMap(new LinkedHashMap<String, CityPlan>(8, 0.75f, true) {
            // The map is built in access order (third constructor argument true), so the eldest
            // entry is the least recently used one. Once a fifth plan is added, the least recent
            // is evicted.
            @Override protected boolean removeEldestEntry(Map.Entry<String, CityPlan> eldest) {
                return size() > 4;
            }
        });
    private static final int REGROUND_APRON = 1;

    private static CityPlan planFor(long seed, Nation nation, CityPlan.Params params) {
        // The key is the seed, the nation name and the string form of params. Pieces whose three
        // parts print the same share one plan.
        String key = seed + "/" + nation.getSerializedName() + "/" + params;
        // computeIfAbsent on a synchronized map runs under the map's lock, so only one plan is
        // built at a time across threads.
        return PLAN_CACHE.computeIfAbsent(key,
            k -> new CityPlan(RandomSource.create(seed), nation, params));
    }

    /** Margin around the plan so the gate approaches outside the wall stay
     *  inside the piece's box. */
    private static int apronMargin(CityPlan plan) {
        // Example: GATE_APRON 6 plus wall thickness 2 plus 1 gives 9 blocks of margin on each
        // side.
        return GATE_APRON + plan.wallThickness() + 1;
    }

    /**
     * The plan plus its apron, from the foundation depth below the lowest
     * height sample up to the cleared space above the highest one.
     */
    private static BoundingBox boxFor(long seed, Nation nation, CityPlan.Params params,
                                      int originX, int originZ, CityTerrain terrain) {
        CityPlan plan = planFor(seed, nation, params);
        // Example: span 64 at origin 0 with thickness 2 spans x -9..72. Vertically the box runs
        // from 24 below the lowest sample to tower height + 4 + 48 above the highest; with tower
        // height 11 that is 63 above.
        return new BoundingBox(
            originX - apronMargin(plan), terrain.min() - MAX_FOUNDATION, originZ - apronMargin(plan),
            originX + plan.span - 1 + apronMargin(plan),
            terrain.max() + clearHeight(plan) + MAX_OVERBURDEN,
            originZ + plan.span - 1 + apronMargin(plan));
    }

    /** World position of the plaza centre at its surface height. */
    public BlockPos plazaCentre() {
        int local = plan.plazaCentre();
        return new BlockPos(originX + local, surfaceY(local, local), originZ + local);
    }

    private static int clearHeight(CityPlan plan) {
        return plan.towerHeight() + CLEAR_MARGIN;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putLong("PlanSeed", planSeed);
        tag.putString("Nation", nation.getSerializedName());
        tag.putInt("OriginX", originX);
        tag.putInt("OriginZ", originZ);
        tag.putInt("Buildings", plan.params().buildings());
        tag.putInt("WallHeight", plan.params().wallHeight());
        tag.putInt("TowerHeight", plan.params().towerHeight());
        tag.putInt("WallThickness", plan.wallThickness());
        tag.putIntArray("Heights", terrain.samples());
        tag.putInt("HeightsPerSide", terrain.perSide());
        tag.putInt("HeightsStride", terrain.stride());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBB, ChunkPos chunkPos, BlockPos referencePos) {
        // The order matters. The ground pass clears headroom over wall cells, so walls must come
        // after it. Buildings come last so that regrounding and templates overwrite the ground
        // layer.
        Palette palette = Palette.of(nation);
        layGround(level, chunkBB, palette);
        buildWalls(level, chunkBB, palette);
        placeBuildings(level, chunkBB, chunkPos, random, palette);
    }

    // -------------------------------------------------- coordinate helpers --

    /** Surface height of a plan cell: the height at its terrace centre for
     *  non-road cells on a terrace, the raw terrain height otherwise. */
    private int surfaceY(int x, int z) {
        // All non-road cells of a terrace take the height at its centre, so buildings stand level.
        // Roads and cells with no terrace follow the raw terrain.
        int[] terrace = plan.terraceCentre(x, z);
        if (terrace != null && !plan.isRoad(x, z)) {
            return terrain.heightAt(terrace[0], terrace[1]);
        }
        return terrain.heightAt(x, z);
    }

    private int localMin(int origin, int chunkMin) {
        // Clamps this fragment's lower edge into plan-local coordinates. If the range turns out
        // empty, the loops that use it do nothing.
        return Math.max(0, chunkMin - origin);
    }

    private int localMax(int origin, int chunkMax, int span) {
        // Clamps to span - 1; if the chunk lies before the plan, this is below localMin and
        // nothing is iterated.
        return Math.min(span - 1, chunkMax - origin);
    }

    // ------------------------------------------------- ground & structure --

    /** Ground level everywhere inside the wall (and on it), cleared tall. */
    private void layGround(WorldGenLevel level, BoundingBox chunkBB, Palette palette) {
        int clear = clearHeight(plan);
        int lx0 = localMin(originX, chunkBB.minX());
        int lx1 = localMax(originX, chunkBB.maxX(), plan.span);
        for (int x = lx0; x <= lx1; x++) {
            int worldX = originX + x;
            int lz0 = localMin(originZ, chunkBB.minZ());
            int lz1 = localMax(originZ, chunkBB.maxZ(), plan.span);
            for (int z = lz0; z <= lz1; z++) {
                // Cells outside the wall keep their natural terrain; only gate approaches touch
                // them.
                if (!plan.isInside(x, z) && !plan.isWall(x, z)) continue;
                int worldZ = originZ + z;
                int top = surfaceY(x, z);
                boolean isWall = plan.isWall(x, z);
                boolean road = plan.isRoad(x, z);
                // Surface material priority: wall, then road, then ground.
                place(level, isWall ? palette.wall : road ? palette.road : palette.ground,
                    worldX, top, worldZ, chunkBB);
                // Wall cells are packed with wall material, so the wall's footing matches the
                // wall.
                packFoundation(level, isWall ? palette.wall : palette.foundation, worldX, top, worldZ, chunkBB);
                clearAbove(level, worldX, top, worldZ, clear, chunkBB);
            }
        }
    }

    /**
     * Fills below a surface block: always the first {@link #MIN_FOUNDATION}
     * blocks, then through air and liquid until solid ground or
     * {@link #MAX_FOUNDATION} is reached.
     */
    private void packFoundation(WorldGenLevel level, BlockState fill,
                                int worldX, int top, int worldZ, BoundingBox chunkBB) {
        // Only this fragment's own columns are packed.
        if (worldX < chunkBB.minX() || worldX > chunkBB.maxX()
            || worldZ < chunkBB.minZ() || worldZ > chunkBB.maxZ()) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The first MIN_FOUNDATION blocks are written even over solid ground. Deeper blocks are
        // written only over air or liquid, and the loop stops at the first solid block.
        for (int depth = 1; depth <= MAX_FOUNDATION; depth++) {
            int y = top - depth;
            pos.set(worldX, y, worldZ);
            if (depth <= MIN_FOUNDATION || level.getBlockState(pos).isAir()
                || level.getBlockState(pos).liquid()) {
                place(level, fill, worldX, y, worldZ, chunkBB);
                continue;
            }
            break; // solid ground reached
        }
    }

    /** Clears the headroom above a column, then keeps removing blocks above it
     *  until air or the edge of this fragment is reached. */
    private void clearAbove(WorldGenLevel level, int worldX, int top, int worldZ, int headroom,
                            BoundingBox chunkBB) {
        BlockState air = Blocks.AIR.defaultBlockState();
        // The headroom goes through place, so it is cut off at the fragment's box.
        for (int y = 1; y <= headroom; y++) place(level, air, worldX, top + y, worldZ, chunkBB);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Overburden removal stops at the first air block, so anything above an air gap is left
        // standing. Nothing beyond headroom + MAX_OVERBURDEN is touched.
        for (int y = headroom + 1; y <= headroom + MAX_OVERBURDEN; y++) {
            pos.set(worldX, top + y, worldZ);
            if (!chunkBB.isInside(pos)) break;
            if (level.getBlockState(pos).isAir()) break; // open sky above: done
            level.setBlock(pos, air, Block.UPDATE_CLIENTS);
        }
    }

    /** Crenellated wall ring with towers, cut by the gate passages. */
    private void buildWalls(WorldGenLevel level, BoundingBox chunkBB, Palette palette) {
        int lx0 = localMin(originX, chunkBB.minX());
        int lx1 = localMax(originX, chunkBB.maxX(), plan.span);
        for (int x = lx0; x <= lx1; x++) {
            int worldX = originX + x;
            int lz0 = localMin(originZ, chunkBB.minZ());
            int lz1 = localMax(originZ, chunkBB.maxZ(), plan.span);
            for (int z = lz0; z <= lz1; z++) {
                if (!plan.isWall(x, z)) continue;
                int worldZ = originZ + z;
                // Walls use the raw height, while the ground pass uses surfaceY.
                int base = terrain.heightAt(x, z); // the wall follows the raw terrain height
                boolean isTower = plan.isTower(x, z);
                int height = isTower ? plan.towerHeight() : plan.wallHeight();
                for (int y = 1; y <= height; y++) {
                    place(level, palette.wall, worldX, base + y, worldZ, chunkBB);
                }
                // Crenellations: full merlons on towers, alternating on the walls.
                boolean merlon = isTower || (((x + z) & 1) == 0);
                place(level, merlon ? palette.accent : Blocks.AIR.defaultBlockState(),
                    worldX, base + height + 1, worldZ, chunkBB);
            }
        }
        carveGates(level, chunkBB, palette);
    }

    /** Three-wide openings through the wall at each gate, with a lintel and a
     *  graded approach on the outside. */
    private void carveGates(WorldGenLevel level, BoundingBox chunkBB, Palette palette) {
        BlockState air = Blocks.AIR.defaultBlockState();
        // Example: wall height 7 gives gates 4 high with the lintel at 5, leaving wall blocks at 6
        // and 7. Wall height 3 gives 1, so no gates are cut.
        int gateHeight = Math.min(GATE_HEIGHT, plan.wallHeight() - 2);
        if (gateHeight < 2) return; // wall too low for a passage
        int thickness = plan.wallThickness();
        for (CityPlan.Gate gate : plan.gates()) {
            for (int across = -1; across <= 1; across++) {      // the 3-wide arch
                // Running from -thickness to +thickness reaches the wall on either side of the
                // gate cell. The isWall check skips the cells that are not wall.
                for (int through = -thickness; through <= thickness; through++) {
                    int x = gate.alongX() ? gate.x() + across : gate.x() + through;
                    int z = gate.alongX() ? gate.z() + through : gate.z() + across;
                    if (!plan.isWall(x, z)) continue;
                    int base = terrain.heightAt(x, z);
                    for (int y = 1; y <= gateHeight; y++) {
                        place(level, air, originX + x, base + y, originZ + z, chunkBB);
                    }
                    place(level, palette.accent, originX + x, base + gateHeight + 1, originZ + z, chunkBB);
                }
            }
            gradeApproach(level, chunkBB, palette, gate, gateHeight);
        }
    }

    /**
     * Lays a stepped approach outside a gate. Each step moves at most one
     * block toward the natural ground, which is followed no further than
     * {@link #GATE_APRON} blocks above or below the gate floor. Only the cells
     * inside this fragment are written.
     */
    private void gradeApproach(WorldGenLevel level, BoundingBox chunkBB, Palette palette,
                               CityPlan.Gate gate, int gateHeight) {
        int thickness = plan.wallThickness();
        int centre = plan.span / 2;
        // A gate on the far half of the plan (index at or past the centre) opens toward the
        // positive axis. For a gate along X the outward axis is Z.
        int outward = (gate.alongX() ? gate.z() : gate.x()) >= centre ? 1 : -1;
        int floorY = terrain.heightAt(gate.x(), gate.z());
        // +Z is south and +X is east, so the outward direction follows from the axis and the sign.
        Direction outwardDir = gate.alongX()
            ? (outward > 0 ? Direction.SOUTH : Direction.NORTH)
            : (outward > 0 ? Direction.EAST : Direction.WEST);

        int reachCap = GATE_APRON;
        int prevY = floorY;
        // Start at the first cell past the wall.
        int first = firstStepOutside(gate, outward, thickness);
        // Steps start at the first non-wall cell, so no tread is laid inside the wall.
        for (int step = first; step < first + GATE_APRON; step++) {
            int cellX = gate.alongX() ? gate.x() : gate.x() + outward * step;
            int cellZ = gate.alongX() ? gate.z() + outward * step : gate.z();
            int wx = originX + cellX;
            int wz = originZ + cellZ;
            // Every step is graded, also one whose centre lies in another fragment, so the steps
            // here climb on from the earlier ones and the side cells here are laid.
            // Natural height is read from the world as it stands when this fragment runs.
            int naturalY = naturalSurfaceNear(level, wx, floorY, wz);
            // The target is the natural surface, held within ±GATE_APRON of the gate floor.
            int target = Math.clamp(naturalY, floorY - reachCap, floorY + reachCap);
            // At most one block up or down per step.
            int stepY = Math.clamp(target, prevY - 1, prevY + 1);
            // A level step gets a full wall block. A changing step gets a stair that faces the way
            // the approach climbs: outward when rising, inward when falling.
            BlockState tread = (stepY == prevY)
                ? palette.wall
                : palette.stairs(stepY > prevY ? outwardDir : outwardDir.getOpposite());

            for (int across = -1; across <= 1; across++) {          // the 3-wide approach
                int x = gate.alongX() ? gate.x() + across : gate.x() + outward * step;
                int z = gate.alongX() ? gate.z() + outward * step : gate.z() + across;
                int awx = originX + x;
                int awz = originZ + z;
                if (awx < chunkBB.minX() || awx > chunkBB.maxX()
                    || awz < chunkBB.minZ() || awz > chunkBB.maxZ()) continue;
                place(level, tread, awx, stepY, awz, chunkBB);
                packFoundation(level, palette.foundation, awx, stepY, awz, chunkBB);
                // The approach is cleared two blocks higher than the gate passage.
                clearAbove(level, awx, stepY, awz, gateHeight + 2, chunkBB);
            }
            prevY = stepY;
        }
    }

    /** The first step outward from the gate that is no longer a wall cell. */
    private int firstStepOutside(CityPlan.Gate gate, int outward, int thickness) {
        // The scan reaches one cell past the thickness. If every cell is wall, that cell is
        // returned.
        for (int step = 1; step <= thickness + 1; step++) {
            int x = gate.alongX() ? gate.x() : gate.x() + outward * step;
            int z = gate.alongX() ? gate.z() + outward * step : gate.z();
            if (!plan.isWall(x, z)) return step;
        }
        return thickness + 1;
    }

    /** Topmost non-air block found scanning down from above {@code hintY},
     *  bounded to a fixed window around the hint. */
    private static int naturalSurfaceNear(WorldGenLevel level, int worldX, int hintY, int worldZ) {
        // The scan runs from 48 above the hint down to 24 below it. It returns the start height if
        // that block is solid, and hint - 24 if the whole window is air.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(worldX, hintY + MAX_OVERBURDEN, worldZ);
        while (pos.getY() > hintY - MAX_FOUNDATION && level.getBlockState(pos).isAir()) {
            pos.move(0, -1, 0);
        }
        return pos.getY();
    }

    // --------------------------------------------------------- buildings --

    /**
     * Places every building and prop template of the plan within this
     * fragment, regrounds its plot and seats its residents; the Megaron gets
     * its king instead.
     */
    private void placeBuildings(WorldGenLevel level, BoundingBox chunkBB, ChunkPos chunkPos,
                                RandomSource random, Palette palette) {
        StructureTemplateManager templates = level.getLevel().getStructureManager();
        // Props are placed after the buildings.
        List<CityPlan.Placement> all = new ArrayList<>(plan.placements());
        all.addAll(plan.props());

        for (CityPlan.Placement p : all) {
            Identifier id = BackToGreece.id(
                "city/" + nation.getSerializedName() + "/" + p.template());
            StructureTemplate template = templates.get(id).orElse(null);
            // Templates are looked up as city/<nation>/<template>; a template that is not found
            // leaves no trace.
            if (template == null) continue; // absent template = absent building

            int plotY = surfaceY(p.centreX(), p.centreZ());
            int buildY = plotY + floorLift(p.template());
            BlockPos corner = new BlockPos(originX + p.x(), buildY, originZ + p.z());
            // The plot is regrounded before the template goes in, so template blocks win over the
            // new ground.
            reground(level, chunkBB, p, plotY, palette);

            // The zero position is shifted for the rotation so that the rotated template still
            // covers the footprint that starts at corner.
            BlockPos origin = template.getZeroPositionWithTransform(corner, Mirror.NONE, p.rotation());
            StructurePlaceSettings settings = new StructurePlaceSettings()
                .setBoundingBox(chunkBB)     // this fragment's own blocks only
                .setIgnoreEntities(true)
                .setRotation(p.rotation());
            template.placeInWorld(level, origin, origin, settings, random, Block.UPDATE_CLIENTS);

            String kind = baseKind(p.template());
            if (kind.equals("megaron")) {
                placeKingMarker(level, chunkBB, chunkPos, p, buildY, template, origin);
                continue;
            }
            // Populate on the fragment owning the building's centre column.
            int centreChunkX = Math.floorDiv(originX + p.centreX(), 16);
            int centreChunkZ = Math.floorDiv(originZ + p.centreZ(), 16);
            // Residents are seated once, by the fragment holding the centre column, and only on
            // spots inside that fragment's box.
            if (chunkPos.x() == centreChunkX && chunkPos.z() == centreChunkZ) {
                populate(level, chunkBB, p, buildY);
            }
        }
    }

    /** Places the king's spawner on the Megaron's throne carpet, or near a
     *  fixed seat when the template has no carpet. */
    private void placeKingMarker(WorldGenLevel level, BoundingBox chunkBB, ChunkPos chunkPos,
                                 CityPlan.Placement p, int buildY,
                                 StructureTemplate template, BlockPos origin) {
        BlockPos marker = throneMarker(template, origin, p.rotation());
        int anchorX, anchorY, anchorZ, radius, minHeight;
        if (marker != null) {
            anchorX = marker.getX();
            anchorY = marker.getY();
            anchorZ = marker.getZ();
            radius = 1;
            minHeight = 0;
        } else {
            // When the template has no carpet, the seat is a fixed spot in the template, turned
            // with it, searched more widely and at least 3 above the build height.
            BlockPos seat = origin.offset(new BlockPos(nation == Nation.TROY ? 16 : 13, 0, 7).rotate(p.rotation()));
            anchorX = seat.getX();
            anchorY = buildY;
            anchorZ = seat.getZ();
            radius = KING_SEARCH_RADIUS;
            minHeight = 3;
        }
        // Only the fragment holding the anchor column places the spawner.
        if (!ownsThrone(chunkPos, anchorX, anchorZ)) return;
        BlockPos spot = findFloorSpot(level, chunkBB, anchorX, anchorY, anchorZ, radius, minHeight);
        if (spot == null) return;
        level.setBlock(spot, ModBlocks.NPC_SPAWNER.get().defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(spot) instanceof NpcSpawnerBlockEntity be) {
            be.configure(NpcRole.KING.getSerializedName(), nation.getSerializedName(), "minecraft:air");
        }
    }

    /** Whether {@code chunkPos} contains the throne anchor column. */
    static boolean ownsThrone(ChunkPos chunkPos, int anchorX, int anchorZ) {
        int centreChunkX = Math.floorDiv(anchorX, 16);
        int centreChunkZ = Math.floorDiv(anchorZ, 16);
        return chunkPos.x() == centreChunkX && chunkPos.z() == centreChunkZ;
    }

    /** World position of the throne carpet in the template (yellow for Troy,
     *  brown otherwise), or null when it has none. */
    private @Nullable BlockPos throneMarker(StructureTemplate template, BlockPos origin, Rotation rotation) {
        Block marker = nation == Nation.TROY
            ? Blocks.CARPET.pick(DyeColor.YELLOW)
            : Blocks.CARPET.pick(DyeColor.BROWN);
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
        List<StructureTemplate.StructureBlockInfo> found =
            template.filterBlocks(origin, settings, marker);
        // With several carpet blocks, the first one returned by filterBlocks is used.
        return found.isEmpty() ? null : found.get(0).pos();
    }

    /**
     * Regrounds a building's footprint and a one-cell ring around it: ground
     * at plot height (raised by the floor lift inside the footprint for Troy),
     * foundation below and cleared space above. Roads are left untouched.
     */
    private void reground(WorldGenLevel level, BoundingBox chunkBB, CityPlan.Placement p, int plotY, Palette palette) {
        int clear = clearHeight(plan);
        BlockState ground = palette.ground;
        // Only Troy lifts the footprint surface by the floor lift; every other nation regrounds
        // flat at plot height.
        int sandLift = nation == Nation.TROY ? floorLift(p.template()) : 0;
        // The ranges run one cell wider on every side than the footprint, which gives the one-cell
        // ring.
        for (int x = p.x() - 1; x < p.x() + p.width() + 1; x++) {
            int worldX = originX + x;
            boolean insideFootprintX = x >= p.x() && x < p.x() + p.width();
            for (int z = p.z() - 1; z < p.z() + p.depth() + 1; z++) {
                // Road cells keep the surface laid by layGround.
                if (plan.isRoad(x, z)) continue;
                if (!plan.isInside(x, z) && !plan.isWall(x, z)) continue;
                boolean insideFootprint = insideFootprintX && z >= p.z() && z < p.z() + p.depth();
                int worldZ = originZ + z;
                int surfaceY = plotY + (insideFootprint ? sandLift : 0);
                place(level, ground, worldX, surfaceY, worldZ, chunkBB);
                packFoundation(level, palette.foundation, worldX, surfaceY, worldZ, chunkBB);
                if (insideFootprint && sandLift > 0) {
                    place(level, palette.ground, worldX, plotY, worldZ, chunkBB);
                }
                clearAbove(level, worldX, surfaceY, worldZ, clear, chunkBB);
            }
        }
    }

    /** One inhabitant of a building: role, offset from the building centre,
     *  search radius and minimum height above the plot. */
    private record Resident(NpcRole role, int dx, int dz, int radius, int minHeight) {
        /**
         * By default a resident is searched within 4 blocks, starting right at the plot.
         */
        Resident(NpcRole role, int dx, int dz) { this(role, dx, dz, 4, 0); }
    }

    /** Residents per building kind; the Megaron's king is handled separately
     *  in {@link #placeKingMarker}. */
    private static final Map<String, List<Resident>> RESIDENTS = Map.ofEntries(
        Map.entry("hospital", List.of(new Resident(NpcRole.PHYSICIAN, -1, 0), new Resident(NpcRole.HEALER, 1, 0))),
        Map.entry("shrine", List.of(new Resident(NpcRole.PRIEST, 0, 0))),
        Map.entry("barracks", List.of(
            new Resident(NpcRole.HOPLITE, -2, -1), new Resident(NpcRole.HOPLITE, 2, -1),
            new Resident(NpcRole.HOPLITE, -2, 1), new Resident(NpcRole.HOPLITE, 2, 1),
            new Resident(NpcRole.ARCHER, -1, 0), new Resident(NpcRole.ARCHER, 1, 0),
            new Resident(NpcRole.CHAMPION, 0, 2))),
        Map.entry("market", List.of(new Resident(NpcRole.MERCHANT, -2, 0), new Resident(NpcRole.MERCHANT, 2, 0))),
        Map.entry("house", List.of(new Resident(NpcRole.CITIZEN, -1, -1), new Resident(NpcRole.CITIZEN, 1, 1))),
        Map.entry("smallhouse", List.of(new Resident(NpcRole.CITIZEN, 0, 0))),
        Map.entry("farm", List.of(
            new Resident(NpcRole.PEASANT, -3, -3), new Resident(NpcRole.PEASANT, 3, 3),
            new Resident(NpcRole.FARMER, 0, 0))));

    /** How far above a spot a ceiling is searched for. */
    private static final int CEILING_SEARCH = 8;
    /** Blocks kept between the highest usable floor and the roof. */
    private static final int MIN_CLEARANCE_UNDER_ROOF = 3;
    /** Heights above the plot searched for a floor. */
    private static final int VERTICAL_SEARCH = 10;
    /** Search radius around the fallback throne seat. */
    private static final int KING_SEARCH_RADIUS = 4;

    /** Blocks a template is raised above its plot; open buildings such as
     *  shrines sit directly on it. */
    private int floorLift(String template) {
        // Mycenae farms and shrines sit on the plot and Troy shrines and hospitals do too. Every
        // other Mycenae or Troy building is raised one block, and any other nation is not raised.
        String kind = baseKind(template);
        if (nation == Nation.MYCENAE) {
            return (kind.equals("farm") || kind.equals("shrine")) ? 0 : 1;
        }
        if (nation == Nation.TROY) {
            return (kind.equals("shrine") || kind.equals("hospital")) ? 0 : 1;
        }
        return 0;
    }

    /** Template name without its trailing digits, e.g. {@code house2 -> house}. */
    private static String baseKind(String template) {
        // Example: "house2" gives "house" and "smallhouse" stays as it is. A name made only of
        // digits gives an empty string.
        int end = template.length();
        while (end > 0 && Character.isDigit(template.charAt(end - 1))) {
            end--;
        }
        return template.substring(0, end);
    }

    /**
     * Places a spawner for each resident of the building, preferring the spot
     * on its main floor closest to the resident's offset.
     */
    private void populate(WorldGenLevel level, BoundingBox chunkBB, CityPlan.Placement p, int plotY) {
        List<Resident> residents = RESIDENTS.get(baseKind(p.template()));
        if (residents == null || residents.isEmpty()) return;
        // Every resident's floor is scanned at the first resident's minimum height. The result is
        // copied into an ArrayList because takeClosest removes seats from it.
        List<BlockPos> floor = new ArrayList<>(mainFloor(level, chunkBB, p, plotY, residents.get(0).minHeight()));
        for (Resident resident : residents) {
            int hintX = originX + p.centreX() + resident.dx();
            int hintZ = originZ + p.centreZ() + resident.dz();
            BlockPos spot = takeClosest(floor, hintX, hintZ);
            // Once the main floor has run out, the resident falls back to a local search around
            // its offset.
            if (spot == null) {
                spot = findFloorSpot(level, chunkBB, hintX, plotY, hintZ, resident.radius(), resident.minHeight());
            }
            if (spot == null) continue; // no free floor cell for this resident
            level.setBlock(spot, ModBlocks.NPC_SPAWNER.get().defaultBlockState(), Block.UPDATE_ALL);
            if (level.getBlockEntity(spot) instanceof NpcSpawnerBlockEntity be) {
                be.configure(resident.role().getSerializedName(), nation.getSerializedName(), "minecraft:air");
            }
        }
    }

    /** Main floor spots, scanned one block in from the footprint edge first,
     *  then across the whole footprint. */
    private List<BlockPos> mainFloor(WorldGenLevel level, BoundingBox chunkBB, CityPlan.Placement p,
                                     int plotY, int minHeight) {
        List<BlockPos> inset = scanFloor(level, chunkBB, p, plotY, minHeight, 1);
        // Scanning one block in keeps residents off the wall line. If that leaves no spots, for
        // example on a footprint two wide, the whole footprint is used.
        return inset.isEmpty() ? scanFloor(level, chunkBB, p, plotY, minHeight, 0) : inset;
    }

    /**
     * Free standing spots below the building's roof, grouped by height. The
     * lowest mostly-covered height with enough spots wins; otherwise the
     * largest mostly-covered height, otherwise the largest height of all.
     */
    private List<BlockPos> scanFloor(WorldGenLevel level, BoundingBox chunkBB, CityPlan.Placement p,
                                     int plotY, int minHeight, int inset) {
        int xMin = originX + p.x() + inset;
        int xMax = originX + p.x() + p.width() - 1 - inset;
        int zMin = originZ + p.z() + inset;
        int zMax = originZ + p.z() + p.depth() - 1 - inset;
        // The inset has swallowed the footprint.
        if (xMin > xMax || zMin > zMax) return List.of();

        // Highest roof block over any column of the footprint.
        int roofY = plotY;
        for (int x = xMin; x <= xMax; x++) {
            for (int z = zMin; z <= zMax; z++) {
                // Scanning downward takes the highest non-air block in each column.
                for (int dy = minHeight + VERTICAL_SEARCH + CEILING_SEARCH; dy >= minHeight; dy--) {
                    BlockPos pos = new BlockPos(x, plotY + dy + 1, z);
                    if (chunkBB.isInside(pos) && !level.getBlockState(pos).isAir()) {
                        roofY = Math.max(roofY, pos.getY());
                        break;
                    }
                }
            }
        }
        // Example: a roof at plotY + 8 allows floors up to plotY + 5.
        int highestUsable = roofY - MIN_CLEARANCE_UNDER_ROOF;

        Map<Integer, List<BlockPos>> byHeight = new LinkedHashMap<>();
        Map<Integer, Boolean> coveredHeight = new LinkedHashMap<>();
        for (int dy = minHeight; dy <= minHeight + VERTICAL_SEARCH; dy++) {
            int y = plotY + dy + 1;
            if (y > highestUsable) continue;
            List<BlockPos> atHeight = new ArrayList<>();
            int covered = 0;
            for (int x = xMin; x <= xMax; x++) {
                for (int z = zMin; z <= zMax; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // A standing spot is two air blocks over a non-air block, all inside this
                    // fragment.
                    if (chunkBB.isInside(pos) && level.getBlockState(pos).isAir()
                        && level.getBlockState(pos.above()).isAir()
                        && !level.getBlockState(pos.below()).isAir()) {
                        atHeight.add(pos);
                        if (hasCeiling(level, pos, chunkBB)) covered++;
                    }
                }
            }
            if (!atHeight.isEmpty()) {
                byHeight.put(y, atHeight);
                // A height counts as covered when at least half its spots have a ceiling. Example:
                // 5 of 10 covered qualifies.
                coveredHeight.put(y, covered * 2 >= atHeight.size());
            }
        }
        if (byHeight.isEmpty()) return List.of();

        // Example: a 9×9 scan needs 81 / 8 = 10 spots; a 5×5 scan gives 3, which is raised to 4.
        int area = (xMax - xMin + 1) * (zMax - zMin + 1);
        int threshold = Math.max(4, area / 8);
        List<BlockPos> bestCovered = null;
        // byHeight keeps insertion order, which is rising y, so the first covered height that
        // meets the threshold is the lowest.
        for (Map.Entry<Integer, List<BlockPos>> candidate : byHeight.entrySet()) {
            if (!coveredHeight.get(candidate.getKey())) continue;
            if (candidate.getValue().size() >= threshold) return candidate.getValue();
            if (bestCovered == null || candidate.getValue().size() > bestCovered.size()) {
                bestCovered = candidate.getValue();
            }
        }
        if (bestCovered != null) return bestCovered;
        // This fallback is reached only when no height is covered.
        return byHeight.values().stream().max(Comparator.comparingInt(List::size)).orElse(List.of());
    }

    /** The throne carpet inside the building's footprint within this
     *  fragment, if any. */
    private @Nullable BlockPos findThroneCarpet(WorldGenLevel level, BoundingBox chunkBB,
                                                CityPlan.Placement p, int plotY) {
        Block marker = nation == Nation.TROY
            ? Blocks.CARPET.pick(DyeColor.YELLOW)
            : Blocks.CARPET.pick(DyeColor.BROWN);
        int lx0 = p.x();
        int lx1 = p.x() + p.width() - 1;
        int lz0 = p.z();
        int lz1 = p.z() + p.depth() - 1;
        for (int y = plotY; y <= plotY + VERTICAL_SEARCH; y++) {
            for (int x = lx0; x <= lx1; x++) {
                int worldX = originX + x;
                for (int z = lz0; z <= lz1; z++) {
                    BlockPos pos = new BlockPos(worldX, y, originZ + z);
                    if (chunkBB.isInside(pos) && level.getBlockState(pos).is(marker)) return pos;
                }
            }
        }
        return null;
    }

    /** Whether a non-air block inside this fragment lies between two and
     *  {@link #CEILING_SEARCH} blocks above {@code pos}. */
    private static boolean hasCeiling(WorldGenLevel level, BlockPos pos, BoundingBox chunkBB) {
        // The search starts at 2 because the block at 1 is the standing spot's head space, which
        // callers already require to be air.
        for (int dy = 2; dy <= CEILING_SEARCH; dy++) {
            BlockPos above = pos.above(dy);
            if (chunkBB.isInside(above) && !level.getBlockState(above).isAir()) return true;
        }
        return false;
    }

    /** The candidate nearest {@code (hintX, hintZ)}, removed from the list so
     *  no two residents share a seat. */
    private static @Nullable BlockPos takeClosest(List<BlockPos> candidates, int hintX, int hintZ) {
        BlockPos best = null;
        long bestDist = Long.MAX_VALUE;
        for (BlockPos c : candidates) {
            // Long arithmetic keeps the squared distance from overflowing.
            long dx = c.getX() - hintX;
            long dz = c.getZ() - hintZ;
            long dist = dx * dx + dz * dz;
            // A strict comparison means ties go to the earlier candidate.
            if (dist < bestDist) {
                bestDist = dist;
                best = c;
            }
        }
        if (best != null) candidates.remove(best);
        return best;
    }

    /** The nearest free spot around {@code (x, y, z)}, preferring one with a
     *  ceiling overhead. */
    private static @Nullable BlockPos findFloorSpot(WorldGenLevel level, BoundingBox chunkBB, int x, int y, int z,
                                                    int radius, int minHeight) {
        // Two passes: first a spot with a ceiling, and only if there is none, any free spot.
        BlockPos covered = findFloorSpot(level, chunkBB, x, y, z, radius, minHeight, true);
        return covered != null ? covered : findFloorSpot(level, chunkBB, x, y, z, radius, minHeight, false);
    }

    /** Searches rings of growing radius at each height for two air blocks
     *  over a solid one, optionally with a ceiling above. */
    private static @Nullable BlockPos findFloorSpot(WorldGenLevel level, BoundingBox chunkBB, int x, int y, int z,
                                                    int radius, int minHeight, boolean requireCeiling) {
        // Height is the outer loop, so a lower spot further away wins over a nearer spot higher
        // up.
        for (int dy = minHeight; dy <= minHeight + VERTICAL_SEARCH; dy++) {
            for (int r = 0; r <= radius; r++) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // A Chebyshev ring: r = 0 checks only the centre, and each further r
                        // checks the square's border.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring only
                        BlockPos pos = new BlockPos(x + dx, y + dy + 1, z + dz);
                        if (!chunkBB.isInside(pos)) continue;
                        if (level.getBlockState(pos).isAir()
                            && level.getBlockState(pos.above()).isAir()
                            && !level.getBlockState(pos.below()).isAir()
                            && (!requireCeiling || hasCeiling(level, pos, chunkBB))) {
                            return pos;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void place(WorldGenLevel level, BlockState state, int worldX, int worldY, int worldZ,
                       BoundingBox chunkBB) {
        BlockPos pos = new BlockPos(worldX, worldY, worldZ);
        // Every write through this helper is dropped outside the fragment's box.
        if (chunkBB.isInside(pos)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    // -------------------------------------------------------- material --

    /** Per-nation block choices, each overridable from the config. */
    private record Palette(BlockState wall, BlockState accent, BlockState ground, BlockState road,
                           BlockState foundation, Block wallStairs) {

        static Palette of(Nation nation) {
            if (nation == Nation.TROY) {
                Block wall = block(BackToGreeceConfig.TROY_WALL, Blocks.SMOOTH_SANDSTONE);
                return new Palette(
                    wall.defaultBlockState(),
                    block(BackToGreeceConfig.TROY_ACCENT, Blocks.TERRACOTTA).defaultBlockState(),
                    block(BackToGreeceConfig.TROY_GROUND, Blocks.SAND).defaultBlockState(),
                    block(BackToGreeceConfig.TROY_ROAD, Blocks.GRAVEL).defaultBlockState(),
                    block(BackToGreeceConfig.TROY_FOUNDATION, Blocks.SANDSTONE).defaultBlockState(),
                    stairsFor(wall, Blocks.SANDSTONE_STAIRS));
            }
            Block wall = block(BackToGreeceConfig.MYCENAE_WALL, Blocks.STONE_BRICKS);
            return new Palette(
                wall.defaultBlockState(),
                block(BackToGreeceConfig.MYCENAE_ACCENT, Blocks.DEEPSLATE_BRICKS).defaultBlockState(),
                block(BackToGreeceConfig.MYCENAE_GROUND, Blocks.GRASS_BLOCK).defaultBlockState(),
                block(BackToGreeceConfig.MYCENAE_ROAD, Blocks.GRAVEL).defaultBlockState(),
                block(BackToGreeceConfig.MYCENAE_FOUNDATION, Blocks.STONE).defaultBlockState(),
                stairsFor(wall, Blocks.STONE_BRICK_STAIRS));
        }

        private static Block block(ConfigValue<String> configured, Block fallback) {
            Identifier id = Identifier.tryParse(configured.get());
            Block block = id == null ? null : BuiltInRegistries.BLOCK.getOptional(id).orElse(null);
            // The fallback is used when the configured id does not parse, is not registered, or
            // names air.
            return (block == null || block == Blocks.AIR) ? fallback : block;
        }

        /** The block registered under the wall block's id with a
         *  {@code _stairs} suffix, or the fallback when there is none. */
        private static Block stairsFor(Block wall, Block fallback) {
            Identifier wallId = BuiltInRegistries.BLOCK.getKey(wall);
            // Example: for the default stone bricks the derived "stone_bricks_stairs" is not a
            // vanilla block, so the fallback is used. For smooth sandstone the derived id exists.
            Identifier stairsId = Identifier.fromNamespaceAndPath(
                wallId.getNamespace(), wallId.getPath() + "_stairs");
            return BuiltInRegistries.BLOCK.getOptional(stairsId).orElse(fallback);
        }

        /** A bottom-half stair of this nation's wall facing the given direction. */
        BlockState stairs(Direction up) {
            // The stairs block must carry FACING and HALF, or setValue throws.
            return wallStairs.defaultBlockState()
                .setValue(StairBlock.FACING, up)
                .setValue(StairBlock.HALF, Half.BOTTOM);
        }
    }
}
