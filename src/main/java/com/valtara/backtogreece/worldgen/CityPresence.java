package com.valtara.backtogreece.worldgen;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * City presence. Walk into a settlement and it announces itself by its name - rate-limited per
 * city, so pacing doesn't read like spam. The name comes from the registry.
 */
public final class CityPresence {

    /**
     * Checked every 40 ticks, two seconds, per player.
     */
    private static final int CHECK_INTERVAL = 40;

    /** Don't re-greet the same city within this long (game ticks). */
    private static final long RE_ANNOUNCE_TICKS = 72000L;

    private record Seen(BlockPos city, long gameTime) {}

    /** Which city each player last heard of, and when. Unnamed cities never enter this map. */
    private static final Map<UUID, Seen> lastCity = new HashMap<>();

    private CityPresence() {}

    public static void onPlayerTick(ServerPlayer player) {
        // The player's own tickCount spreads checks across ticks instead of doing every player on
        // the same tick.
        if (player.tickCount % CHECK_INTERVAL != 0) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        CityRegistry.CityEntry city = CityRegistry.get(level)
                .cityAt(player.blockPosition()).orElse(null);
        // Nameless entries, such as ones loaded from data written before names existed, are never
        // announced.
        if (city == null || city.name().isEmpty()) return;

        long now = level.getGameTime();
        Seen seen = lastCity.get(player.getUUID());
        // Only the last city heard is remembered, so going to another city and back greets again
        // at once.
        if (seen != null && seen.city().equals(city.center())
                && now - seen.gameTime() < RE_ANNOUNCE_TICKS) {
            return;
        }

        lastCity.put(player.getUUID(), new Seen(city.center(), now));
        // Fade in 5 ticks, stay 40, fade out 10.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 40, 10));
        player.connection.send(new ClientboundSetTitleTextPacket(
                Component.translatable("backtogreece.city.entered", city.name())));
        // The nation's translation key is built from its serialized name, so every nation needs a
        // matching lang entry.
        player.connection.send(new ClientboundSetSubtitleTextPacket(Component.translatable(
                city.isConquered() ? "backtogreece.city.entered.conquered.sub" : "backtogreece.city.of",
                Component.translatable("backtogreece.nation." + city.nation().getSerializedName()))));
    }
}
