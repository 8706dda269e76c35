// Stand-in for Minecraft: net.minecraft.client.Minecraft, the in-process client: player, level view, GUI, key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** How far the crosshair reaches for an entity, in blocks. */
    private static final double PICK_RANGE = 3.0;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final Map<String, KeyMapping> keyMappings = new LinkedHashMap<>();
    public final List<KeyMapping.Category> keyCategories = new ArrayList<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Entity crosshairPickEntity;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    private ClientPacketListener connection;
    private User user;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins the world the server player is in: the level view, the local player and the connection. */
    public void login(ServerPlayer serverPlayer) {
        connection = new ClientPacketListener(serverPlayer);
        user = new User(serverPlayer.getGameProfile().name());
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        syncPlayer();
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public User getUser() {
        return user;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** One client tick: the local player follows its server copy, the crosshair picks, ClientTickEvent.Post fires. */
    public void tick() {
        if (player != null) {
            syncPlayer();
            crosshairPickEntity = pick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Presses a key mapping, named by its name ("key.backtogreece.toggle_party") or its key ("U"). */
    public boolean pressKey(String key) {
        for (KeyMapping mapping : keyMappings.values()) {
            if (mapping.getName().equals(key) || mapping.getTranslatedKeyMessage().getString().equalsIgnoreCase(key)) {
                mapping.click();
                return true;
            }
        }
        return false;
    }

    private void syncPlayer() {
        ServerPlayer source = connection.serverPlayer();
        player.snapTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
    }

    /** The first entity whose box the look ray enters within reach. */
    private Entity pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        List<Entity> near = level.getEntities(player, player.getBoundingBox().inflate(PICK_RANGE + 2));
        for (double d = 0; d <= PICK_RANGE; d += 0.1) {
            Vec3 at = eye.add(look.scale(d));
            for (Entity entity : near) {
                if (entity.getId() != player.getId() && entity.getBoundingBox().contains(at)) return entity;
            }
        }
        return null;
    }
}
