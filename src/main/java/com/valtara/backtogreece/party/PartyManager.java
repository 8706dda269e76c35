package com.valtara.backtogreece.party;

import com.valtara.backtogreece.Advancements;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.ShadeDismisser;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.glory.GloryBand;
import com.valtara.backtogreece.legacy.Legacy;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModEntities;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.reputation.Reputation;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The owner's party: recruiting NPCs for role-tiered coins, summoning and recalling the members,
 * deaths and permadeath, veterancy, Physician revival, the party cap and coin upkeep.
 */
public final class PartyManager {

    /** What recruiting a role costs: a coin item, an amount, and a diamond block for champions. */
    public record RecruitCost(Item coin, int coinCount, boolean diamondBlock) {
    }

    public static RecruitCost costFor(NpcRole role) {
        return switch (role) {
            case PEASANT -> new RecruitCost(ModItems.BRONZE_COIN.get(), 8, false);
            case ARCHER -> new RecruitCost(ModItems.SILVER_COIN.get(), 3, false);
            case HOPLITE -> new RecruitCost(ModItems.GOLD_COIN.get(), 1, false);
            case HEALER -> new RecruitCost(ModItems.GOLD_COIN.get(), 2, false);
            case CHAMPION -> new RecruitCost(ModItems.GOLD_COIN.get(), 8, true);
            // Other roles can't be recruited
            default -> null;
        };
    }

    /** Config override if set; otherwise the glory band's cap plus the legacy's extra slots. */
    public static int partyCap(ServerPlayer player) {
        int override = BackToGreeceConfig.MAX_PARTY_SIZE_OVERRIDE.get();
        // Zero is a valid override; only negative values defer to glory and legacy.
        if (override >= 0) return override;
        return GloryBand.forLevel(ModAttachments.GLORY.get(player).level()).partyCap()
                + Legacy.extraPartySlots(player);
    }

    public static PartyCommandMode modeOf(ServerPlayer player) {
        // Owners with no stored mode use FOLLOW_AGGRESSIVE.
        return MODES.getOrDefault(player.getUUID(), PartyCommandMode.FOLLOW_AGGRESSIVE);
    }

    public static void setMode(ServerPlayer player, PartyCommandMode mode) {
        MODES.put(player.getUUID(), mode);
        player.sendSystemMessage(Component.translatable(
                "backtogreece.party.mode." + mode.name().toLowerCase(Locale.ROOT)));
    }

    /** Whether this unit's online owner has given a hold command. */
    public static boolean isHoldingPosition(GreekNpc npc) {
        ServerPlayer owner = npc.getOwnerPlayer();
        return owner != null && modeOf(owner).hold();
    }

    /** Units without an online owner default to aggressive. */
    public static boolean isAggressive(GreekNpc npc) {
        ServerPlayer owner = npc.getOwnerPlayer();
        // Units without an online owner count as aggressive but never as holding.
        return owner == null || modeOf(owner).aggressive();
    }

    /** Recruit an NPC into the party, paying the role's price; false (with a message) if they can't. */
    public static boolean recruit(ServerPlayer player, GreekNpc npc) {
        NpcRole role = npc.getRole();
        RecruitCost cost = costFor(role);
        // Roles without a price, units that already have an owner and units in a war group are
        // refused without a message.
        if (cost == null || npc.getPartyOwner() != null || npc.getWarGroupId() != null) return false;

        PartyData party = ModAttachments.PARTY.get(player);
        if (party.livingCount() >= partyCap(player)) {
            player.sendSystemMessage(Component.translatable("backtogreece.party.full"));
            return false;
        }
        // Both prices are checked before anything is taken, so a short player loses nothing.
        if (ExchangeLogic.count(player, cost.coin) < cost.coinCount
                || (cost.diamondBlock && ExchangeLogic.count(player, Items.DIAMOND_BLOCK) < 1)) {
            player.sendSystemMessage(Component.translatable("backtogreece.dialog.cannot_pay"));
            return false;
        }

        ExchangeLogic.remove(player, cost.coin, cost.coinCount);
        if (cost.diamondBlock) {
            ExchangeLogic.remove(player, Items.DIAMOND_BLOCK, 1);
        }
        PartyMember member = PartyMember.recruit(role, npc.getNation(), npc.getGivenName(), npc.getAgeYears());
        // The new record gets a fresh member id, so withReplaced appends it.
        ModAttachments.PARTY.set(player, party.withReplaced(member));
        // The recruit leaves the world and lives on as a party record until summoned
        npc.discard();
        player.sendSystemMessage(Component.translatable("backtogreece.party.recruited", member.name()));
        Advancements.grant(player, "warband");
        return true;
    }

    /** The party goes out, or, if some are out, comes back. */
    public static void toggle(ServerPlayer player) {
        PartyData party = ModAttachments.PARTY.get(player);
        // A partly deployed party is recalled rather than completed.
        boolean anySummoned = party.members().stream().anyMatch(PartyMember::summoned);
        if (anySummoned) {
            unsummonAll(player);
        } else {
            summonAll(player);
        }
    }

    private static void summonAll(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        Nation fallback = ModAttachments.NATION.get(player).nation();
        PartyData party = ModAttachments.PARTY.get(player);
        for (PartyMember member : party.members()) {
            if (member.dead() || member.summoned()) continue;
            // Each spawn is folded into the local copy, and the attachment is written once after
            // the loop.
            GreekNpc npc = ModEntities.GREEK_NPC.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            if (npc == null) continue;
            // Search for standing room around the owner so members don't spawn inside the player
            // or the ground, preferring the closest open spot
            BlockPos spot = findStandingRoom(level, player.blockPosition(), npc);
            npc.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0);
            npc.initAsPartyMember(player.getUUID(), member,
                    member.nation() == Nation.NONE ? fallback : member.nation());
            level.addFreshEntity(npc);
            // The health is read after initAsPartyMember, so the record holds the value the live
            // unit starts with.
            party = party.withReplaced(member.withSummoned(npc.getUUID(), npc.getHealth()));
        }
        ModAttachments.PARTY.set(player, party);
    }

    /**
     * The closest spot around the origin where this entity can stand: a sweep over the horizontal
     * offsets and a small height band, keeping the nearest distance. None found → the highest
     * standing spot in the origin's column, else the origin itself.
     */
    private static BlockPos findStandingRoom(ServerLevel level, BlockPos origin, GreekNpc npc) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int dx = -SUMMON_SEARCH_RADIUS; dx <= SUMMON_SEARCH_RADIUS; dx++) {
            for (int dz = -SUMMON_SEARCH_RADIUS; dz <= SUMMON_SEARCH_RADIUS; dz++) {
                for (int dy = 0; dy <= SUMMON_SEARCH_HEIGHT * 2; dy++) {
                    // Visits dy = 0..4 as offsets 0, -1, +1, -2, +2, so the band covers
                    // ±SUMMON_SEARCH_HEIGHT.
                    int ay = (dy + 1) / 2 * (dy % 2 == 0 ? 1 : -1);   // 0, -1, +1, -2, +2
                    BlockPos spot = origin.offset(dx, ay, dz);
                    if (!canStandAt(level, spot, npc)) continue;
                    double distance = spot.distSqr(origin);
                    // A strict comparison keeps the first spot found among equal squared
                    // distances. The vertical offset counts toward that distance.
                    if (distance < bestDist) {
                        bestDist = distance;
                        best = spot;
                    }
                }
            }
        }
        if (best != null) return best;
        BlockPos ground = groundBelow(level, origin, npc);
        return ground != null ? ground : origin;
    }

    /**
     * Where a party member should be placed beside its owner: the standing-room search around the
     * owner's feet, else the ground in the owner's column, else the owner's position.
     */
    public static BlockPos landingSpot(ServerPlayer owner, GreekNpc npc) {
        if (!(owner.level() instanceof ServerLevel level)) return owner.blockPosition();
        BlockPos beside = findStandingRoom(level, owner.blockPosition(), npc);
        // The search can fall back to the origin without testing it, so the result is checked
        // again here.
        if (canStandAt(level, beside, npc)) return beside;
        BlockPos ground = groundBelow(level, owner.blockPosition(), npc);
        return ground != null ? ground : owner.blockPosition();
    }

    private static final int SUMMON_SEARCH_RADIUS = 4;
    private static final int SUMMON_SEARCH_HEIGHT = 2;

    /** The highest cell at/under the origin column the NPC actually fits in, or null. */
    @Nullable
    private static BlockPos groundBelow(ServerLevel level, BlockPos origin, GreekNpc npc) {
        BlockPos.MutableBlockPos m = origin.mutable();
        int ceiling = level.getMaxY();
        // One above the minimum, because canStandAt reads the block below.
        int floor = level.getMinY() + 1;
        if (m.getY() > ceiling) m.setY(ceiling);
        for (int y = m.getY(); y >= floor; y--) {
            m.setY(y);
            // m is mutated on each step, so the returned position has to be a copy.
            if (canStandAt(level, m, npc)) return m.immutable();
        }
        return null;
    }

    /** Solid ground under the column it would stand in, with nothing of the entity colliding. */
    private static boolean canStandAt(ServerLevel level, BlockPos pos, GreekNpc npc) {
        // Requires a full solid block underneath, then checks that the spawn box, centred on the
        // block, is clear.
        if (!level.getBlockState(pos.below()).isSolidRender()) return false;
        return level.noCollision(npc, npc.getType().getSpawnAABB(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5));
    }

    /** Recall everyone: health is stored on the record, the entity discarded. */
    private static void unsummonAll(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        PartyData party = ModAttachments.PARTY.get(player);
        for (PartyMember member : party.members()) {
            if (!member.summoned()) continue;
            float health = member.storedHealth();
            // If the unit isn't found in this level, the member is still marked recalled, with its
            // previously stored health.
            Entity entity = member.npcId().isPresent() ? level.getEntity(member.npcId().get()) : null;
            if (entity instanceof GreekNpc npc) {
                health = npc.getHealth();
                npc.discard();
            }
            party = party.withReplaced(member.withUnsummoned(health));
        }
        ModAttachments.PARTY.set(player, party);
    }

    /** A party member died: marked dead, or removed for good once the configured death count is reached. */
    public static void onMemberDeath(ServerPlayer owner, GreekNpc npc) {
        if (npc.getPartyMemberId() == null) return;
        PartyData party = ModAttachments.PARTY.get(owner);
        PartyMember member = party.byMemberId(npc.getPartyMemberId()).orElse(null);
        if (member == null) return;
        PartyMember dead = member.withDead();
        int permadeathAt = BackToGreeceConfig.PERMADEATH_AFTER_DEATHS.get();
        // A value of zero or less turns permadeath off. With 3, the death that brings the count on
        // the updated record to 3 removes the member.
        if (permadeathAt > 0 && dead.deathCount() >= permadeathAt) {
            party = party.withRemoved(member.memberId());
            ModAttachments.PARTY.set(owner, party);
            ModAttachments.LEGACY.set(owner, ModAttachments.LEGACY.get(owner).withHonoured(member.name()));
            Chronicle.recordWarbandLost(owner, member.name());
            owner.sendSystemMessage(Component.translatable("backtogreece.party.lost_forever", member.name()));
            return;
        }
        party = party.withReplaced(dead);
        ModAttachments.PARTY.set(owner, party);
        owner.sendSystemMessage(Component.translatable("backtogreece.party.fallen", member.name()));
    }

    /** A party member killed a mob: kill recorded, a rank-up applies live. */
    public static void onPartyKill(ServerPlayer owner, GreekNpc npc) {
        if (npc.getPartyMemberId() == null) return;
        PartyData party = ModAttachments.PARTY.get(owner);
        party.byMemberId(npc.getPartyMemberId()).ifPresent(member -> {
            PartyMember updated = member.withKills(member.veterancyKills() + 1);
            ModAttachments.PARTY.set(owner, party.withReplaced(updated));
            // Attributes are rewritten only when the rank changes, and the record is saved either
            // way.
            if (updated.rank() != member.rank()) {
                npc.getAttribute(Attributes.MAX_HEALTH).setBaseValue(updated.maxHealth());
                npc.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(updated.attackDamage());
                owner.sendSystemMessage(Component.translatable(
                        "backtogreece.party.rankup", member.name(), updated.rank()));
            }
        });
    }

    // ------------------------------------------------------------------
    // Physician revival and upkeep
    // ------------------------------------------------------------------

    /** Revival price in gold coins: 2 × deaths (at least 2), halved when the glory band grants
     *  half-price revival, then scaled by the player's reputation with the Physician; at least 1. */
    public static int reviveCostGold(ServerPlayer player, PartyMember member, GreekNpc physician) {
        // A member with no deaths still costs 2. For 3 deaths: 6, halved to 3, then ×1.2
        // reputation gives 3.6, which rounds to 4.
        int cost = 2 * Math.max(1, member.deathCount());
        if (GloryBand.forLevel(ModAttachments.GLORY.get(player).level()).halfPriceRevival()) {
            cost = Math.max(1, cost / 2);
        }
        double repMul = Reputation.priceMultiplier(player, physician);
        return Math.max(1, (int) Math.round(cost * repMul));
    }

    /** The Physician's revival: first dead member, paying gold; false if nobody is dead, the party is full or the player can't pay. */
    public static boolean reviveFirstDead(ServerPlayer player, GreekNpc physician) {
        PartyData party = ModAttachments.PARTY.get(player);
        PartyMember dead = party.members().stream().filter(PartyMember::dead).findFirst().orElse(null);
        if (dead == null) return false;
        // The revived member would count toward the cap, so a full party can't revive.
        if (party.livingCount() >= partyCap(player)) {
            player.sendSystemMessage(Component.translatable("backtogreece.party.full_to_revive"));
            return false;
        }
        int cost = reviveCostGold(player, dead, physician);
        if (!ExchangeLogic.remove(player, ModItems.GOLD_COIN.get(), cost)) {
            player.sendSystemMessage(Component.translatable("backtogreece.dialog.cannot_pay"));
            return false;
        }
        ModAttachments.PARTY.set(player, party.withReplaced(dead.withRevived()));
        player.sendSystemMessage(Component.translatable("backtogreece.party.revived", dead.name()));
        // Reputation is granted only after payment has gone through.
        Reputation.add(player, physician, 4);
        return true;
    }

    /** After the cap drops: living members beyond it leave the party (record + living NPC). */
    public static void enforceCap(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        // Clamped so a negative cap releases everyone rather than misbehaving in the comparisons.
        int cap = Math.max(0, partyCap(player));
        PartyData party = ModAttachments.PARTY.get(player);
        List<PartyMember> living = party.members().stream().filter(member -> !member.dead()).toList();
        if (living.size() <= cap) return;
        // Members are appended in recruitment order, so the most recent recruits are released first
        for (int i = living.size() - 1; i >= 0 && party.livingCount() > cap; i--) {
            PartyMember member = living.get(i);
            despawnMember(level, member);
            party = party.withRemoved(member.memberId());
            player.sendSystemMessage(Component.translatable("backtogreece.party.cap_shrunk", member.name()));
        }
        ModAttachments.PARTY.set(player, party);
    }

    /**
     * Upkeep: every configured number of in-game days, each living member that has ever been
     * summoned takes one coin of its role's tier; an unpaid member loses morale and deserts when
     * it runs out.
     */
    public static void tickUpkeep(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        // One in-game day is 24000 ticks.
        long dayNow = level.getOverworldClockTime() / 24000;
        PartyData party = ModAttachments.PARTY.get(player);
        if (party.members().isEmpty()) return;
        if (party.lastUpkeepDay() < 0) {
            ModAttachments.PARTY.set(player, party.withUpkeepDay(dayNow));
            return;
        }
        // The interval is counted from the last settled day, and the whole gap is settled with one
        // charge. With an interval of 3 and last day 10, day 12 is skipped and day 13 charges
        // once. Day 20 would also charge only once.
        if (dayNow - party.lastUpkeepDay() < BackToGreeceConfig.UPKEEP_INTERVAL_DAYS.get()) return;

        // Changes go onto a copy stamped with today's day while the loop walks the unchanged list.
        // Members are matched by id, so removing one doesn't disturb the loop.
        PartyData next = party.withUpkeepDay(dayNow);
        for (PartyMember member : party.members()) {
            // Members never summoned yet don't draw pay
            if (!member.everSummoned() || member.dead()) continue;
            Item coin = switch (member.role()) {
                case HOPLITE, HEALER -> ModItems.SILVER_COIN.get();
                case CHAMPION -> ModItems.GOLD_COIN.get();
                default -> ModItems.BRONZE_COIN.get();
            };
            if (ExchangeLogic.remove(player, coin, 1)) {
                continue;
            }
            // Each missed payment costs 25 morale. From 50, one miss leaves 25 and the next
            // reaches 0, so the member deserts.
            int morale = member.morale() - 25;
            if (morale <= 0) {
                next = next.withRemoved(member.memberId());
                despawnMember(level, member);
                player.sendSystemMessage(Component.translatable("backtogreece.party.deserted", member.name()));
            } else {
                next = next.withReplaced(member.withMorale(morale));
                player.sendSystemMessage(Component.translatable("backtogreece.party.unpaid", member.name()));
            }
        }
        ModAttachments.PARTY.set(player, next);
    }

    private static void despawnMember(ServerLevel level, PartyMember member) {
        member.npcId().ifPresent(id -> {
            Entity entity = level.getEntity(id);
            if (entity instanceof GreekNpc npc) {
                npc.discard();
            }
        });
    }

    /** Clears the whole party: summoned members are recalled and the player's shades dismissed. */
    public static void disband(ServerPlayer player) {
        // The live units are removed while their records still hold the NPC ids, so none stay in
        // the world after the records are wiped.
        unsummonAll(player);   // present members leave the world first
        ShadeDismisser.Holder.dismissShades(player);
        ModAttachments.PARTY.set(player, PartyData.EMPTY);
    }

    /**
     * Discharge one member: the record is removed and the unit discarded. False if the NPC isn't
     * this player's.
     */
    public static boolean dismiss(ServerPlayer player, GreekNpc npc) {
        UUID memberId = npc.getPartyMemberId();
        // Only the recorded owner can dismiss the unit.
        if (memberId == null || !player.getUUID().equals(npc.getPartyOwner())) return false;
        PartyData party = ModAttachments.PARTY.get(player);
        PartyMember member = party.byMemberId(memberId).orElse(null);
        if (member == null) return false;
        ModAttachments.PARTY.set(player, party.withRemoved(memberId));
        npc.discard();
        player.sendSystemMessage(Component.translatable("backtogreece.party.dismissed", member.name()));
        return true;
    }

    /** Members and shades leave with the owner; the command mode is forgotten. */
    public static void onOwnerLogout(ServerPlayer player) {
        unsummonAll(player);
        ShadeDismisser.Holder.dismissShades(player);
        // The mode is in-memory only, so a returning owner, or any owner after a restart, starts
        // at FOLLOW_AGGRESSIVE.
        MODES.remove(player.getUUID());
    }

    /** Per-owner command mode, kept in memory only. */
    private static final Map<UUID, PartyCommandMode> MODES =
            new HashMap<>();

    private PartyManager() {
    }
}
