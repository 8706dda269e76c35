// Stand-in for NeoForge: an entity mounting or dismounting another; cancelling stops it.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityMountEvent extends Event implements ICancellableEvent {
    private final Entity beingMounted;
    private final boolean isMounting;

    /**
     * The mounting entity and the level are dropped here, unlike NeoForge, whose event returns
     * both through getters.
     */
    public EntityMountEvent(Entity mounting, Entity beingMounted, Level level, boolean isMounting) {
        this.beingMounted = beingMounted;
        this.isMounting = isMounting;
    }

    public Entity getEntityBeingMounted() {
        return beingMounted;
    }

    public boolean isMounting() {
        return isMounting;
    }
}
