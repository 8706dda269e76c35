/*
 * Declares the mod's per-player data slots on Fabric and connects them to the loader-neutral
 * ModAttachments keys, so shared code reads and writes player data without touching Fabric types.
 * The fields are built when this class initializes; bind() then wraps each type in an adapter and
 * hands it to the matching key. Each slot saves through its data class's Codec and starts from
 * that class's EMPTY constant or FALSE. Slots with syncWith also send their value to clients
 * through the STREAM_CODEC, filtered by the sync predicate.
 */
package com.valtara.backtogreece.fabric;

import com.mojang.serialization.Codec;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.attachment.AttachmentKey;
import com.valtara.backtogreece.chronicle.ChronicleData;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.economy.ChartData;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.legacy.LegacyData;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.party.PartyData;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.reputation.ReputationData;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/**
 * Fabric's player attachment types, registered through {@link AttachmentRegistry}. All are persistent and
 * copied on death; some are also synced to clients.
 *
 * <p>{@link #bind()} wires {@link ModAttachments}'s {@link AttachmentKey} accessors to these types'
 * {@code getAttachedOrCreate}/{@code setAttached}.
 */
public final class ModAttachmentsRegistration {
    /**
     * Nation and glory use all(), so clients of other players who can see this player receive the
     * value too, not only the owner.
     */
    public static final AttachmentType<PlayerNationData> NATION = AttachmentRegistry.create(id("nation"),
            b -> b.persistent(PlayerNationData.CODEC.codec()).copyOnDeath().initializer(() -> PlayerNationData.EMPTY)
                    .syncWith(PlayerNationData.STREAM_CODEC, AttachmentSyncPredicate.all()));
    public static final AttachmentType<GloryData> GLORY = AttachmentRegistry.create(id("glory"),
            b -> b.persistent(GloryData.CODEC.codec()).copyOnDeath().initializer(() -> GloryData.EMPTY)
                    .syncWith(GloryData.STREAM_CODEC, AttachmentSyncPredicate.all()));
    /**
     * Favor, party and legacy use targetOnly(), so only the owning player's client receives them.
     */
    public static final AttachmentType<FavorData> FAVOR = AttachmentRegistry.create(id("favor"),
            b -> b.persistent(FavorData.CODEC.codec()).copyOnDeath().initializer(() -> FavorData.EMPTY)
                    .syncWith(FavorData.STREAM_CODEC, AttachmentSyncPredicate.targetOnly()));
    public static final AttachmentType<PartyData> PARTY = AttachmentRegistry.create(id("party"),
            b -> b.persistent(PartyData.CODEC.codec()).copyOnDeath().initializer(() -> PartyData.EMPTY)
                    .syncWith(PartyData.STREAM_CODEC, AttachmentSyncPredicate.targetOnly()));
    /**
     * Chronicle, charts and reputation have no syncWith, so they are saved and copied on death but
     * never sent to clients.
     */
    public static final AttachmentType<ChronicleData> CHRONICLE = AttachmentRegistry.create(id("chronicle"),
            b -> b.persistent(ChronicleData.CODEC.codec()).copyOnDeath().initializer(() -> ChronicleData.EMPTY));
    public static final AttachmentType<LegacyData> LEGACY = AttachmentRegistry.create(id("legacy"),
            b -> b.persistent(LegacyData.CODEC.codec()).copyOnDeath().initializer(() -> LegacyData.EMPTY)
                    .syncWith(LegacyData.STREAM_CODEC, AttachmentSyncPredicate.targetOnly()));
    public static final AttachmentType<ChartData> CHARTS = AttachmentRegistry.create(id("charts"),
            b -> b.persistent(ChartData.CODEC.codec()).copyOnDeath().initializer(() -> ChartData.EMPTY));
    public static final AttachmentType<ReputationData> REPUTATION = AttachmentRegistry.create(id("reputation"),
            b -> b.persistent(ReputationData.CODEC.codec()).copyOnDeath().initializer(() -> ReputationData.EMPTY));
    // Guide Book / starter-map first-login flags: persistent booleans, not synced to the client.
    public static final AttachmentType<Boolean> GUIDE_BOOK_GIVEN = AttachmentRegistry.create(id("guide_book_given"),
            b -> b.persistent(Codec.BOOL).copyOnDeath().initializer(() -> Boolean.FALSE));
    /**
     * copyOnDeath carries these flags to the respawned player entity; without it the new entity
     * would read FALSE from the initializer and the one-time handouts could repeat.
     */
    public static final AttachmentType<Boolean> STARTER_MAP_CLAIMED = AttachmentRegistry.create(id("starter_map_claimed"),
            b -> b.persistent(Codec.BOOL).copyOnDeath().initializer(() -> Boolean.FALSE));

    /** Binds each {@link ModAttachments} key to its Fabric attachment type. */
    public static void bind() {
        // Because bind() is a static method of this class, calling it first runs the static
        // initializer, so every type above exists before it is bound.
        ModAttachments.NATION.bind(adapt(NATION));
        ModAttachments.GLORY.bind(adapt(GLORY));
        ModAttachments.FAVOR.bind(adapt(FAVOR));
        ModAttachments.PARTY.bind(adapt(PARTY));
        ModAttachments.CHRONICLE.bind(adapt(CHRONICLE));
        ModAttachments.LEGACY.bind(adapt(LEGACY));
        ModAttachments.CHARTS.bind(adapt(CHARTS));
        ModAttachments.REPUTATION.bind(adapt(REPUTATION));
        ModAttachments.GUIDE_BOOK_GIVEN.bind(adapt(GUIDE_BOOK_GIVEN));
        ModAttachments.STARTER_MAP_CLAIMED.bind(adapt(STARTER_MAP_CLAIMED));
    }

    private ModAttachmentsRegistration() {}

    /**
     * Short alias so each field above reads id("name") instead of the full helper call.
     */
    private static Identifier id(String path) {
        return BackToGreece.id(path);
    }

    // Reads fall back to the type's initializer when the player has no value attached yet.
    private static <T> AttachmentKey<T> adapt(AttachmentType<T> type) {
        // getAttachedOrCreate also stores the initializer's value on the player, so the first read
        // of an unset slot attaches EMPTY or FALSE; set replaces the whole stored value, and this
        // adapter holds no state of its own.
        return new AttachmentKey<>() {
            @Override
            public T get(Player player) {
                return player.getAttachedOrCreate(type);
            }

            @Override
            public void set(Player player, T data) {
                player.setAttached(type, data);
            }
        };
    }
}
