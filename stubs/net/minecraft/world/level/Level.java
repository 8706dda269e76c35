// Stand-in for Minecraft: a world: blocks in a map over generated terrain, block entities, entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final int TICKS_PER_DAY = 24000;

    /** Everything a world holds; a client view shares its server level's. */
    protected static final class World {
        public final ResourceKey<Level> dimension;
        public final ChunkGenerator generator;
        public final long seed;
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final Map<Long, Integer> columnTop = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final Map<Integer, Entity> byId = new HashMap<>();
        public final WeatherData weather = new WeatherData();
        public final Difficulty difficulty = Difficulty.NORMAL;
        public long gameTime;
        public long dayTime;

        World(ResourceKey<Level> dimension, long seed) {
            this.dimension = dimension;
            this.seed = seed;
            this.generator = new ChunkGenerator(seed);
        }
    }

    public final RandomSource random = RandomSource.create();
    protected final World world;
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, long seed) {
        this.world = new World(dimension, seed);
        this.clientSide = false;
    }

    /** A client view of {@code server}: the same blocks, entities and clock. */
    protected Level(Level server) {
        this.world = server.world;
        this.clientSide = true;
    }

    public abstract RegistryAccess registryAccess();

    public @Nullable MinecraftServer getServer() {
        return null;
    }

    public ResourceKey<Level> dimension() {
        return world.dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Difficulty getDifficulty() {
        return world.difficulty;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The position is ignored here; Minecraft's local difficulty also depends on the time and
        // the chunk's inhabited time.
        return new DifficultyInstance(getDifficulty());
    }

    // Time and weather

    public long getGameTime() {
        return world.gameTime;
    }

    public long getDayTime() {
        return world.dayTime;
    }

    public void setDayTime(long time) {
        world.dayTime = time;
    }

    public long getOverworldClockTime() {
        return world.dayTime;
    }

    /** Night runs from dusk (13000) to dawn (23000) of each day. */
    public boolean isDarkOutside() {
        long t = Math.floorMod(world.dayTime, TICKS_PER_DAY);
        return t >= 13000 && t < 23000;
    }

    public boolean isBrightOutside() {
        return !isDarkOutside();
    }

    public boolean canHaveWeather() {
        // Only the overworld has weather here; Minecraft decides by the dimension type.
        return world.dimension.equals(OVERWORLD);
    }

    public boolean isRaining() {
        return world.weather.isRaining();
    }

    public boolean isThundering() {
        return world.weather.isThundering();
    }

    // Blocks

    public ChunkGenerator generator() {
        return world.generator;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState set = world.blocks.get(pos);
        return set != null ? set : world.generator.terrainAt(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * The flags are ignored here, so no neighbour updates, shape updates or client sync follow,
     * unlike Minecraft; each changed position also raises its column's entry in columnTop for
     * getHeight.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        BlockPos key = pos.immutable();
        world.blocks.put(key, state);
        world.columnTop.merge(ChunkPos.pack(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        if (old.getBlock() != state.getBlock()) world.blockEntities.remove(key);
        BlockEntity be = world.blockEntities.get(key);
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            be = entityBlock.newBlockEntity(key, state);
            if (be != null) {
                be.setLevel(this);
                world.blockEntities.put(key, be);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air here, with isMoving ignored; Minecraft leaves a waterlogged block's fluid
        // behind.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return world.blockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntity> blockEntities() {
        return world.blockEntities;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Scans down from the highest set, generated or sea-level y, instead of reading a stored
        // heightmap as Minecraft does.
        int top = Math.max(world.columnTop.getOrDefault(ChunkPos.pack(x, z), getMinY()),
                Math.max(world.generator.surfaceY(x, z), ChunkGenerator.SEA_LEVEL));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, Math.min(top, getMaxY()), z);
        for (; pos.getY() >= getMinY(); pos.move(0, -1, 0)) {
            if (type.isOpaque(getBlockState(pos))) return pos.getY() + 1;
        }
        return getMinY();
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }

    /** No block that stops movement overlaps the box. */
    public boolean noCollision(AABB box) {
        // Any block that blocks motion counts as a full cube here; Minecraft tests the actual
        // collision shapes.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (getBlockState(pos).blocksMotion()) return false;
        }
        return true;
    }

    public boolean noCollision(Entity entity) {
        return noCollision(entity.getBoundingBox());
    }

    /**
     * The entity is ignored here; Minecraft also tests entity collisions and the world border.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        return noCollision(box);
    }

    // Entities

    public boolean addFreshEntity(Entity entity) {
        // Always accepted here; Minecraft can refuse an entity, such as one whose UUID is already
        // present, and then returns false.
        entity.setLevel(this);
        world.entities.add(entity);
        world.byId.put(entity.getId(), entity);
        return true;
    }

    /** Drops the entities that were removed; returns the live ones in the order they were added. */
    protected List<Entity> liveEntities() {
        world.entities.removeIf(e -> {
            if (!e.isRemoved()) return false;
            world.byId.remove(e.getId());
            return true;
        });
        return world.entities;
    }

    public @Nullable Entity getEntity(int id) {
        Entity entity = world.byId.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public @Nullable Entity getEntity(UUID uuid) {
        for (Entity e : world.entities) {
            if (!e.isRemoved() && e.getUUID().equals(uuid)) return e;
        }
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : world.entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : world.entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(liveEntities());
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : world.entities) {
            if (e instanceof Player p && !p.isRemoved()) players.add(p);
        }
        return players;
    }

    public @Nullable Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) {
            if (p.getUUID().equals(uuid)) return p;
        }
        return null;
    }

    /** The closest player to the entity, within {@code maxDistance} unless that is negative. */
    public @Nullable Player getNearestPlayer(Entity entity, double maxDistance) {
        // Spectators are not skipped here, unlike Minecraft's nearest-player search.
        Player best = null;
        double bestDist = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            double d = p.distanceToSqr(entity);
            if (p != entity && d < bestDist) {
                best = p;
                bestDist = d;
            }
        }
        return best;
    }

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    /** No audio: a sound a player is in range of (16 blocks, more when louder) is printed. */
    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        double range = sound.fixedRange().orElse(16 * Math.max(volume, 1f));
        if (!isClientSide() && players().stream().anyMatch(p -> p != source && p.distanceToSqr(x, y, z) <= range * range)) {
            System.out.println("[sound] " + sound.location());
        }
    }
}
