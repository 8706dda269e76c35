// Stand-in for Minecraft: net.minecraft.world.entity.animal.equine.Donkey.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Minecraft's Donkey extends AbstractChestedHorse; this one carries no chest.
 */
public class Donkey extends AbstractHorse {
    public Donkey(EntityType<? extends Donkey> type, Level level) {
        super(type, level);
    }
}
