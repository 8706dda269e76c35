/*
 * Declares the player data attachments with NeoForge's deferred register, then exposes each one
 * through the mod's own AttachmentKey abstraction. Each attachment field pairs a default value, a
 * persistence codec and copy-on-death behaviour, and some add a network codec so the client
 * receives the value. bind() wraps every registered supplier in a NeoForgeAttachmentKey and hands
 * it to the matching ModAttachments slot. After that, game code reads and writes through
 * AttachmentKey.get and set rather than touching NeoForge types.
 */
package com.valtara.backtogreece.registry;

import com.mojang.serialization.Codec;
import com.valtara.backtogreece.attachment.AttachmentKey;
import com.valtara.backtogreece.chronicle.ChronicleData;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.economy.ChartData;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.legacy.LegacyData;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.party.PartyData;
import com.valtara.backtogreece.reputation.ReputationData;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers all entity-attachment types with NeoForge and then binds them into
 * the {@link ModAttachments} singletons.
 */
public final class ModAttachmentsRegistration {

    private ModAttachmentsRegistration() {}

    /**
     * Entries in this register become resolvable only once it is attached to the mod event bus and
     * the attachment-type registry is filled; calling get on any supplier below before then fails.
     */
    public static final DeferredRegister<AttachmentType<?>> REGISTER =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "backtogreece");

    // ── NeoForge AttachmentType registrations ─────────────────────────────

    public static final Supplier<AttachmentType<PlayerNationData>> NATION =
            REGISTER.register(
                    "nation",
                    () -> AttachmentType.builder(() -> PlayerNationData.EMPTY)
                            .serialize(PlayerNationData.CODEC)
                            .copyOnDeath()
                            .sync(PlayerNationData.STREAM_CODEC)
                            .build());

    /**
     * copyOnDeath carries the value onto the new player entity when the player respawns after
     * dying. The single-argument sync sends the value to clients with no recipient filter written
     * here.
     */
    public static final Supplier<AttachmentType<GloryData>> GLORY =
            REGISTER.register(
                    "glory",
                    () -> AttachmentType.builder(() -> GloryData.EMPTY)
                            .serialize(GloryData.CODEC)
                            .copyOnDeath()
                            .sync(GloryData.STREAM_CODEC)
                            .build());

    /**
     * The predicate (h, t) -> h == t syncs favor only when the holder and the receiving player are
     * the same entity, so each client sees its own favor and not other players'.
     */
    public static final Supplier<AttachmentType<FavorData>> FAVOR =
            REGISTER.register(
                    "favor",
                    () -> AttachmentType.builder(() -> FavorData.EMPTY)
                            .serialize(FavorData.CODEC)
                            .copyOnDeath()
                            .sync((h, t) -> h == t, FavorData.STREAM_CODEC)
                            .build());

    /**
     * Party data uses the same owner-only sync predicate as favor.
     */
    public static final Supplier<AttachmentType<PartyData>> PARTY =
            REGISTER.register(
                    "party",
                    () -> AttachmentType.builder(() -> PartyData.EMPTY)
                            .serialize(PartyData.CODEC)
                            .copyOnDeath()
                            .sync((h, t) -> h == t, PartyData.STREAM_CODEC)
                            .build());

    /**
     * Chronicle data has no sync call, so it is saved and copied on death but never sent to
     * clients by the attachment system.
     */
    public static final Supplier<AttachmentType<ChronicleData>> CHRONICLE =
            REGISTER.register(
                    "chronicle",
                    () -> AttachmentType.builder(() -> ChronicleData.EMPTY)
                            .serialize(ChronicleData.CODEC)
                            .copyOnDeath()
                            .build());

    public static final Supplier<AttachmentType<LegacyData>> LEGACY =
            REGISTER.register(
                    "legacy",
                    () -> AttachmentType.builder(() -> LegacyData.EMPTY)
                            .serialize(LegacyData.CODEC)
                            .copyOnDeath()
                            .sync((h, t) -> h == t, LegacyData.STREAM_CODEC)
                            .build());

    /**
     * Charts and reputation below are like chronicle: persisted and kept across death, but not
     * synced.
     */
    public static final Supplier<AttachmentType<ChartData>> CHARTS =
            REGISTER.register(
                    "charts",
                    () -> AttachmentType.builder(() -> ChartData.EMPTY)
                            .serialize(ChartData.CODEC)
                            .copyOnDeath()
                            .build());

    public static final Supplier<AttachmentType<ReputationData>> REPUTATION =
            REGISTER.register(
                    "reputation",
                    () -> AttachmentType.builder(() -> ReputationData.EMPTY)
                            .serialize(ReputationData.CODEC)
                            .copyOnDeath()
                            .build());

    /**
     * The two Boolean flags default to false and are each saved as a map with a single boolean
     * field, named given here and claimed in the next entry. copyOnDeath keeps a true value across
     * death.
     */
    public static final Supplier<AttachmentType<Boolean>> GUIDE_BOOK_GIVEN =
            REGISTER.register(
                    "guide_book_given",
                    () -> AttachmentType.builder(() -> false)
                            .serialize(Codec.BOOL.fieldOf("given"))
                            .copyOnDeath()
                            .build());

    public static final Supplier<AttachmentType<Boolean>> STARTER_MAP_CLAIMED =
            REGISTER.register(
                    "starter_map_claimed",
                    () -> AttachmentType.builder(() -> false)
                            .serialize(Codec.BOOL.fieldOf("claimed"))
                            .copyOnDeath()
                            .build());

    // ── Binding ───────────────────────────────────────────────────────────

    /** Binds all types into {@link ModAttachments}. */
    public static void bind() {
        // Each line wraps the registered supplier rather than its resolved value, so bind can run
        // before registration completes; only the later get and set calls need the attachment type
        // to exist.
        ModAttachments.NATION.bind(new NeoForgeAttachmentKey<>(NATION));
        ModAttachments.GLORY.bind(new NeoForgeAttachmentKey<>(GLORY));
        ModAttachments.FAVOR.bind(new NeoForgeAttachmentKey<>(FAVOR));
        ModAttachments.PARTY.bind(new NeoForgeAttachmentKey<>(PARTY));
        ModAttachments.CHRONICLE.bind(new NeoForgeAttachmentKey<>(CHRONICLE));
        ModAttachments.LEGACY.bind(new NeoForgeAttachmentKey<>(LEGACY));
        ModAttachments.CHARTS.bind(new NeoForgeAttachmentKey<>(CHARTS));
        ModAttachments.REPUTATION.bind(new NeoForgeAttachmentKey<>(REPUTATION));
        ModAttachments.GUIDE_BOOK_GIVEN.bind(new NeoForgeAttachmentKey<>(GUIDE_BOOK_GIVEN));
        ModAttachments.STARTER_MAP_CLAIMED.bind(new NeoForgeAttachmentKey<>(STARTER_MAP_CLAIMED));
    }

    /**
     * Bridges a registered {@link AttachmentType} supplier to the {@link AttachmentKey}
     * interface. The supplier is resolved on every {@code get}/{@code set} call.
     */
    private record NeoForgeAttachmentKey<T>(Supplier<AttachmentType<T>> type)
            implements AttachmentKey<T> {

        /**
         * get returns the player's stored value, which NeoForge fills from the builder's default
         * supplier when the player has none yet.
         */
        @Override
        public T get(Player player) {
            return player.getData(type.get());
        }

        @Override
        public void set(Player player, T value) {
            player.setData(type.get(), value);
        }
    }
}
