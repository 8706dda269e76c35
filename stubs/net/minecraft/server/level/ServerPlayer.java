// Stand-in for Minecraft: net.minecraft.server.level.ServerPlayer. What it says to its player goes to the
// in-process client's GUI; packets go through `connection` to the client.
package net.minecraft.server.level;

import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;
    private RespawnConfig respawnConfig;
    private int permissionLevel;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public MinecraftServer getServer() { return server; }

    public PlayerAdvancements getAdvancements() { return advancements; }

    /** The host makes its player an operator (4), as in a single-player world with cheats on. */
    public void setPermissionLevel(int level) { permissionLevel = level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, level(), position(), this, permissionLevel);
    }

    public GameType gameMode() { return gameMode; }

    public void setGameMode(GameType mode) {
        // Sets only instabuild and invulnerable, unlike the game, which also updates flying and
        // building abilities.
        gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    protected void baseTick() {
        super.baseTick();
        // Only the Post event is sent, unlike NeoForge, which also sends PlayerTickEvent.Pre.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) Minecraft.getInstance().gui.setOverlayMessage(message, false);
        else Minecraft.getInstance().gui.getChat().addMessage(message);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        sendSystemMessage(message, overlay);
    }

    public void sendOverlayMessage(Component message) {
        sendSystemMessage(message, true);
    }

    public RespawnConfig getRespawnConfig() { return respawnConfig; }

    /**
     * sendMessage is ignored, unlike the game, which shows a spawn-set message when it is true.
     */
    public void setRespawnPosition(RespawnConfig config, boolean sendMessage) { respawnConfig = config; }

    /** Moves the player, into another level when asked; relative parts are offsets from where it stands. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relative,
                              float yRot, float xRot, boolean resetCamera) {
        if (level != level()) level.addFreshEntity(this);
        snapTo(relative.contains(Relative.X) ? getX() + x : x, relative.contains(Relative.Y) ? getY() + y : y,
                relative.contains(Relative.Z) ? getZ() + z : z,
                relative.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot,
                relative.contains(Relative.X_ROT) ? getXRot() + xRot : xRot);
        fallDistance = 0;
        return true;
    }

    public record RespawnConfig(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced) {}
}
