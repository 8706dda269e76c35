package com.valtara.backtogreece.nation;

import com.valtara.backtogreece.npc.DivineHost;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.world.entity.player.Player;

/**
 * Whether a Greek is hostile or friendly to a player, from the NPC's nation,
 * its divine host and {@link DiscordHolder}.
 */
public final class NationRelations {

    public static Nation of(Player player) {
        return ModAttachments.NATION.get(player).nation();
    }

    /**
     * Whether this NPC is hostile to the player: always when it serves a
     * divine host, otherwise when the player holds the Discordia or belongs to
     * an enemy nation.
     */
    public static boolean isHostile(GreekNpc npc, Player player) {
        // A divine host overrides everything, so such an NPC is hostile even to its own citizens.
        if (npc.getHost() != DivineHost.NONE) {
            return true;
        }
        return DiscordHolder.Holder.holds(player) || npc.getNation().isHostileTo(NationRelations.of(player));
    }

    /** Whether a citizen counts the player among their own. */
    public static boolean isFriendly(GreekNpc npc, Player player) {
        // Checked before the nation, so a holder is friendly to no citizen, not even one of their
        // own.
        if (DiscordHolder.Holder.holds(player)) {
            return false;
        }
        Nation nation = npc.getNation();
        // An NPC with no nation is friendly to no one, even a player who also has no nation.
        return nation != Nation.NONE && nation == NationRelations.of(player);
    }

    private NationRelations() {
    }
}
