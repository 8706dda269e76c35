// Stand-in for Minecraft: net.minecraft.world.entity.projectile.arrow.Arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /**
     * Minecraft's version also takes pickup and firing-weapon stacks.
     */
    public Arrow(Level level, LivingEntity owner) {
        super(EntityTypes.ARROW, owner, level);
    }
}
