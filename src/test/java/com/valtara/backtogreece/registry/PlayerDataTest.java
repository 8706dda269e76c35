/*
 * Checks the ten player attachments across a world restart, across death, and in what is synced to
 * the client. Setup gives most attachments values other than their empty default, so equality
 * checks compare real data. Values are read for all ten keys in a fixed order and compared as
 * lists. The sync tests compare the server player with the client's player and ask each attachment
 * type whom it syncs to.
 */
package com.valtara.backtogreece.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.attachment.AttachmentKey;
import com.valtara.backtogreece.chronicle.ChronicleData;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.economy.ChartData;
import com.valtara.backtogreece.legacy.LegacyData;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.net.PlayerDataSync;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.party.PartyMember;
import com.valtara.backtogreece.reputation.ReputationData;

import com.mojang.authlib.GameProfile;
import host.Host;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ten player attachments: saved with the world, kept through death, synced to clients by their rules. */
class PlayerDataTest extends HostTest {
    /**
     * The order of these ten keys fixes the order of the lists built by values, which are compared
     * whole.
     */
    private static final List<AttachmentKey<?>> ALL = List.of(ModAttachments.NATION, ModAttachments.GLORY, ModAttachments.FAVOR,
            ModAttachments.PARTY, ModAttachments.CHRONICLE, ModAttachments.LEGACY, ModAttachments.CHARTS, ModAttachments.REPUTATION,
            ModAttachments.GUIDE_BOOK_GIVEN, ModAttachments.STARTER_MAP_CLAIMED);

    @BeforeEach
    void playedAWhile() {
        run("/greece nation set Player troy", "/greece favor set athena Player 40", "/greece glory add Player 300");
        // The archer record is written straight into the party attachment without spawning any
        // entity.
        ModAttachments.PARTY.set(player(), ModAttachments.PARTY.get(player()).withReplaced(PartyMember.recruit(NpcRole.ARCHER, Nation.TROY, "Teukros", 30)));
        ModAttachments.LEGACY.set(player(), LegacyData.EMPTY.withUpgrade().withHonoured("Glaukos"));
        ModAttachments.CHARTS.set(player(), ChartData.EMPTY.with(new BlockPos(300, 70, -200)));
        ModAttachments.REPUTATION.set(player(), ReputationData.EMPTY.with(UUID.randomUUID(), 12));
        ModAttachments.STARTER_MAP_CLAIMED.set(player(), true);
        // One tick passes after these direct sets before any test reads them.
        run("tick 1");
    }

    /**
     * Maps each key to the value it holds on the given player, in the order of ALL; lists compare
     * element by element with equals.
     */
    private List<Object> values(Player p) {
        return ALL.stream().map(k -> (Object) k.get(p)).toList();
    }

    @Test
    void savedWithWorldAndReadBackOnRestart() {
        List<Object> before = values(player());
        ServerPlayer old = player();
        // The host is stopped and started again on the same world; assertNotSame proves a new
        // player object, so the equal values must come from the saved data.
        host.stop();
        host = Host.start(world);
        assertNotSame(old, player());
        assertEquals(before, values(player()));
    }

    @Test
    void keptThroughDeath() {
        List<Object> before = values(player());
        // Dying through /kill and respawning must leave all ten values equal to those before.
        String out = run("/kill");
        assertTrue(out.contains("You died; respawned"), out);
        assertEquals(before, values(player()));
    }

    @Test
    void clientGetsOwnNationGloryFavorPartyLegacyOnly() {
        Player client = Minecraft.getInstance().player;
        for (AttachmentKey<?> k : List.of(ModAttachments.NATION, ModAttachments.GLORY, ModAttachments.FAVOR, ModAttachments.PARTY, ModAttachments.LEGACY))
            assertEquals(k.get(player()), k.get(client));
        // Chronicle and charts are not synced, so on the client they stay at their empty values.
        assertEquals(ChronicleData.EMPTY, ModAttachments.CHRONICLE.get(client));
        assertEquals(ChartData.EMPTY, ModAttachments.CHARTS.get(client));
        // The second player is built but never joins; it only serves as a target to ask the
        // attachment types whom they sync to.
        ServerPlayer other = new ServerPlayer(host.server(), host.server().overworld(), new GameProfile(UUID.randomUUID(), "Other"));
        assertTrue(ModAttachmentsRegistration.GLORY.get().syncsTo(player(), other));
        assertTrue(ModAttachmentsRegistration.NATION.get().syncsTo(player(), other));
        // Favor, party and legacy sync to their owner but not to another player.
        for (var type : List.of(ModAttachmentsRegistration.FAVOR, ModAttachmentsRegistration.PARTY, ModAttachmentsRegistration.LEGACY))
            assertTrue(type.get().syncsTo(player(), player()) && !type.get().syncsTo(player(), other));
    }

    @Test
    void syncPayloadPutsRecordsOnClientCopy() {
        Player client = Minecraft.getInstance().player;
        // The client copies are reset first, so the favor of 40 and the honoured name can come
        // back only from the sync call.
        ModAttachments.FAVOR.set(client, FavorData.EMPTY);
        ModAttachments.LEGACY.set(client, LegacyData.EMPTY);
        PlayerDataSync.syncTrackingAndSelf(player());
        assertEquals(40, ModAttachments.FAVOR.get(client).favorOf(God.ATHENA));
        assertEquals(List.of("Glaukos"), ModAttachments.LEGACY.get(client).honoured());
    }
}
