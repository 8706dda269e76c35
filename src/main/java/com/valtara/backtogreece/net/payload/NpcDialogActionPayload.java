/*
 * Carries the NPC dialog action the player picked: the NPC's entity id and one of sixteen action
 * kinds. Both are VarInts on the wire, and no item, price or target travels with them.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The action the player picked in an NPC dialog; only the kind of action is sent. */
public record NpcDialogActionPayload(int entityId, Action action) implements CustomPacketPayload {

    public enum Action {
        RUMOR, BUY_BREAD, BUY_DRAUGHT, BUY_SPEAR, BUY_SHIELD, BUY_COMPASS, BUY_CHART, BUY_HORSE, BUY_CHARIOT,
        RECRUIT, DISMISS, REVIVE, CHRONICLE, UPGRADE_BARRACKS, TRIBUTE, CONVERSE;

        /**
         * Sent as the ordinal. Decoding wraps with floorMod over the sixteen constants, so 16
         * reads as RUMOR and 17 as BUY_BREAD. Both ends need the same constant order, and
         * inserting a constant shifts every later ordinal.
         */
        public static final StreamCodec<ByteBuf, Action> STREAM_CODEC = ByteBufCodecs.VAR_INT
                .map(i -> values()[Math.floorMod(i, values().length)], Action::ordinal);
    }

    public static final CustomPacketPayload.Type<NpcDialogActionPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("npc_dialog_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NpcDialogActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, NpcDialogActionPayload::entityId,
                    Action.STREAM_CODEC, NpcDialogActionPayload::action,
                    NpcDialogActionPayload::new);

    @Override
    public CustomPacketPayload.Type<NpcDialogActionPayload> type() {
        return TYPE;
    }
}
