// Stand-in for Minecraft: net.minecraft.world.entity.projectile.Projectile. Flies by its motion under gravity and
// hits the first living thing (other than a fresh shooter) or the ground in its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        // Minecraft draws the spread from a distribution peaked at zero; this stub's is uniform on
        // each axis.
        Vec3 spread = new Vec3(getRandom().nextDouble() - 0.5, getRandom().nextDouble() - 0.5, getRandom().nextDouble() - 0.5)
                .scale(0.015 * inaccuracy);
        Vec3 motion = new Vec3(x, y, z).normalize().add(spread).scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
    }

    public static <T extends Projectile> T spawnProjectileUsingShoot(ProjectileFactory<T> factory, ServerLevel level,
            ItemStack stack, LivingEntity shooter, double x, double y, double z, float velocity, float inaccuracy) {
        return spawnProjectileUsingShoot(factory.create(level, shooter, stack), level, stack, x, y, z, velocity, inaccuracy);
    }

    public static <T extends Projectile> T spawnProjectileUsingShoot(T projectile, ServerLevel level, ItemStack stack,
            double x, double y, double z, float velocity, float inaccuracy) {
        projectile.shoot(x, y, z, velocity, inaccuracy);
        level.addFreshEntity(projectile);
        return projectile;
    }

    @Override
    protected void baseTick() {
        if (!(level() instanceof ServerLevel level)) return;
        Vec3 next = position().add(getDeltaMovement());
        // Only living entities are hit here, and the shooter becomes hittable after five ticks,
        // while Minecraft also hits other entities and waits until the projectile has left the
        // shooter.
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, new AABB(getX(), getY(), getZ(), next.x, next.y, next.z).inflate(0.3),
                e -> e.isAlive() && (e != owner || tickCount > 5))) {
            onHitEntity(level, living);
            return;
        }
        // The ground is the top of the landing column's heightmap, so walls and overhangs along
        // the way are not hit, unlike Minecraft's block ray trace.
        double ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(next.x), (int) Math.floor(next.z));
        if (next.y <= ground) {
            setPos(next.x, ground, next.z);
            onHitBlock(level);
            return;
        }
        setPos(next);
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0, -0.05, 0));
    }

    protected void onHitEntity(ServerLevel level, LivingEntity target) {
        discard();
    }

    protected void onHitBlock(ServerLevel level) {
        discard();
    }

    @FunctionalInterface
    public interface ProjectileFactory<T extends Projectile> {
        T create(ServerLevel level, LivingEntity shooter, ItemStack stack);
    }
}
