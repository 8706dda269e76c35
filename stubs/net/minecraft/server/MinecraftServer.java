// Stand-in for Minecraft: the integrated server: one overworld, its players and commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class MinecraftServer {
    private final Path worldPath;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final RegistryAccess registryAccess = new RegistryAccess() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            return BuiltInRegistries.byKey((ResourceKey) key);
        }
    };
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private int tickCount;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    public Path getWorldPath() {
        return worldPath;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return key.equals(Level.OVERWORLD) ? overworld : null;
    }

    public Iterable<ServerLevel> getAllLevels() {
        // Holds only the overworld, unlike the game's server, which also has the Nether and the
        // End.
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return registries;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer() {
        tickCount++;
        overworld.tick();
        // Only zombies spawn, near players, every 400 ticks when dark, unlike the game's natural
        // spawning, which runs each tick for many mob kinds.
        if (tickCount % 400 == 0 && overworld.isDarkOutside()) for (ServerPlayer p : playerList.getPlayers()) spawnMonster(p);
    }

    /** Natural spawning, plainly: a zombie on the surface 24-40 blocks from the player while fewer than 8 monsters are near. */
    private void spawnMonster(ServerPlayer player) {
        if (overworld.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(64)).size() >= 8) return;
        double angle = overworld.random.nextDouble() * 2 * Math.PI, distance = 24 + overworld.random.nextInt(17);
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance), z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        BlockPos at = new BlockPos(x, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z);
        Zombie zombie = EntityTypes.ZOMBIE.create(overworld, EntitySpawnReason.NATURAL);
        zombie.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, overworld.random.nextFloat() * 360, 0);
        FinalizeSpawnEvent event = new FinalizeSpawnEvent(zombie, overworld, zombie.getX(), zombie.getY(), zombie.getZ(), EntitySpawnReason.NATURAL);
        if (NeoForge.EVENT_BUS.post(event).isSpawnCancelled()) return;
        zombie.finalizeSpawn(overworld, overworld.getCurrentDifficultyAt(at), EntitySpawnReason.NATURAL, null);
        overworld.addFreshEntity(zombie);
    }
}
