// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientLevel, the client's view of the server level (same blocks, entities, clock).
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(server);
        this.server = server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    /** The local player stands in for its server copy. */
    @Override
    public Entity getEntity(int id) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null && minecraft.player.getId() == id ? minecraft.player : super.getEntity(id);
    }

    @Override
    public Player getPlayerByUUID(UUID uuid) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null && minecraft.player.getUUID().equals(uuid) ? minecraft.player : super.getPlayerByUUID(uuid);
    }
}
