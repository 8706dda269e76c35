package com.valtara.backtogreece.event;

import java.util.List;
import java.util.Objects;

import com.valtara.backtogreece.HostTest;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** A world with the event scheduler at hand. */
abstract class EventScene extends HostTest {
    ServerLevel level() {
        return host.server().overworld();
    }

    EventScheduler scheduler() {
        return EventScheduler.get(level());
    }

    /** The running event's summoned entities still in the level. */
    List<Entity> summoned() {
        return scheduler().active().spawned().stream().map(level()::getEntity).filter(Objects::nonNull).toList();
    }

    /** The player strikes down everything the running event summoned. */
    void slaySummoned() {
        for (Entity e : summoned()) ((LivingEntity) e).hurtServer(level(), level().damageSources().playerAttack(player()), 1000);
    }
}
