// Stand-in for Minecraft: net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion. On
// impact its potion's effects reach every living thing within 4 blocks.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class ThrownSplashPotion extends Projectile {
    private ItemStack item = ItemStack.EMPTY;

    public ThrownSplashPotion(EntityType<? extends ThrownSplashPotion> type, Level level) {
        super(type, level);
    }

    public ThrownSplashPotion(Level level, LivingEntity owner, ItemStack item) {
        this(EntityTypes.SPLASH_POTION, level);
        setOwner(owner);
        // Each living entity in the box gets every effect at full duration here; the game instead
        // scales the duration by distance and skips entities 4 or more blocks away.
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        this.item = item.copy();
    }

    @Override
    protected void onHitEntity(ServerLevel level, LivingEntity target) {
        splash(level);
    }

    @Override
    protected void onHitBlock(ServerLevel level) {
        splash(level);
    }

    private void splash(ServerLevel level) {
        PotionContents contents = item.get(DataComponents.POTION_CONTENTS);
        if (contents != null) {
            for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0, 2.0, 4.0), LivingEntity::isAlive)) {
                for (MobEffectInstance effect : contents.getAllEffects()) {
                    living.addEffect(new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier(),
                            effect.isAmbient(), effect.isVisible()));
                }
            }
        }
        discard();
    }
}
