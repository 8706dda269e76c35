// Stand-in for Minecraft: net.minecraft.world.entity.projectile.arrow.AbstractArrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }

    @Override
    protected void onHitEntity(ServerLevel level, LivingEntity target) {
        // Minecraft adds a random bonus for critical arrows; here speed 3 with base damage 2 gives
        // exactly 6.
        float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        target.hurtServer(level, damageSources().arrow(this, getOwner()), damage);
        discard();
    }
}
