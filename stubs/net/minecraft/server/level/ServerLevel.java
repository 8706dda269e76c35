// Stand-in for Minecraft: the server's world: ticking, saved data, structures and chunk source.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final StructureManager structureManager = new StructureManager(this);
    private final DimensionDataStorage dataStorage;

    /** The one world of this host has seed 0; its saved data lives in the server's world folder under {@code data}. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, 0L);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.getWorldPath().resolve("data"));
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return world.seed;
    }

    /** One game tick: time and weather advance, entities then ticking block entities run, then LevelTickEvent.Post. */
    public void tick() {
        world.gameTime++;
        world.dayTime++;
        world.weather.tick();
        for (Entity entity : new ArrayList<>(liveEntities())) {
            if (!entity.isRemoved()) entity.tick();
        }
        liveEntities();
        for (BlockEntity be : new ArrayList<>(blockEntities().values())) {
            if (be.getBlockState().getBlock() instanceof EntityBlock block && getBlockEntity(be.getBlockPos()) == be) {
                tickBlockEntity(block, be);
            }
        }
        // Only the Post event is sent, with its time check always true, unlike NeoForge, which
        // also sends LevelTickEvent.Pre.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(() -> true, this));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, be.getBlockState(), (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }

    public WeatherData getWeatherData() {
        return world.weather;
    }

    @Override
    public List<ServerPlayer> players() {
        // Builds a new list from the live entities on each call, unlike the game, which returns
        // the player list it keeps.
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (e instanceof ServerPlayer p) players.add(p);
        }
        return players;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public LevelChunk getChunk(int x, int z) {
        return chunkSource.getChunkNow(x, z);
    }

    /** Every chunk's entities are in memory. */
    public boolean areEntitiesLoaded(long chunk) {
        return true;
    }

    /** The chunk middle of the nearest placed structure in the tag, within {@code radius} chunks. */
    public @Nullable BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos pos, int radius, boolean skipKnownStructures) {
        return registryAccess().lookupOrThrow(Registries.STRUCTURE).get(tag)
                .map(set -> chunkSource.getGenerator().findNearestMapStructure(this, set, pos, radius, skipKnownStructures))
                .map(hit -> hit.getFirst())
                .orElse(null);
    }

    /** Particles go to the clients near enough, which print them. Returns how many players they went to. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // As the game does: to each player of this level within 32 blocks.
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(particle, false, false, x, y, z,
                (float) dx, (float) dy, (float) dz, (float) speed, count);
        int sent = 0;
        for (ServerPlayer player : players()) {
            if (player.distanceToSqr(x, y, z) < 32 * 32) {
                player.connection.send(packet);
                sent++;
            }
        }
        return sent;
    }
}
