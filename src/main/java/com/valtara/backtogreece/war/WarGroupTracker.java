/*
 * Keeps the list of active war groups as world saved data, encoded under "groups". The spawner
 * registers groups and replaces them by id; member death or disbanding lowers the alive count,
 * removes the group at zero and clears any siege on its target, and a death can reward the killer.
 * Each change calls setDirty so storage writes it.
 */
package com.valtara.backtogreece.war;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class WarGroupTracker extends SavedData {
    // Glory for wiping out a war group that was not besieging.
    private static final double REPEL_GLORY = 100.0;
    /**
     * Decoding goes through the private list constructor, which copies into a mutable list.
     */
    private static final Codec<WarGroupTracker> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            WarGroup.CODEC.listOf().fieldOf("groups").forGetter(tracker -> tracker.groups)
    ).apply(instance, WarGroupTracker::new));

    public static final SavedDataType<WarGroupTracker> TYPE = new SavedDataType<>(
            BackToGreece.id("war_groups"),
            WarGroupTracker::new,
            CODEC,
            null
    );

    private final List<WarGroup> groups;

    public WarGroupTracker() {
        this.groups = new ArrayList<>();
    }

    private WarGroupTracker(List<WarGroup> groups) {
        // Copying keeps add, set and removeIf working whatever list the codec supplies.
        this.groups = new ArrayList<>(groups);
    }

    public static WarGroupTracker get(ServerLevel level) {
        // Returns the one tracker stored for this level, created empty on first use.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public List<WarGroup> all() {
        // An unmodifiable snapshot, so callers may update the tracker while iterating it.
        return List.copyOf(groups);
    }

    public Optional<WarGroup> byId(UUID id) {
        return groups.stream().filter(group -> group.id().equals(id)).findFirst();
    }

    public void register(WarGroup group) {
        groups.add(group);
        setDirty();
    }

    /**
     * Replaces the first group with the same id; an unknown id changes nothing and does not mark
     * the data dirty.
     */
    public void update(WarGroup updated) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).id().equals(updated.id())) {
                groups.set(i, updated);
                setDirty();
                return;
            }
        }
    }

    /** Removes a member that left the group without dying; drops the group when none remain. */
    public void onMemberDisbanded(ServerLevel level, UUID groupId) {
        Optional<WarGroup> groupOpt = byId(groupId);
        if (groupOpt.isEmpty()) {
            return;
        }
        WarGroup group = groupOpt.get();
        // Clamped at zero, so a count of 1 or a stale 0 both remove the group.
        int remaining = Math.max(0, group.membersAlive() - 1);
        if (remaining == 0) {
            groups.removeIf(g -> g.id().equals(groupId));
            setDirty();
            if (group.sieging()) {
                // Clearing the flag frees the city, since no member is left to hold the siege.
                CityRegistry.get(level).setSiege(group.target(), false);
            }
            return;
        }
        update(new WarGroup(group.id(), group.nation(), group.target(),
                remaining, group.captainAlive(), group.sieging(), group.lastSiegeKillDay(),
                group.heading(), group.lastPresentTick()));
    }

    public void onMemberDeath(ServerLevel level, UUID groupId, boolean wasCaptain, ServerPlayer killer) {
        Optional<WarGroup> groupOpt = byId(groupId);
        if (groupOpt.isEmpty()) {
            return;
        }
        WarGroup group = groupOpt.get();
        int remaining = Math.max(0, group.membersAlive() - 1);
        // The captain flag turns false once a captain dies and stays false.
        WarGroup updated = new WarGroup(group.id(), group.nation(), group.target(),
                remaining, group.captainAlive() && !wasCaptain, group.sieging(), group.lastSiegeKillDay(),
                group.heading(), group.lastPresentTick());
        if (remaining == 0) {
            groups.removeIf(g -> g.id().equals(groupId));
            setDirty();
            if (group.sieging()) {
                // A band broken on the field stops besieging.
                CityRegistry.get(level).setSiege(group.target(), false);
            }
            // Only a hostile player's killing blow on the last member is acknowledged;
            // glory is awarded only when the group was not besieging.
            if (killer != null && group.nation().isHostileTo(NationRelations.of(killer))) {
                if (!group.sieging()) {
                    GloryManager.award(killer, REPEL_GLORY);
                    killer.sendSystemMessage(Component.translatable("backtogreece.war.repelled"));
                } else {
                    killer.sendSystemMessage(Component.translatable("backtogreece.war.siege_broken"));
                }
            }
        } else {
            // A surviving group is only rewritten; no siege change or reward happens before the
            // last member falls.
            update(updated);
        }
    }
}
