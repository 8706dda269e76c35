/*
 * Defines a combat NPC whose synced role (0..13) and nation pick its name, health, damage, gear
 * and its reply to a player's right click. setNation and setRole both rebuild the display name,
 * and setRole also resets health and equipment, so nation must be set first, as loading does.
 * Unowned NPCs target players of another nation and NPCs of another nation that is not NONE. Once
 * recruited, an NPC stops picking player targets and, unless dismissed, walks back to its owner.
 * Kings swear players to their nation, merchants exchange coins, farmers sell war horses, and four
 * roles can be hired for silver coins.
 */
package com.valtara.backtogreece.legacy;

import com.google.common.base.Predicate;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

public class EntityGreekNpc extends EntityCreature {
    /**
     * Role ids double as indexes into ROLE_NAMES, HEALTH, DAMAGE and the client's texture list,
     * each of which has 14 entries.
     */
    public static final int PEASANT = 0;
    public static final int ARCHER = 1;
    public static final int HOPLITE = 2;
    public static final int ELITE = 3;
    public static final int CAPTAIN = 4;
    public static final int KING = 5;
    public static final int HEALER = 6;
    public static final int MERCHANT = 7;
    public static final int PHYSICIAN = 8;
    public static final int PRIEST = 9;
    public static final int CITIZEN = 10;
    public static final int CHAMPION = 11;
    public static final int FARMER = 12;
    public static final int STANDARD_BEARER = 13;
    private static final String[] ROLE_NAMES = {
        "Peasant", "Archer", "Hoplite", "Elite", "Captain", "King", "Healer",
        "Merchant", "Physician", "Priest", "Citizen", "Champion", "Farmer", "Standard Bearer"
    };
    /**
     * Health and melee damage per role by index, e.g. a KING gets 200 health and 8 damage and a
     * MERCHANT 20 and 0. Roles with damage 0 get no main-hand weapon from equip.
     */
    private static final float[] HEALTH = {14, 18, 26, 40, 90, 200, 20, 20, 20, 20, 16, 60, 16, 34};
    private static final float[] DAMAGE = {2, 4, 5, 7, 10, 8, 1, 0, 0, 0, 0, 9, 0, 3};

    /**
     * Both values go through the entity data manager so the client renderer can read the role. The
     * defaults are PEASANT and TROY until they are set.
     */
    private static final DataParameter<Integer> ROLE = EntityDataManager.func_187226_a(EntityGreekNpc.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> NATION = EntityDataManager.func_187226_a(EntityGreekNpc.class, DataSerializers.field_187192_b);
    /**
     * Holds the recruiting player's UUID and stays null while the NPC is unowned. The dismissed
     * flag stops following and is saved along with the owner.
     */
    private UUID owner;
    private boolean dismissed;

    public EntityGreekNpc(World world) { super(world); func_70105_a(0.6F, 1.8F); }

    @Override protected void func_70088_a() { super.func_70088_a(); field_70180_af.func_187214_a(ROLE, PEASANT); field_70180_af.func_187214_a(NATION, PlayerLegacyData.TROY); }
    /**
     * Player targeting skips owned NPCs, players whose nation is NONE and players of this NPC's
     * nation. NPC targeting skips NPCs of the same nation and of nation NONE. The revenge task at
     * priority 1 still answers any attacker.
     */
    @Override protected void func_184651_r() { field_70714_bg.func_75776_a(0, new EntityAISwimming(this)); field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.1, false)); field_70714_bg.func_75776_a(6, new EntityAIWanderAvoidWater(this, 0.7)); field_70714_bg.func_75776_a(7, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F)); field_70714_bg.func_75776_a(8, new EntityAILookIdle(this)); field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true)); field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<EntityPlayer>(this, EntityPlayer.class, 10, true, false, new Predicate<EntityPlayer>() { @Override public boolean apply(@Nullable EntityPlayer input) { return input != null && owner == null && PlayerLegacyData.nation(input) != PlayerLegacyData.NONE && PlayerLegacyData.nation(input) != getNation(); } })); field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget<EntityGreekNpc>(this, EntityGreekNpc.class, 10, true, false, new Predicate<EntityGreekNpc>() { @Override public boolean apply(@Nullable EntityGreekNpc input) { return input != null && input.getNation() != getNation() && input.getNation() != PlayerLegacyData.NONE; } })); }
    /**
     * Attributes start at the peasant's values (14 health, 2 damage), with speed 0.27 and a follow
     * range of 32. setRole overwrites health and damage later.
     */
    @Override protected void func_110147_ax() { super.func_110147_ax(); func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(HEALTH[PEASANT]); func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(DAMAGE[PEASANT]); func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.27D); func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D); }

    public int getRole() { return field_70180_af.func_187225_a(ROLE); }
    public int getNation() { return field_70180_af.func_187225_a(NATION); }
    public void setNation(int nation) { field_70180_af.func_187227_b(NATION, nation); updateName(); }
    /**
     * The role is clamped into 0..13, health and damage come from the tables, and the entity is
     * healed to its new maximum, so any role change also refills health.
     */
    public void setRole(int role) { role = Math.max(0, Math.min(ROLE_NAMES.length - 1, role)); field_70180_af.func_187227_b(ROLE, role); if (func_110148_a(SharedMonsterAttributes.field_111267_a) != null) { func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(HEALTH[role]); func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(DAMAGE[role]); func_70606_j(func_110138_aP()); } equip(role); updateName(); }
    private void equip(int role) {
        if (role == ARCHER) func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.field_151031_f));
        else if (DAMAGE[role] > 0) func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack((role >= ELITE && role <= KING) || role == CHAMPION ? Items.field_151048_u : Items.field_151040_l));
        // The shield follows the current nation, so the nation has to be set before setRole for
        // the right shield. Any nation other than TROY, NONE included, gets the Mycenae shield.
        if (role == HOPLITE || role == ELITE || role == CAPTAIN || role == CHAMPION || role == STANDARD_BEARER) func_184201_a(EntityEquipmentSlot.OFFHAND, new ItemStack(getNation() == PlayerLegacyData.TROY ? ModContent.SHIELD_OF_TROY : ModContent.SHIELD_OF_MYCENAE));
    }
    /**
     * Any nation other than TROY and MYCENAE gives no prefix, e.g. a hoplite of nation NONE is
     * named just Hoplite.
     */
    private void updateName() { String nation = getNation() == PlayerLegacyData.TROY ? "Trojan " : getNation() == PlayerLegacyData.MYCENAE ? "Mycenaean " : ""; func_96094_a(nation + ROLE_NAMES[getRole()]); func_174805_g(true); }

    public boolean isOwnedBy(EntityPlayer player) { return owner != null && owner.equals(player.func_110124_au()); }
    public void toggleDismissed() { dismissed = !dismissed; func_82142_c(dismissed); func_94061_f(dismissed); }
    public boolean isDismissed() { return dismissed; }
    /**
     * Following runs on the server only for an owned NPC that is not dismissed and has no attack
     * target, and only while the owner is in this world. A squared distance above 25 means more
     * than 5 blocks away.
     */
    @Override public void func_70636_d() { super.func_70636_d(); if (!field_70170_p.field_72995_K && owner != null && !dismissed && func_70638_az() == null) { EntityPlayer player = field_70170_p.func_152378_a(owner); if (player != null && func_70068_e(player) > 25.0D) func_70661_as().func_75497_a(player, 1.1D); } }

    @Override public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        if (field_70170_p.field_72995_K) return true;
        int role = getRole();
        // Swearing to a king sets the player's nation to the king's; a player who already has that
        // nation only gets a message.
        if (role == KING) {
            if (PlayerLegacyData.nation(player) == getNation()) ModContent.say(player, "You already serve this nation.");
            else { PlayerLegacyData.setNation(player, getNation()); field_70170_p.func_184133_a(null, func_180425_c(), ModContent.OATH_SWORN, SoundCategory.PLAYERS, 1, 1); ModContent.say(player, "Your oath is sworn. You now serve " + (getNation() == PlayerLegacyData.TROY ? "Troy." : "Mycenae.")); }
            return true;
        }
        if (role == MERCHANT) {
            // Bronze is tried first, so a player holding both kinds exchanges only bronze.
            // A coin that finds no room in a full inventory is dropped at the player's feet.
            if (PlayerLegacyData.consume(player, ModContent.BRONZE_COIN, 8)) { ItemStack coin = new ItemStack(ModContent.SILVER_COIN); if (!player.field_71071_by.func_70441_a(coin)) player.func_71019_a(coin, false); }
            else if (PlayerLegacyData.consume(player, ModContent.SILVER_COIN, 8)) { ItemStack coin = new ItemStack(ModContent.GOLD_COIN); if (!player.field_71071_by.func_70441_a(coin)) player.func_71019_a(coin, false); }
            else { ModContent.say(player, "Bring 8 Bronze Coins for 1 Silver Coin, or 8 Silver Coins for 1 Gold Coin."); return true; }
            // The paid sound plays only after one of the two exchanges has succeeded, because the
            // failure branch has already returned.
            field_70170_p.func_184133_a(null, func_180425_c(), ModContent.COIN_PAID, SoundCategory.PLAYERS, 1, 1); return true;
        }
        if (role == FARMER) {
            // The horse spawns one block along +x from the farmer and is not tied to the buyer
            // here.
            if (!PlayerLegacyData.consume(player, ModContent.GOLD_COIN, 8)) { ModContent.say(player, "A War Horse costs 8 Gold Coins."); return true; }
            EntityWarHorse horse = new EntityWarHorse(field_70170_p); horse.func_70107_b(field_70165_t + 1.0D, field_70163_u, field_70161_v); field_70170_p.func_72838_d(horse); ModContent.say(player, "Your War Horse is ready. Use a Chariot Kit on it to fit the chariot."); return true;
        }
        // Hiring applies only to PEASANT, ARCHER, HOPLITE and HEALER while unowned; an owned
        // recruit falls through and just says its name. The cost is 5 silver coins for HOPLITE, 4
        // for ARCHER, 3 for HEALER and 2 for PEASANT.
        if (isRecruitable(role) && owner == null) {
            int cost = role == HOPLITE ? 5 : role == ARCHER ? 4 : role == HEALER ? 3 : 2;
            // The nation is checked before any coins are taken, so a refused player keeps the
            // payment. A player of nation NONE is refused unless the NPC's nation is NONE too.
            if (PlayerLegacyData.nation(player) != getNation()) { ModContent.say(player, "This soldier will not serve an enemy."); return true; }
            if (!PlayerLegacyData.consume(player, ModContent.SILVER_COIN, cost)) { ModContent.say(player, "Recruitment costs " + cost + " Silver Coins."); return true; }
            owner = player.func_110124_au(); field_70170_p.func_184133_a(null, func_180425_c(), ModContent.COIN_PAID, SoundCategory.PLAYERS, 1, 1); ModContent.say(player, ROLE_NAMES[role] + " joined your warband."); return true;
        }
        // Every role not handled above, such as CAPTAIN and PRIEST, replies with its custom name.
        ModContent.say(player, func_95999_t()); return true;
    }

    private boolean isRecruitable(int role) { return role == PEASANT || role == ARCHER || role == HOPLITE || role == HEALER; }
    /**
     * Drops role/2 + 1 bronze coins plus 0 to 1 + looting extra, e.g. a CAPTAIN (role 4) with
     * looting 0 drops 3 or 4. A CHAMPION also drops an Adamant Shard half the time.
     */
    @Override protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier) { int coins = Math.max(1, getRole() / 2 + 1 + field_70146_Z.nextInt(2 + lootingModifier)); func_70099_a(new ItemStack(ModContent.BRONZE_COIN, coins), 0.0F); if (getRole() == CHAMPION && field_70146_Z.nextInt(2) == 0) func_145779_a(ModContent.ADAMANT_SHARD, 1); }
    /**
     * Melee damage is read from the attack damage attribute that setRole sets, so it follows the
     * DAMAGE table.
     */
    @Override public boolean func_70652_k(Entity entity) { return entity.func_70097_a(DamageSource.func_76358_a(this), (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e()); }
    /**
     * Owner is written only when it is set, so a missing Owner tag on load leaves the field null.
     */
    @Override public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74768_a("Role", getRole()); tag.func_74768_a("Nation", getNation()); if (owner != null) tag.func_186854_a("Owner", owner); tag.func_74757_a("Dismissed", dismissed); }
    /**
     * Nation is read before role so that setRole equips the matching shield and builds the name
     * with its prefix. setRole heals to the role's maximum, so the saved health is put back after.
     */
    @Override public void func_70037_a(NBTTagCompound tag) { super.func_70037_a(tag); float health = func_110143_aJ(); setNation(tag.func_74762_e("Nation")); setRole(tag.func_74762_e("Role")); func_70606_j(health); if (tag.func_186855_b("Owner")) owner = tag.func_186857_a("Owner"); dismissed = tag.func_74767_n("Dismissed"); func_82142_c(dismissed); func_94061_f(dismissed); }
}
