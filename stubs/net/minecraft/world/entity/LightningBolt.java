// Stand-in for Minecraft: net.minecraft.world.entity.LightningBolt. Strikes on its first tick (unless visual only),
// hurting living things within 3 blocks, and is gone after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private static final int LIFE = 8;

    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public ServerPlayer getCause() { return cause; }

    @Override
    protected void baseTick() {
        super.baseTick();
        if (!(level() instanceof ServerLevel level)) return;
        if (tickCount == 1 && !visualOnly) {
            // Only living things take 5 damage here; Minecraft strikes every entity in range,
            // setting it alight, and also places fire.
            for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0), LivingEntity::isAlive)) {
                living.hurtServer(level, damageSources().source(DamageTypes.LIGHTNING_BOLT, this, cause), 5.0F);
            }
        }
        if (tickCount >= LIFE) discard();
    }
}
