/*
 * Counts, for each player UUID, how many items they have offered and how many qualifying kills
 * they have made toward one god's rite at this altar, and turns a finished rite into a claim plus
 * favor. use() is the right-click entry point. It stops early if the player already claimed this
 * altar or if FavorManager refuses another god. Otherwise it routes by god to an item offering
 * (Zeus, Poseidon, Athena), a kill-gated payment (Hades) or a kill check (Ares), while kills
 * arrive separately through onQualifyingKill. When relics are required, reaching the count only
 * prompts the player, and a later right-click holding the god's relic completes the rite.
 * complete() clears the player's progress, records the claim in AltarClaims and notifies
 * FavorManager.
 */
package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.item.Relic;
import com.valtara.backtogreece.registry.ModBlockEntities;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * An altar of one god. Tracks each player's offered items and kills toward
 * the god's rite and grants favor when the rite is completed.
 */
public class AltarBlockEntity extends BlockEntity {
    /**
     * Immutable, so every change builds a new instance and stores it through update(), which also
     * marks the block entity changed.
     */
    public record Progress(int items, int kills) {}

    /**
     * Stays ZEUS until setGod or loadAdditional replaces it; it is saved by its serialized name.
     */
    private God god = God.ZEUS;
    /**
     * A missing key means zero items and zero kills. The getOrDefault reads never insert, and
     * complete() removes a player's entry again.
     */
    private final Map<UUID, Progress> progress = new HashMap<>();

    public AltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALTAR.get(), pos, state);
    }

    public God getGod() { return god; }
    /**
     * Per-player progress is kept when the god changes, so counts earned under the old god's rite
     * carry over to the new one.
     */
    public void setGod(God god) {
        this.god = god;
        setChanged();
    }

    /**
     * Returns 0 for a player with no entry, and the default record is not stored.
     */
    public int killsOf(UUID player) {
        return progress.getOrDefault(player, new Progress(0, 0)).kills();
    }

    /**
     * The item a rite accepts and how many of it finish the rite.
     */
    private record ItemRite(Item item, int count) {}

    /** Rites vary per altar; the variant is chosen from the altar's position. */
    private static final ItemRite[] ZEUS_RITES = {
            new ItemRite(ModItems.GOLD_COIN.get(), 8),
            new ItemRite(ModItems.SILVER_COIN.get(), 24),
            new ItemRite(Items.DIAMOND, 4)};
    /**
     * Every rite table holds exactly three entries, so that any variant() result from 0 to 2 is a
     * valid index. Adding a fourth entry would also need the modulus in variant() to change.
     */
    private static final ItemRite[] POSEIDON_RITES = {
            new ItemRite(Items.COD, 10),
            new ItemRite(Items.SALMON, 10),
            new ItemRite(ModItems.SILVER_COIN.get(), 20)};
    private static final ItemRite[] ATHENA_RITES = {
            new ItemRite(Items.DIAMOND, 5),
            new ItemRite(Items.EMERALD, 7),
            new ItemRite(ModItems.GOLD_COIN.get(), 12)};
    /**
     * Accepted only once ten kills are counted (see use), so these counts are the second half of
     * the Hades rite.
     */
    private static final ItemRite[] HADES_PAYMENTS = {
            new ItemRite(ModItems.GOLD_COIN.get(), 1),
            new ItemRite(ModItems.SILVER_COIN.get(), 3),
            new ItemRite(Items.DIAMOND, 1)};
    /** Kills the Ares rite requires, per variant. */
    private static final int[] ARES_KILL_COUNTS = {16, 20, 24};

    /**
     * asLong packs the position into one long, Long.hashCode folds its high and low halves with
     * XOR, and floorMod keeps the result in 0..2 even for a negative hash. For example, a hash of
     * -7 gives 2, where -7 % 3 would give -1. The same position always yields the same variant, so
     * a rite stays stable across reloads.
     */
    private int variant() {
        return Math.floorMod(Long.hashCode(worldPosition().asLong()), 3);
    }

    /**
     * Each accessor recomputes the variant from the position on every call rather than caching it.
     */
    private ItemRite zeusRite() { return ZEUS_RITES[variant()]; }
    private ItemRite poseidonRite() { return POSEIDON_RITES[variant()]; }
    private ItemRite athenaRite() { return ATHENA_RITES[variant()]; }
    private ItemRite hadesPayment() { return HADES_PAYMENTS[variant()]; }
    private int aresKillsRequired() { return ARES_KILL_COUNTS[variant()]; }

    /** Handles a right-click on the altar with the held stack. */
    public InteractionResult use(ServerPlayer player, ItemStack held) {
        // Does nothing on the client. The pattern also binds the ServerLevel that AltarClaims and
        // the sound in complete() need.
        if (!(level() instanceof ServerLevel level)) return InteractionResult.PASS;
        // Checked first: a claim is per altar and per player, so nothing else runs once this
        // player has completed this altar.
        if (AltarClaims.get(level).hasClaimed(worldPosition(), player.getUUID())) {
            player.sendSystemMessage(Component.translatable("backtogreece.altar.already_claimed"));
            return InteractionResult.SUCCESS;
        }
        // Limits how many gods' favor a player may claim.
        if (!FavorManager.mayClaimAnother(player, god)) {
            player.sendSystemMessage(Component.translatable("backtogreece.altar.claim_cap",
                    Component.translatable("backtogreece.god." + god.getSerializedName())));
            return InteractionResult.SUCCESS;
        }
        // Read without storing. A player gets an entry only once update() runs.
        Progress current = progress.getOrDefault(player.getUUID(), new Progress(0, 0));

        // When relics are required, a finished rite is completed by offering
        // the god's relic.
        if (relicsRequired() && held.is(relicItem()) && finishedWithoutRelic(current)) {
            // Only one relic is consumed. This check sits before the switch so that a held relic
            // is never routed to the god's own branch, which would just send a hint.
            held.shrink(1);
            complete(level, player);
            return InteractionResult.SUCCESS;
        }

        // There is no default branch; each god listed takes its own path, and every path ends in
        // SUCCESS.
        switch (god) {
            case ZEUS -> offerItem(level, player, held, current, zeusRite());
            case POSEIDON -> offerItem(level, player, held, current, poseidonRite());
            case ATHENA -> offerItem(level, player, held, current, athenaRite());
            case HADES -> {
                ItemRite payment = hadesPayment();
                // Items count only after ten kills and only up to the payment. For example, with a
                // payment of 3 and 1 already paid, holding 5 places min(5, 2) = 2, leaving 3 in
                // the stack and 3 paid.
                if (held.is(payment.item()) && current.kills() >= 10
                        && current.items() < payment.count()) {
                    int placed = Math.min(held.getCount(), payment.count() - current.items());
                    held.shrink(placed);
                    Progress next = new Progress(current.items() + placed, current.kills());
                    update(player, next);
                    settleHades(level, player, payment, next);
                } else if (current.kills() < 10) {
                    remaining(player, 10 - current.kills(), "backtogreece.altar.hades_progress");
                } else {
                    itemHint(player, payment);
                }
            }
            case ARES -> {
                // No items are involved: once kills reach 16, 20 or 24, depending on the variant,
                // settle() decides between the relic hint and completion.
                int required = aresKillsRequired();
                if (current.kills() >= required) {
                    settle(level, player, required, "backtogreece.altar.ares_progress");
                } else {
                    remaining(player, required - current.kills(), "backtogreece.altar.ares_progress");
                }
            }
        }
        return InteractionResult.SUCCESS;
    }

    private void offerItem(ServerLevel level, ServerPlayer player, ItemStack held,
                           Progress current, ItemRite rite) {
        if (held.is(rite.item())) {
            // Capping at the remaining count keeps items from ever exceeding rite.count(), so
            // placed is 0 once the rite is full. For example, with 8 gold coins needed, 5 offered
            // and 10 held, 3 are placed and 7 stay in the stack.
            int placed = Math.min(held.getCount(), rite.count() - current.items());
            held.shrink(placed);
            Progress next = new Progress(current.items() + placed, current.kills());
            update(player, next);
            settleItem(level, player, rite, next);
        } else {
            itemHint(player, rite);
        }
    }

    /**
     * Once the count is met, the item hint is sent again to point toward the relic, or the rite
     * completes; below the count, the player is told how many are left.
     */
    private void settleItem(ServerLevel level, ServerPlayer player, ItemRite rite, Progress now) {
        if (now.items() >= rite.count()) {
            if (relicsRequired()) itemHint(player, rite); else complete(level, player);
        } else {
            player.sendSystemMessage(Component.translatable("backtogreece.altar.item_progress",
                    rite.count() - now.items(), new ItemStack(rite.item()).getHoverName()));
        }
    }

    /**
     * Same decision as settleItem over the Hades payment; the ten-kill condition was already
     * checked in use() before anything was placed.
     */
    private void settleHades(ServerLevel level, ServerPlayer player, ItemRite payment, Progress now) {
        if (now.items() >= payment.count()) {
            if (relicsRequired()) itemHint(player, payment); else complete(level, player);
        } else {
            player.sendSystemMessage(Component.translatable("backtogreece.altar.item_progress",
                    payment.count() - now.items(), new ItemStack(payment.item()).getHoverName()));
        }
    }

    /** Tells the player the item and count this altar's rite asks for. */
    private void itemHint(ServerPlayer player, ItemRite rite) {
        // The key carries the god's serialized name so each god has its own hint text, filled with
        // the count and the item's display name.
        player.sendSystemMessage(Component.translatable(
                "backtogreece.altar.item_hint." + god.getSerializedName(),
                rite.count(), new ItemStack(rite.item()).getHoverName()));
    }

    /** The relic item belonging to this altar's god. */
    private Item relicItem() {
        // The switch expression must cover every God constant, so each god maps to exactly one
        // relic.
        return ModItems.relicItem(switch (god) {
            case ZEUS -> Relic.GOLDEN_FLEECE;
            case POSEIDON -> Relic.NEREIDS_PEARL;
            case ATHENA -> Relic.OLIVE_BRANCH;
            case HADES -> Relic.ASPHODEL_BLOOM;
            case ARES -> Relic.ADAMANT_SHARD;
        });
    }

    private static boolean relicsRequired() {
        // Read anew on every call rather than cached in this class.
        return BackToGreeceConfig.RELICS_REQUIRED_AT_ALTARS.get();
    }

    private boolean finishedWithoutRelic(Progress current) {
        // As an exhaustive switch expression over God, it names all five gods. Hades is finished
        // only when both the kill and payment conditions hold.
        return switch (god) {
            case ZEUS -> current.items() >= zeusRite().count();
            case POSEIDON -> current.items() >= poseidonRite().count();
            case ATHENA -> current.items() >= athenaRite().count();
            case HADES -> current.kills() >= 10 && current.items() >= hadesPayment().count();
            case ARES -> current.kills() >= aresKillsRequired();
        };
    }

    /**
     * Re-reads the stored progress rather than taking it from the caller; needed is used only for
     * the remaining-count message.
     */
    private void settle(ServerLevel level, ServerPlayer player, int needed, String key) {
        Progress now = progressOf(player);
        if (finishedWithoutRelic(now)) {
            // Ares has no ItemRite, so the relic prompt here is the god-specific hint instead of
            // itemHint.
            if (relicsRequired()) { hint(player); } else { complete(level, player); }
        } else {
            remaining(player, needed - now.kills(), key);
        }
    }

    /** Counts one qualifying kill toward the player's progress at this altar. */
    public void onQualifyingKill(ServerPlayer player) {
        // Creates the entry on a player's first counted kill and carries the item count over
        // unchanged.
        Progress current = progress.getOrDefault(player.getUUID(), new Progress(0, 0));
        update(player, new Progress(current.items(), current.kills() + 1));
    }

    private Progress progressOf(ServerPlayer player) {
        return progress.getOrDefault(player.getUUID(), new Progress(0, 0));
    }

    /**
     * Every change to progress goes through here, so setChanged() always follows and the altar
     * gets saved.
     */
    private void update(ServerPlayer player, Progress next) {
        progress.put(player.getUUID(), next);
        setChanged();
    }

    /**
     * Progress is removed before the claim is recorded, so the map holds no leftover entry for a
     * player whom hasClaimed will now block. Passing null as the player to playSound sends the
     * sound to every nearby player, including the one who completed the rite.
     */
    private void complete(ServerLevel level, ServerPlayer player) {
        progress.remove(player.getUUID());
        setChanged();
        AltarClaims.get(level).claim(worldPosition(), player.getUUID());
        FavorManager.onSacrificeComplete(player, god);
        level.playSound(null, worldPosition(), ModSounds.SACRIFICE_ACCEPTED.get(),
                SoundSource.BLOCKS, 1.0F, 0.7F);
    }

    // Sends the god-specific hint for a rite that still awaits its relic.
    private void hint(ServerPlayer player) {
        // Shows the god-specific text for a rite that is finished and is waiting for its relic.
        player.sendSystemMessage(Component.translatable(
                "backtogreece.altar.hint." + god.getSerializedName()));
    }

    /**
     * The key's message receives the count as its only argument.
     */
    private void remaining(ServerPlayer player, int count, String key) {
        player.sendSystemMessage(Component.translatable(key, count));
    }

    /**
     * Null until the block entity is placed in a level; the instanceof check in use() covers that
     * case.
     */
    private @Nullable Level level() {
        return level;
    }

    /**
     * Public, and it feeds both variant() and the AltarClaims key.
     */
    public BlockPos worldPosition() {
        return worldPosition;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Each player is written as uuid,items,kills followed by a semicolon. For example, 3 items
        // and 12 kills become <uuid>,3,12; and an empty map writes an empty string.
        super.saveAdditional(output);
        output.putString("God", god.getSerializedName());
        StringBuilder sb = new StringBuilder();
        progress.forEach((uuid, p) -> sb.append(uuid).append(',')
                .append(p.items()).append(',').append(p.kills()).append(';'));
        output.putString("Progress", sb.toString());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // An unknown name falls back to ZEUS, and a missing key reads as zeus.
        god = God.CODEC.byName(input.getStringOr("God", "zeus"), God.ZEUS);
        // Cleared first so a reload replaces the entries in memory instead of merging with them.
        progress.clear();
        String raw = input.getStringOr("Progress", "");
        // Splitting an empty string gives one empty element, which the isBlank test skips.
        for (String entry : raw.split(";")) {
            if (entry.isBlank()) continue;
            String[] parts = entry.split(",");
            // Entries without exactly three fields are skipped rather than failing the whole load.
            if (parts.length != 3) continue;
            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so a bad UUID
                // or a bad number drops only that entry, and the rest still load.
                progress.put(UUID.fromString(parts[0]), new Progress(
                        Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
