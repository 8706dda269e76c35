// Stand-in for Minecraft: the server's player list.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().name().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : List.copyOf(players)) p.displayClientMessage(message, overlay);
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        broadcastSystemMessage(Component.literal(player.getGameProfile().name() + " joined the game"), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Brings a dead player back at its respawn point (else the world spawn), as the death screen's button does; the new player keeps only copy-on-death attachments. */
    public void respawn(ServerPlayer player) {
        // Revives this same object in place, where Minecraft builds a new ServerPlayer and posts
        // Clone with both the old and new players; with no respawn point this uses the column at x
        // 0, z 0, not the level's stored spawn.
        ServerLevel level = player.level();
        ServerPlayer.RespawnConfig config = player.getRespawnConfig();
        BlockPos at = config != null ? config.pos() : new BlockPos(0, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
        player.setHealth(player.getMaxHealth());
        player.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) if (!type.copyOnDeath()) player.removeData(type);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, true));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
    }
}
