/*
 * Builds and carries the data for an NPC dialog: the opening line, which buttons to enable, rumor
 * and revive prices, the player's styled title, and extra facts. forNpcAndPlayer reads the
 * player's nation, glory and party attachments plus the city registry. It picks a line by
 * checking, in order, for a king, a player with no nation, a glory band below the role's, and
 * otherwise the eligible case. Only the eligible case and a king greeting a nation member fill
 * extras through extrasFor; every other case sends Extras.NONE. The codec writes all eleven
 * components in declaration order.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.glory.EpithetRegistry;
import com.valtara.backtogreece.glory.GloryCurve;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.party.PartyData;
import com.valtara.backtogreece.party.PartyManager;
import com.valtara.backtogreece.party.PartyMember;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.reputation.Reputation;
import com.valtara.backtogreece.worldgen.CityRegistry;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Opens a role-appropriate NPC dialog. The flags say which buttons to show and what the rumor and
 * revive cost.
 */
public record OpenNpcDialogPayload(int entityId, Line line, boolean canRumor, boolean canRecruit,
                                   boolean canTrade, int rumorCostSilver, boolean canRevive,
                                   int reviveCostGold, String playerTitle, boolean canDismiss,
                                   Extras extras) implements CustomPacketPayload {

    public enum Line {
        STRANGER, CONTEMPT, ELIGIBLE, KING_OFFER, KING_GREETING;

        /**
         * Ordinal as a VarInt, wrapped with floorMod on read: with five constants, 5 decodes as
         * STRANGER and -1 as KING_GREETING.
         */
        public static final StreamCodec<ByteBuf, Line> STREAM_CODEC = ByteBufCodecs.VAR_INT
                .map(i -> values()[Math.floorMod(i, values().length)], Line::ordinal);
    }

    /** The dialog's extra facts, bundled so the record keeps a sane component count: the player's
     * reputation with this NPC, and a king's conquered city's treasury (0 when there is none). */
    public record Extras(int reputation, int tributeSilver) {

        /**
         * All-zero extras, sent whenever neither reputation nor tribute is computed.
         */
        public static final Extras NONE = new Extras(0, 0);

        /**
         * Nested as the outer codec's last component. Both values are VarInts, so a negative
         * reputation costs five bytes but still round-trips.
         */
        public static final StreamCodec<ByteBuf, Extras> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Extras::reputation,
                ByteBufCodecs.VAR_INT, Extras::tributeSilver,
                Extras::new);
    }

    public static final CustomPacketPayload.Type<OpenNpcDialogPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("open_npc_dialog"));

    /**
     * Eleven components, written and read in this order, so the decoder must expect exactly this
     * layout.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenNpcDialogPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, OpenNpcDialogPayload::entityId,
                    Line.STREAM_CODEC, OpenNpcDialogPayload::line,
                    ByteBufCodecs.BOOL, OpenNpcDialogPayload::canRumor,
                    ByteBufCodecs.BOOL, OpenNpcDialogPayload::canRecruit,
                    ByteBufCodecs.BOOL, OpenNpcDialogPayload::canTrade,
                    ByteBufCodecs.VAR_INT, OpenNpcDialogPayload::rumorCostSilver,
                    ByteBufCodecs.BOOL, OpenNpcDialogPayload::canRevive,
                    ByteBufCodecs.VAR_INT, OpenNpcDialogPayload::reviveCostGold,
                    ByteBufCodecs.STRING_UTF8, OpenNpcDialogPayload::playerTitle,
                    ByteBufCodecs.BOOL, OpenNpcDialogPayload::canDismiss,
                    Extras.STREAM_CODEC, OpenNpcDialogPayload::extras,
                    OpenNpcDialogPayload::new);

    @Override
    public CustomPacketPayload.Type<OpenNpcDialogPayload> type() {
        return TYPE;
    }

    /** Kings offer membership or greet members; others depend on nation, glory band and role. */
    public static OpenNpcDialogPayload forNpcAndPlayer(GreekNpc npc, ServerPlayer player) {
        // The nation attachment alone decides between the two king lines and the stranger case
        // below.
        PlayerNationData nation = ModAttachments.NATION.get(player);

        // getString flattens the epithet-styled name to plain text, so its styling is not sent.
        String playerTitle = EpithetRegistry.styledName(player).getString();
        // True only when the NPC's party owner equals this player's UUID. An NPC with a null owner
        // gives false.
        boolean canDismiss = player.getUUID().equals(npc.getPartyOwner());
        // Kings return before the nation and glory checks. A player in a nation gets KING_GREETING
        // with extras, otherwise KING_OFFER with Extras.NONE, and in both cases the rumor,
        // recruit, trade and revive flags are false with zero costs.
        if (npc.getRole() == NpcRole.KING) {
            boolean serves = nation.hasNation();
            return new OpenNpcDialogPayload(npc.getId(), serves ? Line.KING_GREETING : Line.KING_OFFER,
                    false, false, false, 0, false, 0, playerTitle, canDismiss,
                    serves ? extrasFor(player, npc) : Extras.NONE);
        }

        // A player outside any nation gets STRANGER with no options, whatever the NPC's role.
        if (!nation.hasNation()) {
            return new OpenNpcDialogPayload(npc.getId(), Line.STRANGER,
                    false, false, false, 0, false, 0, playerTitle, canDismiss, Extras.NONE);
        }

        // Glory level is mapped to a band and compared with the role's required band. For example,
        // band 2 against a role needing 3 yields CONTEMPT.
        int playerBand = GloryCurve.band(ModAttachments.GLORY.get(player).level());
        if (playerBand < npc.getRole().dialogBand()) {
            return new OpenNpcDialogPayload(npc.getId(), Line.CONTEMPT,
                    false, false, false, 0, false, 0, playerTitle, canDismiss, Extras.NONE);
        }

        // Merchants and farmers trade only while their city is not under siege.
        boolean tradeOpen = (npc.getRole() == NpcRole.MERCHANT || npc.getRole() == NpcRole.FARMER)
                && npc.level() instanceof ServerLevel serverLevel
                && CityRegistry.get(serverLevel).cityAt(npc.blockPosition())
                        .map(city -> !city.underSiege()).orElse(true);

        // Only an NPC with no party owner and no war group, friendly to the player, can be recruited.
        boolean recruitable = npc.getRole().recruitable() && npc.getPartyOwner() == null
                && npc.getWarGroupId() == null;
        // Recruiting also needs NationRelations to call the NPC friendly to the player. Because of
        // the && order, isFriendly only runs once the unowned and ungrouped checks pass.
        boolean canRecruit = recruitable && NationRelations.isFriendly(npc, player);

        // The first dead member in the party's list order sets both the revive offer and its
        // price.
        PartyData partyData = ModAttachments.PARTY.get(player);
        Optional<PartyMember> fallen = partyData.members().stream()
                .filter(PartyMember::dead).findFirst();
        boolean physician = npc.getRole() == NpcRole.PHYSICIAN;
        // Eligible players always get the rumor button, costing 0 silver from band 4 up and 1
        // silver below. tradeOpen is false when the NPC's level is not a ServerLevel, and true
        // when no city lies at its position. Revive shows only for a physician with a fallen
        // member, while the gold cost is computed whenever a fallen member exists, and is 0
        // otherwise.
        return new OpenNpcDialogPayload(npc.getId(), Line.ELIGIBLE,
                true, canRecruit, tradeOpen,
                playerBand >= 4 ? 0 : 1,
                physician && fallen.isPresent(),
                fallen.map(member -> PartyManager.reviveCostGold(player, member, npc)).orElse(0),
                playerTitle, canDismiss, extrasFor(player, npc));
    }

    /** The dialog's extra facts: the player's reputation with this NPC, and a king's conquered
     * city's treasury. */
    private static Extras extrasFor(ServerPlayer player, GreekNpc npc) {
        // Reputation is looked up for every NPC. Tribute stays 0 unless the NPC is a king in a
        // ServerLevel standing inside a city that isConquered reports as conquered.
        int rep = Reputation.of(player, npc);
        int tribute = 0;
        if (npc.getRole() == NpcRole.KING && npc.level() instanceof ServerLevel serverLevel) {
            // The treasury is narrowed to int by the cast before it becomes tributeSilver. A
            // position with no city, or an unconquered city, falls through to 0.
            tribute = CityRegistry.get(serverLevel).cityAt(npc.blockPosition())
                    .filter(CityRegistry.CityEntry::isConquered)
                    .map(entry -> (int) entry.treasury())
                    .orElse(0);
        }
        return new Extras(rep, tribute);
    }
}
