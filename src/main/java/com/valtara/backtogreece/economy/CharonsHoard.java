package com.valtara.backtogreece.economy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Charon's overworld-level ledger of held drops: when a player pays the obol,
 * their stacks wait here until they (re)spawn. Keyed by UUID so nothing is
 * lost across logouts or server restarts.
 */
public class CharonsHoard extends SavedData {

    /**
     * The saved form of one map entry, since the map itself is written out as a list of these.
     */
    private record Entry(UUID player, List<ItemStack> stacks) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                UUIDUtil.CODEC.fieldOf("player").forGetter(Entry::player),
                ItemStack.CODEC.listOf().fieldOf("stacks").forGetter(Entry::stacks)
        ).apply(inst, Entry::new));
    }

    /**
     * Saved as a single "held" list; loading rebuilds the map, and a later entry for the same UUID
     * replaces an earlier one.
     */
    private static final Codec<CharonsHoard> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Entry.CODEC.listOf().fieldOf("held").forGetter(CharonsHoard::toEntries)
    ).apply(inst, CharonsHoard::fromEntries));

    public static final SavedDataType<CharonsHoard> TYPE =
            new SavedDataType<>(BackToGreece.id("charons_hoard"), CharonsHoard::new, CODEC, null);

    private final Map<UUID, List<ItemStack>> held = new HashMap<>();

    private List<Entry> toEntries() {
        List<Entry> out = new ArrayList<>();
        held.forEach((uuid, stacks) -> out.add(new Entry(uuid, stacks)));
        return out;
    }

    private static CharonsHoard fromEntries(List<Entry> entries) {
        CharonsHoard data = new CharonsHoard();
        for (Entry entry : entries) {
            // Copied into an ArrayList so the loaded map owns its own list rather than the decoded
            // one.
            data.held.put(entry.player(), new ArrayList<>(entry.stacks()));
        }
        return data;
    }

    /**
     * All hoards live on the level passed in. Claims find a hoard only if both paying and claiming
     * go through the same (overworld) level.
     */
    public static CharonsHoard get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    /** Holds a player's stacks until they respawn. Overwrites any earlier hoard (one life). */
    public void hold(UUID player, List<ItemStack> stacks) {
        // A second death before respawn replaces, not merges, the earlier stacks.
        held.put(player, stacks);
        setDirty();
    }

    /** Returns and clears a player's held stacks, or null if there were none. */
    public List<ItemStack> claim(UUID player) {
        // Removal makes claiming one-shot: a second claim returns null and does not mark the data
        // dirty.
        List<ItemStack> stacks = held.remove(player);
        if (stacks != null) {
            setDirty();
        }
        return stacks;
    }
}
