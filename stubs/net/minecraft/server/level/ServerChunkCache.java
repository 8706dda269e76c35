// Stand-in for Minecraft: a server level's chunks (all present) and its generator.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ServerLevel level;
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public ChunkGenerator getGenerator() {
        return level.generator();
    }

    public RandomState randomState() {
        return randomState;
    }

    public LevelChunk getChunkNow(int x, int z) {
        // Never null, unlike the game, which gives null for an unloaded chunk.
        return new LevelChunk(level, new ChunkPos(x, z));
    }
}
