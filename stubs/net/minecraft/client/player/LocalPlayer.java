// Stand-in for Minecraft: net.minecraft.client.player.LocalPlayer, the client's copy of its player (same id and UUID as the server's).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.getGameProfile());
        setId(source.getId());
    }

    /** The game mode is the server's, as the client learns it from its connection. */
    @Override
    public boolean isCreative() {
        return Minecraft.getInstance().getConnection().serverPlayer().isCreative();
    }

    @Override
    public boolean isSpectator() {
        return Minecraft.getInstance().getConnection().serverPlayer().isSpectator();
    }
}
