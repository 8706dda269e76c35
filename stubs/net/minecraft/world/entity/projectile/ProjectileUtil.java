// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static InteractionHand getWeaponHoldingHand(LivingEntity entity, Item weapon) {
        return entity.getMainHandItem().is(weapon) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    /** An arrow from the mob's eyes; a fuller draw hits harder. */
    public static AbstractArrow getMobArrow(LivingEntity mob, ItemStack ammo, float velocity, ItemStack weapon) {
        // Ammo and weapon are ignored; Minecraft makes the arrow from the ammo item, so tipped or
        // spectral ammo carries over.
        Arrow arrow = new Arrow(mob.level(), mob);
        arrow.setBaseDamage(2.0 + velocity);
        return arrow;
    }
}
