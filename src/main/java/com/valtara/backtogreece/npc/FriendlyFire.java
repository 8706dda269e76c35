package com.valtara.backtogreece.npc;

import com.valtara.backtogreece.nation.NationRelations;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * Friendly fire for NPC projectiles: a shot is cancelled when its NPC shooter is friendly
 * to whoever it strikes.
 */
public final class FriendlyFire {
    private FriendlyFire() {
    }

    /** Whether {@code source} should spare {@code target} because the shooter is friendly to it. */
    public static boolean shouldCancelDamage(DamageSource source, LivingEntity target) {
        // Only projectile hits are considered; melee and other damage is never cancelled here.
        if (!(source.getDirectEntity() instanceof Projectile shot)) {
            return false;
        }
        // Projectiles owned by players, other mobs or nobody are never cancelled.
        if (!(shot.getOwner() instanceof GreekNpc archer)) {
            return false;
        }
        return isFriendly(archer, target);
    }

    private static boolean isFriendly(GreekNpc archer, LivingEntity hit) {
        if (hit == archer) {
            return true;
        }

        if (hit instanceof Player player) {
            // Its party owner, or a player its nation is not hostile to.
            return player.getUUID().equals(archer.getPartyOwner()) || !NationRelations.isHostile(archer, player);
        }

        if (hit instanceof GreekNpc other) {
            // The same party, or neither host nor nation hostile to the other's.
            UUID owner = archer.getPartyOwner();
            // The null check keeps two unowned NPCs from counting as one party.
            if (owner != null && owner.equals(other.getPartyOwner())) {
                return true;
            }
            // Both host and nation must be non-hostile; hostility in either lets the shot land.
            return !archer.getHost().isHostileTo(other.getHost()) && !archer.getNation().isHostileTo(other.getNation());
        }

        // Any other living target, such as an animal or monster, is never spared.
        return false;
    }
}
