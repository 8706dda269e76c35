// Stand-in for Minecraft: a player's advancement progress; completing one is announced in chat.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Identifier, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(advancement.criteria()));
    }

    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        // Announces whenever a title exists and gives no rewards, unlike the game, which checks
        // announce_chat and the announceAdvancements rule.
        if (!wasDone && p.isDone() && advancement.title() != null) {
            player.level().getServer().getPlayerList().broadcastSystemMessage(Component.literal(
                    player.getName().getString() + " has made the advancement [")
                    .append(advancement.title()).append("]"), false);
        }
        return true;
    }
}
