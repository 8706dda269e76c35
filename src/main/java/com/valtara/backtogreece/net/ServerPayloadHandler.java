package com.valtara.backtogreece.net;

import com.valtara.backtogreece.Advancements;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.economy.Charts;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.economy.Tribute;
import com.valtara.backtogreece.event.impl.DionysusRitesEvent;
import com.valtara.backtogreece.glory.GloryBand;
import com.valtara.backtogreece.glory.GloryCurve;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.legacy.Legacy;
import com.valtara.backtogreece.mount.Mounts;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.net.payload.ErrandActionPayload;
import com.valtara.backtogreece.net.payload.JoinNationPayload;
import com.valtara.backtogreece.net.payload.LeaveNationPayload;
import com.valtara.backtogreece.net.payload.NpcDialogActionPayload;
import com.valtara.backtogreece.net.payload.PartyCommandPayload;
import com.valtara.backtogreece.net.payload.TogglePartyPayload;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.party.PartyManager;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.registry.ModSounds;
import com.valtara.backtogreece.reputation.Reputation;
import com.valtara.backtogreece.war.CampRumors;
import com.valtara.backtogreece.worldgen.CityRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Server side of the nation, errand, dialog and party payloads. Every handler re-checks what the
 * client merely claimed: that the entity still exists, still lives, stands near the player, and
 * holds the role being addressed.
 */
public final class ServerPayloadHandler {

    /** Reach, in blocks, within which the player may deal with an NPC. */
    private static final double MAX_NPC_DISTANCE = 8.0;

    /** Maximum length of a sworn player's given name. */
    private static final int MAX_NAME_LENGTH = 24;

    public static void handleJoinNation(JoinNationPayload payload, ServerPlayer player) {
        // A second oath is ignored without any message to the player.
        if (ModAttachments.NATION.get(player).hasNation()) {
            return; // already sworn to a nation
        }
        // A king of Nation.NONE is turned away, so no one can swear to no nation. Any living king
        // of a real nation within reach will do.
        if (!(player.level().getEntity(payload.kingEntityId()) instanceof GreekNpc king)
                || !king.isAlive()
                || king.getRole() != NpcRole.KING
                || king.getNation() == Nation.NONE
                || king.distanceTo(player) > MAX_NPC_DISTANCE) {
            return;
        }

        // The given name comes from an untrusted peer: clamp the length, strip colour codes and
        // every control character, then fall back to the account name if nothing remains.
        String name = sanitizeName(payload.givenName());
        if (name.isEmpty()) {
            // For example, a given name of only "§§ " sanitizes to empty.
            name = player.getGameProfile().name();
        }

        Nation nation = king.getNation();
        BlockPos home = CityRegistry.get(player.level()).cityAt(king.blockPosition())
                .map(CityRegistry.CityEntry::center)
                .orElse(king.blockPosition()); // the king's own position if he stands in no city
        ModAttachments.NATION.set(player,
                new PlayerNationData(nation, name, player.level().getGameTime()).withHome(home));
        // Glory starts over at level 1, with nothing banked.
        ModAttachments.GLORY.set(player, GloryData.EMPTY);

        Chronicle.record(player, "sworn",
                Component.translatable("backtogreece.nation." + nation.getSerializedName()).getString());
        player.level().playSound(null, player.blockPosition(), ModSounds.OATH_SWORN.get(),
                SoundSource.PLAYERS, 1F, 1F);

        Component announcement = Component.translatable("backtogreece.join.broadcast." + nation.getSerializedName(),
                name);
        Advancements.grant(player, "sworn");
        // Everyone online gets the same broadcast, including the player who just swore.
        player.level().getServer().getPlayerList().getPlayers()
                .forEach(p -> p.sendSystemMessage(announcement));
    }

    /** The reply to an errand: give what is asked, or refuse. */
    public static void handleErrandAction(ErrandActionPayload payload, ServerPlayer player) {
        // The NPC must still hold an errand, so replying to an errand that is already settled
        // reports the NPC as gone.
        if (!(player.level().getEntity(payload.entityId()) instanceof GreekNpc npc)
                || !npc.isAlive() || !npc.hasErrand()) {
            refuse(player, "backtogreece.dialog.gone");
            return;
        }
        if (npc.distanceTo(player) > MAX_NPC_DISTANCE) {
            refuse(player, "backtogreece.dialog.too_far");
            return;
        }

        // Any other action is ignored without a message.
        switch (payload.action()) {
            case GIVE -> DionysusRitesEvent.give(npc, player);
            case REFUSE -> DionysusRitesEvent.refuse(npc, player);
            default -> {
            }
        }
    }

    public static void handleLeaveNation(LeaveNationPayload payload, ServerPlayer player) {
        PlayerNationData sworn = ModAttachments.NATION.get(player);
        if (!sworn.hasNation()) {
            return;
        }
        // Only a living king of the player's own nation, within reach, can release the oath. Any
        // other NPC gets the same "gone" reply.
        if (!(player.level().getEntity(payload.kingEntityId()) instanceof GreekNpc king)
                || !king.isAlive()
                || king.getRole() != NpcRole.KING
                || king.getNation() != sworn.nation()
                || king.distanceTo(player) > MAX_NPC_DISTANCE) {
            refuse(player, "backtogreece.dialog.gone");
            return;
        }

        // Desertion costs standing, not everything: half of the level, rounded down, and never below one.
        GloryData glory = ModAttachments.GLORY.get(player);
        // Integer division rounds down first. Level 7 leaves 3, and level 1 gives 0, which is
        // lifted to 1.
        int left = Math.max(1, glory.level() / 2);

        // The party is disbanded while the player's old nation record is still in place.
        PartyManager.disband(player);
        // The given name and the join tick survive renouncing. The home set on joining is not
        // carried into the new record.
        ModAttachments.NATION.set(player, new PlayerNationData(Nation.NONE, sworn.givenName(), sworn.joinedTick()));
        // Banked glory is cleared, but the lifetime total in the third field carries over.
        // Swearing a new oath later still resets both the level and that total.
        ModAttachments.GLORY.set(player, new GloryData(left, 0.0, glory.lifetimeWeighted(), -1));

        // Built from the old record, since the attachment now holds Nation.NONE.
        Component nation = Component.translatable("backtogreece.nation." + sworn.nation().getSerializedName());
        player.sendSystemMessage(Component.translatable("backtogreece.renounce.done", nation, left));
        player.level().playSound(null, player.blockPosition(), ModSounds.RENOUNCE.get(),
                SoundSource.PLAYERS, 0.6F, 0.6F);

        Component announcement = Component.translatable("backtogreece.renounce.broadcast",
                sworn.givenName(), nation);
        player.level().getServer().getPlayerList().getPlayers()
                .forEach(other -> other.sendSystemMessage(announcement));
    }

    /** Structure tag for temples. */
    public static final TagKey<Structure> TEMPLES_TAG =
            TagKey.create(Registries.STRUCTURE, BackToGreece.id("temples"));

    /** Structure tag for war camps. */
    public static final TagKey<Structure> WAR_CAMPS_TAG =
            TagKey.create(Registries.STRUCTURE, BackToGreece.id("war_camps"));

    /** Number of lang-file variants per converse category and tier. */
    private static final int CONVERSE_VARIANTS = 3;

    public static void handleDialogAction(NpcDialogActionPayload payload, ServerPlayer player) {
        if (!(player.level().getEntity(payload.entityId()) instanceof GreekNpc npc) || !npc.isAlive()) {
            refuse(player, "backtogreece.dialog.gone");
            return;
        }
        if (npc.distanceTo(player) > MAX_NPC_DISTANCE) {
            refuse(player, "backtogreece.dialog.too_far");
            return;
        }

        // Dismissing a companion is checked before the hostility and nation checks, so it
        // still works when the companion has turned hostile.
        if (payload.action() == NpcDialogActionPayload.Action.DISMISS) {
            if (!PartyManager.dismiss(player, npc)) {
                refuse(player, "backtogreece.dialog.not_yours");
            }
            return;
        }

        if (NationRelations.isHostile(npc, player)) {
            refuse(player, "backtogreece.dialog.enemy");
            return;
        }
        if (!ModAttachments.NATION.get(player).hasNation()) {
            refuse(player, "backtogreece.dialog.no_nation");
            return;
        }
        // The band is computed once here and passed on to rumors and prices.
        int band = GloryCurve.band(ModAttachments.GLORY.get(player).level());
        if (band < npc.getRole().dialogBand()) {
            // The glory gate is per role.
            refuse(player, "backtogreece.dialog.beneath_notice");
            return;
        }

        switch (payload.action()) {
            case RUMOR -> handleRumor(player, npc, band);

            // The role check is done inside buy. A non-merchant asked to sell ignores the request
            // silently, unlike serves, which tells the player why.
            case BUY_BREAD -> buy(player, npc, NpcRole.MERCHANT, band,
                    ModItems.BRONZE_COIN.get(), 2, new ItemStack(Items.BREAD, 3));
            case BUY_DRAUGHT -> buy(player, npc, NpcRole.MERCHANT, band, ModItems.SILVER_COIN.get(), 2,
                    PotionContents.createItemStack(Items.POTION, Potions.HEALING));
            case BUY_SPEAR -> buy(player, npc, NpcRole.MERCHANT, band,
                    ModItems.SILVER_COIN.get(), 3, new ItemStack(Items.COPPER_SPEAR));
            case BUY_SHIELD -> buy(player, npc, NpcRole.MERCHANT, band, ModItems.SILVER_COIN.get(), 2,
                    new ItemStack(shieldFor(npc)));
            case BUY_COMPASS -> buy(player, npc, NpcRole.MERCHANT, band, ModItems.GOLD_COIN.get(), 6,
                    new ItemStack(ModItems.OATH_COMPASS.get()));
            case BUY_CHART -> buyChart(player, npc, ModItems.GOLD_COIN.get(), 3);

            // A horse is a creature, not a stack of goods: the sale is left to Mounts.
            case BUY_HORSE -> {
                // Asking anyone but a farmer, or outside a ServerLevel, does nothing. Payment
                // happens inside Mounts, against a base price of 4.
                if (npc.getRole() == NpcRole.FARMER
                        && player.level() instanceof ServerLevel level) {
                    Mounts.buyHorse(player, npc, level, priceFor(player, npc, band, 4));
                }
            }

            case BUY_CHARIOT -> buy(player, npc, NpcRole.FARMER, band, ModItems.GOLD_COIN.get(), 12,
                    new ItemStack(ModItems.CHARIOT_KIT.get()));

            case RECRUIT -> {
                if (!npc.getRole().recruitable()) {
                    refuse(player, "backtogreece.dialog.not_a_fighter");
                } else if (!NationRelations.isFriendly(npc, player)) {
                    refuse(player, "backtogreece.dialog.not_yours");
                } else if (PartyManager.recruit(player, npc)) {
                    // Reputation rises only when the recruit actually joins.
                    Reputation.add(player, npc, 8);
                }
            }

            case REVIVE -> {
                if (serves(player, npc, NpcRole.PHYSICIAN)) {
                    PartyManager.reviveFirstDead(player, npc);
                }
            }
            case CHRONICLE -> {
                if (serves(player, npc, NpcRole.PRIEST)) {
                    Legacy.giveChronicle(player);
                    Reputation.add(player, npc, 2);
                }
            }

            // Services only the king grants.
            case UPGRADE_BARRACKS -> {
                if (serves(player, npc, NpcRole.KING)) {
                    Legacy.upgradeBarracks(player);
                    Reputation.add(player, npc, 3);
                }
            }
            case TRIBUTE -> {
                if (serves(player, npc, NpcRole.KING)) {
                    Tribute.collect(player, npc);
                }
            }

            case CONVERSE -> handleConverse(player, npc);

            default -> {
            }
        }
    }

    /**
     * Sends one of a few converse lines for the NPC's role category and reputation tier, and a
     * note when talking no longer raises reputation.
     */
    private static void handleConverse(ServerPlayer player, GreekNpc npc) {
        // converse runs before reputation is read, so the tier already includes any rise from this
        // conversation.
        boolean raised = Reputation.converse(player, npc);
        int reputation = Reputation.of(player, npc);
        String tier = Reputation.tierKey(reputation);
        String category = converseCategory(npc.getRole());
        // Ranges from 1 to CONVERSE_VARIANTS inclusive, giving keys such as
        // "backtogreece.converse.soldier.<tier>.2". Every category and tier needs that many lang
        // entries.
        int variant = 1 + player.getRandom().nextInt(CONVERSE_VARIANTS);
        String key = "backtogreece.converse." + category + "." + tier + "." + variant;
        player.sendSystemMessage(Component.translatable(key, npc.getGivenName()));
        // Talked out: this conversation did not raise reputation.
        if (!raised) {
            player.sendSystemMessage(Component.translatable(
                    "backtogreece.converse.talked_out", npc.getGivenName())
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /** The lang-file voice category for a role: crown, camp, or the people in between. */
    private static String converseCategory(NpcRole role) {
        // The king is tested first, so a king who is also a combatant still speaks in the crown's
        // voice.
        if (role == NpcRole.KING) {
            return "king";
        }
        if (role.combatant() || role.warRole()) {
            return "soldier";
        }
        return "civic";
    }

    /** Toggles the party; only players sworn to a nation may. */
    public static void handleToggleParty(TogglePartyPayload payload, ServerPlayer player) {
        // An unsworn player's toggle is ignored without a message.
        if (ModAttachments.NATION.get(player).hasNation()) {
            PartyManager.toggle(player);
        }
    }

    /** Sets the party's mode. */
    public static void handlePartyCommand(PartyCommandPayload payload, ServerPlayer player) {
        // No range check.
        PartyManager.setMode(player, payload.mode());
    }

    /**
     * Whether the NPC holds the given role and is friendly to the player; otherwise tells the
     * player why not.
     */
    private static boolean serves(ServerPlayer player, GreekNpc npc, NpcRole role) {
        // Role is checked before friendliness, so the wrong-person reply takes precedence over
        // not_yours.
        if (npc.getRole() != role) {
            player.sendSystemMessage(Component.translatable(
                    "backtogreece.dialog.wrong_person",
                    Component.translatable("backtogreece.role." + role.getSerializedName())));
            return false;
        }
        if (!NationRelations.isFriendly(npc, player)) {
            refuse(player, "backtogreece.dialog.not_yours");
            return false;
        }
        return true;
    }

    private static void refuse(ServerPlayer player, String reasonKey) {
        player.sendSystemMessage(Component.translatable(reasonKey));
    }

    /**
     * A rumor points to the nearest unvisited temple or enemy war camp, whichever is closer.
     */
    private static void handleRumor(ServerPlayer player, GreekNpc npc, int band) {
        // Below band 4 a rumor costs a silver coin; from band 4 on it is free.
        if (band < 4 && !ExchangeLogic.remove(player, ModItems.SILVER_COIN.get(), 1)) {
            player.sendSystemMessage(Component.translatable("backtogreece.dialog.cannot_pay"));
            return;
        }
        // By this point the coin has already been taken, if one was charged. It is not returned
        // when the search below finds nothing.
        Reputation.add(player, npc, 2);

        ServerLevel level = player.level();
        BlockPos origin = player.blockPosition();
        BlockPos temple = CampRumors.findUnvisitedTemple(level, player);
        BlockPos camp = CampRumors.findUnvisitedEnemyCamp(level, player);

        BlockPos target = null;
        String kind = null;
        // If both are the same distance away, the temple wins. target and kind are always set
        // together, so kind is never null when target is.
        if (temple != null && (camp == null || temple.distSqr(origin) <= camp.distSqr(origin))) {
            target = temple;
            kind = "temple";
        } else if (camp != null) {
            target = camp;
            kind = "war_camp";
        }

        // Rumors only reach within 3000 blocks.
        if (target != null && target.closerThan(origin, 3000)) {
            // closerThan is strict, so a target exactly 3000 blocks away counts as out of reach.
            // Only the nearer candidate is tested, because the other can be no closer.
            player.sendSystemMessage(Component.translatable(
                    "backtogreece.rumor." + kind, target.getX(), target.getZ()));
        } else {
            player.sendSystemMessage(Component.translatable("backtogreece.rumor.nothing"));
        }
    }

    /** The shield of the NPC's nation, or a plain shield if the nation has none. */
    private static Item shieldFor(GreekNpc npc) {
        Item shield = ModItems.shieldOf(npc.getNation());
        return shield == null ? Items.SHIELD : shield;
    }

    /**
     * Sells goods for coin, but only if the NPC holds the required role; otherwise nothing
     * happens.
     */
    private static void buy(ServerPlayer player, GreekNpc npc, NpcRole requiredRole, int band,
                            Item coin, int basePrice, ItemStack goods) {
        if (npc.getRole() != requiredRole) {
            return;
        }
        int price = priceFor(player, npc, band, basePrice);
        // The coin is taken before the goods are handed over. If payment fails, nothing is given,
        // reputation stays as it was, and no sound plays.
        if (!ExchangeLogic.remove(player, coin, price)) {
            player.sendSystemMessage(Component.translatable("backtogreece.dialog.cannot_pay"));
            return;
        }
        ExchangeLogic.give(player, goods);
        Reputation.add(player, npc, 2);
        player.level().playSound(null, player.blockPosition(), ModSounds.COIN_PAID.get(),
                SoundSource.PLAYERS, 0.6F, 1.0F);
    }

    /** Base price less the glory band's discount, scaled by reputation, never below one. */
    private static int priceFor(ServerPlayer player, GreekNpc npc, int band, int base) {
        double discount = GloryBand.forLevel(ModAttachments.GLORY.get(player).level()).merchantDiscount();
        double reputationMultiplier = Reputation.priceMultiplier(player, npc);
        // Math.round rounds half up before the floor of one applies. With base 6, a 0.25 discount
        // and a multiplier of 1.0, 6 × 0.75 = 4.5 rounds to 5. With base 2 and a 0.9 discount, 0.2
        // rounds to 0 and is lifted to 1.
        return Math.max(1, (int) Math.round(base * (1.0 - discount) * reputationMultiplier));
    }

    /**
     * Buy a chart: the chart is drawn before any coin is taken, so an empty stock costs the
     * buyer nothing.
     */
    private static void buyChart(ServerPlayer player, GreekNpc npc, Item coin, int basePrice) {
        if (npc.getRole() != NpcRole.MERCHANT || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        Charts.Chart chart = Charts.draw(player, level);
        if (chart == null) {
            player.sendSystemMessage(Component.translatable("backtogreece.chart.none_left"));
            return; // nothing bought, nothing spent
        }
        int price;
        {
            double discount = GloryBand.forLevel(ModAttachments.GLORY.get(player).level())
                    .merchantDiscount();
            double reputationMultiplier = Reputation.priceMultiplier(player, npc);
            // The same formula as priceFor, written out again here; any change to pricing has to
            // be made in both places or charts will be priced differently from other goods.
            price = Math.max(1, (int) Math.round(basePrice * (1.0 - discount) * reputationMultiplier));
        }
        if (!ExchangeLogic.remove(player, coin, price)) {
            player.sendSystemMessage(Component.translatable("backtogreece.dialog.cannot_pay"));
            return;
        }
        Reputation.add(player, npc, 2);
        Charts.record(player, chart.city());
        Advancements.grant(player, "charted");

        Component cityName = chart.map().getHoverName();
        ExchangeLogic.give(player, chart.map());
        player.sendSystemMessage(Component.translatable("backtogreece.chart.sold", cityName));
        player.level().playSound(null, player.blockPosition(), ModSounds.COIN_PAID.get(),
                SoundSource.PLAYERS, 0.6F, 1.0F);
    }

    /**
     * Reduces a player-supplied string to a name fit for tablets and shields: length-capped,
     * colour codes gone, control characters gone. What survives is what was stored.
     */
    static String sanitizeName(String raw) {
        StringBuilder out = new StringBuilder();
        // raw must not be null, or toCharArray throws. Characters are dropped one at a time, so in
        // "§aAlex" only the section sign goes and the name is kept as "aAlex".
        for (char c : raw.toCharArray()) {
            if (c == '§' || c < 0x20 || c == 0x7F) {
                continue; // formatting characters and any control byte are not part of a name
            }
            out.append(c);
            // The cap counts kept characters only, so at most 24 UTF-16 chars ever reach the
            // builder.
            if (out.length() >= MAX_NAME_LENGTH) {
                break;
            }
        }
        // Stripping comes after the cap, so the result can be shorter than 24. A name of nothing
        // but spaces comes back empty, and the caller replaces it with the account name.
        return out.toString().strip();
    }

    private ServerPayloadHandler() {
    }
}
