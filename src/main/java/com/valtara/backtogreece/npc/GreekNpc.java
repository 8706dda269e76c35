package com.valtara.backtogreece.npc;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.Xenia;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.net.ServerPacketSender;
import com.valtara.backtogreece.net.payload.OpenNpcDialogPayload;
import com.valtara.backtogreece.npc.goal.ArcherBowAttackGoal;
import com.valtara.backtogreece.npc.goal.EscortGoal;
import com.valtara.backtogreece.npc.goal.FollowWarLeaderGoal;
import com.valtara.backtogreece.npc.goal.HealerKiteGoal;
import com.valtara.backtogreece.npc.goal.MarchGoal;
import com.valtara.backtogreece.npc.goal.PartyFollowOwnerGoal;
import com.valtara.backtogreece.npc.goal.PartyOwnerCombatGoal;
import com.valtara.backtogreece.npc.goal.RoyalGuardGoal;
import com.valtara.backtogreece.party.PartyManager;
import com.valtara.backtogreece.party.PartyMember;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModEntities;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.war.WarGroupTracker;
import com.valtara.backtogreece.worldgen.CityRegistry;
import com.valtara.backtogreece.worldgen.CityStructureMatcher;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class GreekNpc extends PathfinderMob implements RangedAttackMob {

    private static final EntityDataAccessor<Integer> DATA_ROLE =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_NATION =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<String> DATA_GIVEN_NAME =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Integer> DATA_AGE_YEARS =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_FEMALE =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_HOST =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_CHAMPION =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> DATA_HAS_ERRAND =
            SynchedEntityData.defineId(GreekNpc.class, EntityDataSerializers.BOOLEAN);

    /**
     * Host, role and nation reach clients as enum ordinals and are turned back with values()[...].
     * Reordering or removing constants changes what existing synced values mean, and an index past
     * the end throws. Saves are not affected, because they store ids and serialized names instead.
     */
    public DivineHost getHost() { return DivineHost.values()[entityData.get(DATA_HOST)]; }
    public void setHost(DivineHost host) { entityData.set(DATA_HOST, host.ordinal()); }
    public boolean isStormBorn() { return getHost() == DivineHost.SEA; }
    /**
     * Passing false sets NONE even when the host was not SEA.
     */
    public void setStormBorn(boolean stormBorn) { setHost(stormBorn ? DivineHost.SEA : DivineHost.NONE); }

    public boolean hasErrand() { return entityData.get(DATA_HAS_ERRAND); }
    public void setErrand(boolean errand) { entityData.set(DATA_HAS_ERRAND, errand); }

    public void setLifespanTicks(int ticks) { lifespanTicks = ticks; }
    public int getLifespanTicks() { return lifespanTicks; }

    public GreekNpc(EntityType<? extends GreekNpc> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ROLE, NpcRole.CITIZEN.ordinal());
        builder.define(DATA_NATION, Nation.NONE.ordinal());
        builder.define(DATA_GIVEN_NAME, "");
        builder.define(DATA_AGE_YEARS, 30);
        builder.define(DATA_FEMALE, false);
        builder.define(DATA_HOST, DivineHost.NONE.ordinal());
        builder.define(DATA_CHAMPION, false);
        builder.define(DATA_HAS_ERRAND, false);
    }

    @Override
    protected void registerGoals() {
        // This lets paths run through doors, which OpenDoorGoal relies on. The true argument makes
        // him close the door behind him.
        getNavigation().setCanOpenDoors(true);

        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new OpenDoorGoal(this, true));

        // Melee soldiers and bowmen; healers keep their distance instead of swinging
        goalSelector.addGoal(3, new ArcherBowAttackGoal<>(this, 1.0, 30, ARCHER_RANGE));
        goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.1, false) {
            @Override
            public boolean canUse() {
                // Healers never melee. HealerKiteGoal shares priority 3 with this goal.
                return GreekNpc.this.getRole() != NpcRole.HEALER && super.canUse();
            }
        });
        goalSelector.addGoal(3, new HealerKiteGoal(this, 1.1));
        goalSelector.addGoal(4, new RoyalGuardGoal(this, 1.0));

        goalSelector.addGoal(5, new EscortGoal(this));
        goalSelector.addGoal(6, new MoveTowardsRestrictionGoal(this, 0.9));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                // Kings and royal guards never wander, which leaves MoveTowardsRestrictionGoal to
                // keep them near their home.
                return GreekNpc.this.getRole() != NpcRole.KING
                        && GreekNpc.this.royalCharge == null
                        && super.canUse();
            }
        });
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Goals run by priority number, not by the order they were added, so these later lines
        // still rank where their numbers put them.
        goalSelector.addGoal(2, new PartyFollowOwnerGoal(this));
        // War group movement: the leader marches, the rest follow him
        goalSelector.addGoal(4, new MarchGoal(this));
        goalSelector.addGoal(4, new FollowWarLeaderGoal(this));

        targetSelector.addGoal(0, new PartyOwnerCombatGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Soldiers attack hostile players, but only near their home city
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (livingTarget, targetLevel) -> livingTarget instanceof Player player
                        && getRole().combatant() && NationRelations.isHostile(this, player)
                        && withinHomeCityReach(player)));
        // Soldiers attack NPCs of a hostile nation or a hostile divine host
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, GreekNpc.class, 10, true, false,
                (livingTarget, targetLevel) -> livingTarget instanceof GreekNpc other
                        && getRole().combatant()
                        && (getHost().isHostileTo(other.getHost()) || getNation().isHostileTo(other.getNation()))
                        && withinHomeCityReach(other)));
    }

    /** Keeps city soldiers from picking fights far from home: the target must lie within the
     *  nearest city of their nation, plus a margin. */
    private boolean withinHomeCityReach(LivingEntity target) {
        if (warGroupId != null || partyOwner != null) return true; // ordered to fight, not tempted
        if (!(level() instanceof ServerLevel server)) return true;
        Nation nation = getNation();
        if (nation == Nation.NONE) return true;

        CityRegistry.CityEntry home = null;
        double bestDistSqr = Double.MAX_VALUE;
        // The home city is the one of his nation nearest to the NPC himself, not to the target.
        // Every registered city is scanned on each check.
        for (CityRegistry.CityEntry city : CityRegistry.get(server).all()) {
            if (city.nation() != nation) continue;
            double distSqr = city.center().distSqr(blockPosition());
            if (distSqr < bestDistSqr) {
                bestDistSqr = distSqr;
                home = city;
            }
        }
        if (home == null) return true; // no city registered for this nation: no restriction
        // The reach is the city's extent plus 25 blocks around its center: an extent of 80 allows
        // targets under 105 blocks away.
        double reach = home.extent() + 25.0;
        return home.center().closerThan(target.blockPosition(), reach);
    }

    // ------------------------------------------------------------------
    // Marching orders — set when a division is fielded (WarGroupTracker),
    // carried between movement goals.
    // ------------------------------------------------------------------

    private @Nullable UUID warGroupId;
    private boolean warGroupLeader;
    private @Nullable BlockPos marchTarget;
    private float marchHeading;
    /**
     * This count is not saved, so the idle count restarts from zero after a reload.
     */
    private int undisturbedTicks;
    public @Nullable UUID getRoyalCharge() { return royalCharge; }
    public void setRoyalCharge(UUID king) { this.royalCharge = king; }

    public @Nullable UUID getWarGroupId() { return warGroupId; }
    public boolean isWarGroupLeader() { return warGroupLeader; }
    public @Nullable BlockPos getMarchTarget() { return marchTarget; }
    public float getMarchHeading() { return marchHeading; }

    /** Falls in with a freshly mustered division and takes up its march. */
    public void joinWarGroup(UUID groupId, boolean leader, BlockPos target, float heading) {
        this.warGroupId = groupId;
        this.warGroupLeader = leader;
        this.marchTarget = target;
        this.marchHeading = heading;
        // Joining a war group restarts the idle count.
        this.undisturbedTicks = 0;
    }

    // ------------------------------------------------------------------
    // Identity — read by the dialog screen and the renderers
    // ------------------------------------------------------------------

    public NpcRole getRole() {
        // Indexes values() by the synced ordinal, under the same rule as getHost.
        return NpcRole.values()[entityData.get(DATA_ROLE)];
    }

    public Nation getNation() {
        return Nation.values()[entityData.get(DATA_NATION)];
    }

    public String getGivenName() {
        return entityData.get(DATA_GIVEN_NAME);
    }

    public int getAgeYears() {
        return entityData.get(DATA_AGE_YEARS);
    }

    public boolean isNamedChampion() {
        return entityData.get(DATA_CHAMPION);
    }

    public void setNamedChampion(boolean champion) {
        entityData.set(DATA_CHAMPION, champion);
    }

    /** Attaches him to a nation and refits the nation-specific standard and shield. */
    public void setNation(Nation nation) {
        entityData.set(DATA_NATION, nation.ordinal());
        NpcRole role = getRole();
        if (role == NpcRole.STANDARD_BEARER) {
            setItemSlot(EquipmentSlot.HEAD, standardOf(nation));
        }
        if (role.carriesShield()) {
            var shield = ModItems.shieldOf(nation);
            // Falls back to the vanilla shield when the nation has no shield of its own.
            setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(shield == null ? Items.SHIELD : shield));
        }
    }

    public NpcGender getGender() {
        return entityData.get(DATA_FEMALE) ? NpcGender.FEMALE : NpcGender.MALE;
    }

    // ------------------------------------------------------------------
    // Spawning / personalisation
    // ------------------------------------------------------------------

    /**
     * Stamps role, national identity, a name suited to both, and a rolled age; also applies the
     * role's stats and gear.
     */
    public void assignIdentity(NpcRole role, Nation nation) {
        // Only roles that can be female roll for gender, and a random value is drawn only in that
        // case.
        NpcGender gender = role.canBeFemale() && getRandom().nextBoolean()
                ? NpcGender.FEMALE : NpcGender.MALE;
        entityData.set(DATA_ROLE, role.ordinal());
        entityData.set(DATA_NATION, nation.ordinal());
        entityData.set(DATA_FEMALE, gender == NpcGender.FEMALE);
        entityData.set(DATA_GIVEN_NAME, NpcNames.pick(nation, gender, getRandom(), namesInEarshot()));
        entityData.set(DATA_AGE_YEARS, NpcNames.pickAge(getRandom()));
        applyRoleStats(role);
    }

    /**
     * Given names of every other living NPC nearby, so a new name can avoid them.
     */
    private Set<String> namesInEarshot() {
        if (!(level() instanceof ServerLevel server)) return Set.of();
        var taken = new HashSet<String>();
        // The box reaches 96 blocks each way, so it is a cube rather than a sphere. No names are
        // collected on the client, so names are kept unique only on the server.
        for (GreekNpc other : server.getEntitiesOfClass(GreekNpc.class,
                getBoundingBox().inflate(NAME_REACH), npc -> npc != this && npc.isAlive())) {
            String name = other.getGivenName();
            if (!name.isEmpty()) taken.add(name);
        }
        return taken;
    }

    /** Sets the role's health and damage and equips its loadout. Nothing drops on death. */
    private void applyRoleStats(NpcRole role) {
        // Max health is raised before setHealth because setHealth clamps to the current maximum.
        // In the other order, a role above 20 health would start capped at the old maximum.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(role.maxHealth());
        // Floor so a role tuned to 0 (archers without melee) still deals a scratch instead of nothing
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(Math.max(role.attackDamage(), 0.5));
        setHealth(role.maxHealth());

        switch (role) {
            case ARCHER -> setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
            case HOPLITE -> setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COPPER_SPEAR));
            case ELITE -> {
                setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COPPER_SPEAR));
                setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.COPPER_HELMET));
                setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.COPPER_CHESTPLATE));
            }
            case CAPTAIN -> {
                setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SPEAR));
                setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
                setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.COPPER_CHESTPLATE));
            }
            case CHAMPION -> {
                setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SPEAR));
                setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
            }
            case STANDARD_BEARER -> {
                setItemSlot(EquipmentSlot.HEAD, standardOf(getNation()));
                setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COPPER_SPEAR));
            }
            // The trades answer their callings: the merchant holds coin, the priest a book,
            // the healer the draughts he throws
            case MERCHANT -> setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.GOLD_COIN.get()));
            case PRIEST -> setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.WRITABLE_BOOK));
            case HEALER, PHYSICIAN -> setItemSlot(EquipmentSlot.MAINHAND, healingDraught());
            case FARMER -> setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.WHEAT));
            default -> { } // everyone else goes empty-handed
        }
        if (role.carriesShield()) {
            var shield = ModItems.shieldOf(getNation());
            setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(shield == null ? Items.SHIELD : shield));
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            setDropChance(slot, 0.0F);
        }
    }

    // ------------------------------------------------------------------
    // Party membership
    // ------------------------------------------------------------------

    private @Nullable UUID partyOwner;
    private @Nullable UUID partyMemberId;

    /** Ticks until this NPC is discarded; -1 never counts down. */
    private int lifespanTicks = -1;
    private static final int MARKER_PARTICLE_INTERVAL = 3;
    private static final double MARKER_PARTICLE_RISE = 0.6;

    /** 5 minutes untouched before a warband stands down and is struck off the rolls. */
    private static final int IDLE_DISCARD_TICKS = 6000;
    /** Beyond this distance from every player, a war group member stands down. */
    private static final double WAR_GROUP_DESPAWN_RANGE = 176.0;

    /** Radius within which given names are kept unique. */
    private static final double NAME_REACH = 96.0;

    private static final float ARCHER_RANGE = 15.0F;
    private static final int ARCHER_DRAW_TICKS = 30;

    private static final int DRAUGHT_INTERVAL = 100;
    private static final double DRAUGHT_REACH = 10.0;
    /** He will not throw his stock at a friend already above half health. */
    private static final float DRAUGHT_THRESHOLD = 0.5F;

    /** Elite guards posted beside every throne. */
    private static final int ROYAL_GUARDS = 2;
    /** Home radius for city dwellers. */
    private static final int HOME_RADIUS = 40;
    /** How close a king and his royal bodyguards stay to the throne. */
    private static final int THRONE_RADIUS = 7;
    private static final long RALLY_COOLDOWN_TICKS = 40L;

    public @Nullable UUID getPartyOwner() { return partyOwner; }

    public @Nullable UUID getPartyMemberId() { return partyMemberId; }

    public @Nullable ServerPlayer getOwnerPlayer() {
        // Returns null on the client and while the owner is not online.
        if (partyOwner == null || !(level() instanceof ServerLevel serverLevel)) return null;
        return serverLevel.getServer().getPlayerList().getPlayer(partyOwner);
    }

    /** Turns this entity into a soldier of the given owner's party. */
    public void initAsPartyMember(UUID owner, PartyMember member, Nation nation) {
        this.partyOwner = owner;
        this.partyMemberId = member.memberId();

        entityData.set(DATA_ROLE, member.role().ordinal());
        entityData.set(DATA_NATION, nation.ordinal());
        // The party member's name and age carry over
        entityData.set(DATA_GIVEN_NAME, member.name());
        entityData.set(DATA_AGE_YEARS, member.age());
        applyRoleStats(member.role());
        // The member's own max health replaces the role value that applyRoleStats just set. The
        // health that applyRoleStats filled to the role maximum is overwritten two lines below.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(member.maxHealth());
        // Same floor as role stats: an archer or priest with attack tuned to 0 must scratch, not spin
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(Math.max(member.attackDamage(), 0.5));
        // Stored health is clamped to the member's maximum: 30 stored against a maximum of 24
        // gives 24.
        setHealth(Math.min(member.storedHealth(), member.maxHealth()));

        // Party soldiers never despawn naturally; they leave through the owner check in aiStep.
        setPersistenceRequired();
    }

    /** A party soldier never targets its owner, non-hostile players, or non-hostile party soldiers
     *  unless same-nation friendly fire is enabled. */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Only party soldiers filter their targets. A null target always passes, so a target can
        // still be cleared.
        if (partyOwner != null && target != null) {
            if (target.getUUID().equals(partyOwner)) return;
            // A passive party starts no fight: it fights only what strikes it or its owner.
            ServerPlayer owner = getOwnerPlayer();
            if (!PartyManager.isAggressive(this) && target != getLastHurtByMob()
                    && (owner == null || target != owner.getLastHurtByMob())) return;
            if (target instanceof Player player
                    && !getNation().isHostileTo(NationRelations.of(player))) return;
            // Non-hostile party soldiers are spared only while same-nation friendly fire is off.
            // Non-hostile players are spared whatever that setting is.
            if (target instanceof GreekNpc other && other.getPartyOwner() != null
                    && !getNation().isHostileTo(other.getNation())
                    && !BackToGreeceConfig.FRIENDLY_FIRE_SAME_NATION.get()) return;
        }
        super.setTarget(target);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide()) return;

        // Only a positive count ticks down, and the decrement comes before the test, so a value of
        // 1 discards on the next server tick. Both -1 and 0 never count down. Discarding returns
        // at once, so nothing else runs on a removed entity.
        if (lifespanTicks > 0 && --lifespanTicks == 0) {
            discard();
            return;
        }

        emitMarkerParticles();

        // A true result means he was discarded, so the rest of the tick is skipped.
        if (tickWarGroupPatience()) return;

        // Healers throw healing draughts at wounded allies nearby
        if (getRole() == NpcRole.HEALER) {
            throwDraught();
        }

        if (partyOwner == null) return;

        // Every 100 ticks, a party soldier whose owner is not online is discarded, without the war
        // group stand-down.
        if (tickCount % 100 == 0 && getOwnerPlayer() == null) {
            discard();
            return;
        }
        // Party soldiers regain 1 health every 80 ticks, which is 4 seconds at 20 ticks per
        // second.
        if (tickCount % 80 == 0 && getHealth() < getMaxHealth()) {
            heal(1.0F);
        }
        // The party healer tends his owner and fellow party members within reach
        if (getRole() == NpcRole.HEALER && tickCount % 40 == 0) {
            var owner = getOwnerPlayer();
            if (owner != null && owner.distanceTo(this) < 8.0 && owner.getHealth() < owner.getMaxHealth()) {
                owner.heal(1.0F);
            }
            for (GreekNpc ally : level().getEntitiesOfClass(GreekNpc.class,
                    getBoundingBox().inflate(8.0),
                    other -> other != this && partyOwner.equals(other.getPartyOwner()))) {
                if (ally.getHealth() < ally.getMaxHealth()) ally.heal(1.0F);
            }
        }
    }

    /**
     * A particle mark above the head: soul fire for underworld hosts and temporary party soldiers,
     * sparks for sky hosts, flame for captains and standard bearers. Everyone else shows nothing.
     */
    private void emitMarkerParticles() {
        // One particle is sent every 3 ticks, 0.6 blocks above the eyes.
        if (tickCount % MARKER_PARTICLE_INTERVAL != 0) return;
        if (!(level() instanceof ServerLevel server)) return;

        ParticleOptions particle = markerParticle();
        if (particle == null) return;

        server.sendParticles(particle, getX(), getEyeY() + MARKER_PARTICLE_RISE, getZ(),
                1, 0.1, 0.02, 0.1, 0.0);
    }

    private @Nullable ParticleOptions markerParticle() {
        // A party soldier with a running lifespan shows soul fire whatever his host is.
        if (partyOwner != null && lifespanTicks > 0) return ParticleTypes.SOUL_FIRE_FLAME;
        return switch (getHost()) {
            case UNDERWORLD -> ParticleTypes.SOUL_FIRE_FLAME;
            case SKY -> ParticleTypes.ELECTRIC_SPARK;
            // Only commanders get the flame, so it still picks them out
            case NONE, SEA, WILD -> getRole() == NpcRole.CAPTAIN
                    || getRole() == NpcRole.STANDARD_BEARER ? ParticleTypes.FLAME : null;
        };
    }

    /** Counts idle ticks for a war group member; after five minutes without a target or attacker
     *  he stands down. Returns true if he was discarded. */
    private boolean tickWarGroupPatience() {
        if (warGroupId == null || !(level() instanceof ServerLevel server)) return false;

        if (getTarget() == null && getLastHurtByMob() == null) {
            // 6000 ticks is 5 minutes at 20 ticks per second.
            if (++undisturbedTicks >= IDLE_DISCARD_TICKS) {
                standDown(server);
                return true;
            }
        } else {
            undisturbedTicks = 0;
        }
        return false;
    }

    private void standDown(ServerLevel server) {
        // The group id is read before discard, and the tracker is told after it.
        UUID group = warGroupId;
        discard();
        if (group != null) {
            WarGroupTracker.get(server).onMemberDisbanded(server, group);
        }
    }

    /**
     * A war group member far from every player stands down; everyone else despawns as usual.
     */
    @Override
    public void checkDespawn() {
        if (warGroupId != null && level() instanceof ServerLevel server) {
            // A negative range means no distance limit, so the nearest player anywhere in the
            // level is found.
            Player nearest = level().getNearestPlayer(this, -1.0);
            // The distance is compared squared: 176 × 176 = 30976. With no player at all, he
            // stands down as well.
            if (nearest == null || nearest.distanceToSqr(this) > WAR_GROUP_DESPAWN_RANGE * WAR_GROUP_DESPAWN_RANGE) {
                // This returns without calling super.checkDespawn, so a member who stands down is
                // removed once and the tracker hears of it.
                standDown(server);
                return;
            }
        }
        super.checkDespawn();
    }

    // ------------------------------------------------------------------
    // Royal guards and the king's protection
    // ------------------------------------------------------------------

    private @Nullable UUID royalCharge;

    /**
     * These start 80 ticks in the past, so a first hit at game time 0 already clears the 40 tick
     * cooldown (0 - (-80) = 80).
     */
    private long lastRallyTick = -80L;
    /** Cooldown for the untouchable-king warning, so repeated hits don't flood the chat. */
    private long lastToldUntouchable = -80L;

    private void rallyCity(ServerLevel level, Player striker) {
        // The cooldown is stamped before any soldiers are looked for, so a rally that finds nobody
        // still blocks the next one for 40 ticks.
        if (level.getGameTime() - lastRallyTick < RALLY_COOLDOWN_TICKS) return;
        lastRallyTick = level.getGameTime();
        // This city's own soldiers only, and none that already march in a war group or serve a party
        var cityEntry = CityRegistry.get(level).cityAt(blockPosition());
        // Outside any registered city, a reach of 80 blocks is used. The search box spans that
        // reach on each side of the king.
        double reach = cityEntry.map(CityRegistry.CityEntry::extent).orElse(80.0);
        // The search box is 128 blocks tall
        int roused = 0;
        // Soldiers are picked by nation and box, and never from a war group or party, so the party
        // filter in setTarget never blocks them.
        for (var soldier : level.getEntitiesOfClass(GreekNpc.class,
                AABB.ofSize(position(), reach * 2, 128.0, reach * 2),
                n -> n != this && n.isAlive() && n.getNation() == getNation()
                        && n.getRole().combatant()
                        && n.getWarGroupId() == null && n.getPartyOwner() == null)) {
            soldier.setTarget(striker);
            soldier.setLastHurtByMob(striker);
            roused++;
        }
        // When no one is roused, there is no horn and no message.
        if (roused == 0) return;
        level.playSound(null, blockPosition(), SoundEvents.RAID_HORN.value(),
                SoundSource.HOSTILE, 2.0F, 1.2F);
        if (striker instanceof ServerPlayer served) {
            served.sendSystemMessage(Component.translatable("backtogreece.city.rally", roused));
        }
    }

    private final Set<UUID> xeniaGiven = new HashSet<>();

    public boolean hasReceivedXenia(UUID player) {
        return xeniaGiven.contains(player);
    }

    public void markXenia(UUID player) {
        xeniaGiven.add(player);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The host is written only when it is not NONE. Errand, champion, female and xenia are
        // written only when set, and the reader's defaults cover them when absent.
        if (getHost() != DivineHost.NONE) output.putString("BackToGreeceHost", getHost().id());
        if (hasErrand()) output.putBoolean("BackToGreeceErrand", true);
        if (isNamedChampion()) output.putBoolean("BackToGreeceChampion", true);
        if (getGender() == NpcGender.FEMALE) output.putBoolean("BackToGreeceFemale", true);
        if (!xeniaGiven.isEmpty()) {
            var joined = new StringBuilder();
            xeniaGiven.forEach(id -> joined.append(id).append(';'));
            output.putString("BackToGreeceXenia", joined.toString());
        }
        // Every value that makes this NPC who he is gets saved
        output.putString("BackToGreeceRole", getRole().getSerializedName());
        output.putString("BackToGreeceNation", getNation().getSerializedName());
        output.putString("BackToGreeceName", getGivenName());
        output.putInt("BackToGreeceAge", getAgeYears());
        if (royalCharge != null) output.putString("BackToGreeceRoyalCharge", royalCharge.toString());
        // A running lifespan carries over, so a temporary soldier stays temporary.
        if (lifespanTicks > 0) output.putInt("BackToGreeceLifespan", lifespanTicks);
        if (partyOwner != null) {
            output.putString("BackToGreecePartyOwner", partyOwner.toString());
            if (partyMemberId != null) {
                output.putString("BackToGreecePartyMember", partyMemberId.toString());
            }
        }
        // Marching soldiers keep their orders across a reload
        if (warGroupId != null) {
            output.putString("BackToGreeceWarGroup", warGroupId.toString());
            output.putBoolean("BackToGreeceWarLeader", warGroupLeader);
            output.putFloat("BackToGreeceMarchHeading", marchHeading);
            if (marchTarget != null) {
                output.putInt("BackToGreeceMarchX", marchTarget.getX());
                output.putInt("BackToGreeceMarchY", marchTarget.getY());
                output.putInt("BackToGreeceMarchZ", marchTarget.getZ());
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        DivineHost host = DivineHost.byId(input.getStringOr("BackToGreeceHost", ""));
        // Older saves only carry a storm-born flag for the sea host
        if (host == DivineHost.NONE && input.getBooleanOr("BackToGreeceStormBorn", false)) {
            host = DivineHost.SEA;
        }
        entityData.set(DATA_HOST, host.ordinal());
        entityData.set(DATA_HAS_ERRAND, input.getBooleanOr("BackToGreeceErrand", false));
        entityData.set(DATA_CHAMPION, input.getBooleanOr("BackToGreeceChampion", false));
        entityData.set(DATA_FEMALE, input.getBooleanOr("BackToGreeceFemale", false));
        // The set is cleared first, so a load replaces it rather than merging into it.
        xeniaGiven.clear();
        // UUID strings contain no ';', so the joined form splits cleanly. The trailing separator
        // and an absent tag leave only blank pieces, which are skipped, and a malformed id is
        // dropped on its own.
        for (String id : input.getStringOr("BackToGreeceXenia", "").split(";")) {
            if (id.isBlank()) continue;
            try { xeniaGiven.add(UUID.fromString(id)); } catch (IllegalArgumentException ignored) {}
        }

        NpcRole role = NpcRole.CODEC.byName(input.getStringOr("BackToGreeceRole", "citizen"), NpcRole.CITIZEN);
        Nation nation = Nation.CODEC.byName(input.getStringOr("BackToGreeceNation", "none"), Nation.NONE);
        entityData.set(DATA_ROLE, role.ordinal());
        entityData.set(DATA_NATION, nation.ordinal());
        entityData.set(DATA_GIVEN_NAME, input.getStringOr("BackToGreeceName", ""));
        entityData.set(DATA_AGE_YEARS, input.getIntOr("BackToGreeceAge", 30));
        lifespanTicks = input.getIntOr("BackToGreeceLifespan", -1);
        String chargeId = input.getStringOr("BackToGreeceRoyalCharge", "");
        if (!chargeId.isEmpty()) {
            try { royalCharge = UUID.fromString(chargeId); } catch (IllegalArgumentException ignored) {}
        }
        String ownerId = input.getStringOr("BackToGreecePartyOwner", "");
        if (!ownerId.isEmpty()) {
            // If the member id is malformed, the owner parsed just before it is kept and the
            // member id stays null.
            try {
                partyOwner = UUID.fromString(ownerId);
                String memberId = input.getStringOr("BackToGreecePartyMember", "");
                if (!memberId.isEmpty()) partyMemberId = UUID.fromString(memberId);
            } catch (IllegalArgumentException ignored) {
                // Corrupt id: keep the entity rather than fail the load
            }
        }
        String groupId = input.getStringOr("BackToGreeceWarGroup", "");
        if (!groupId.isEmpty()) {
            try {
                this.warGroupId = UUID.fromString(groupId);
                this.warGroupLeader = input.getBooleanOr("BackToGreeceWarLeader", false);
                this.marchHeading = input.getFloatOr("BackToGreeceMarchHeading", 0.0F);
                // Integer.MIN_VALUE marks a missing target. The writer stores coordinates only
                // when a target exists, so without them marchTarget stays null.
                int x = input.getIntOr("BackToGreeceMarchX", Integer.MIN_VALUE);
                if (x != Integer.MIN_VALUE) {
                    this.marchTarget = new BlockPos(x,
                            input.getIntOr("BackToGreeceMarchY", 0),
                            input.getIntOr("BackToGreeceMarchZ", 0));
                }
            } catch (IllegalArgumentException ignored) {
                // Corrupt group id: a lone soldier beats a lost one
            }
        }

        applyRoleStatsFromLoad(role);
    }

    /** Like {@link #applyRoleStats} but only restores the role's attribute bases; health and the
     *  saved equipment are left as loaded. */
    private void applyRoleStatsFromLoad(NpcRole role) {
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(role.maxHealth());
        // Floor so a role tuned to 0 (archers without melee) still deals a scratch instead of nothing
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(Math.max(role.attackDamage(), 0.5));
    }

    // ------------------------------------------------------------------
    // Healing draughts and standards
    // ------------------------------------------------------------------

    /** Every few seconds, throws a healing potion at the most wounded friend in reach below half health. */
    private void throwDraught() {
        if (tickCount % DRAUGHT_INTERVAL != 0) return;
        if (!(level() instanceof ServerLevel server)) return;

        LivingEntity worst = null;
        // This starts at the threshold, so only friends strictly below half health qualify, and
        // the lowest fraction among them wins. With friends at 6/20 (0.3) and 8/20 (0.4), the
        // first one gets the draught.
        float worstShare = DRAUGHT_THRESHOLD;
        for (LivingEntity friend : server.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(DRAUGHT_REACH), this::wouldMend)) {
            float share = friend.getHealth() / friend.getMaxHealth();
            if (share < worstShare) {
                worstShare = share;
                worst = friend;
            }
        }
        if (worst == null) return;

        double dx = worst.getX() - getX();
        double dy = worst.getEyeY() - 1.1 - getY();
        double dz = worst.getZ() - getZ();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // A fifth of the horizontal distance is added to the vertical aim so the potion is lobbed:
        // at 10 blocks it aims 2 blocks higher. Within 2 blocks it is thrown at speed 0.45 instead
        // of 0.75.
        Projectile.spawnProjectileUsingShoot(ThrownSplashPotion::new, server, healingDraught(), this,
                dx, dy + flat * 0.2, dz, flat <= 2.0 ? 0.45F : 0.75F, 8.0F);
        server.playSound(null, getX(), getY(), getZ(), SoundEvents.WITCH_THROW, getSoundSource(), 0.8F, 1.4F);
        swing(InteractionHand.MAIN_HAND);
    }

    /** Party healers mend their owner and party; city healers mend their nation's city soldiers. */
    private boolean wouldMend(LivingEntity other) {
        if (other == this || !other.isAlive() || other.getHealth() >= other.getMaxHealth()) return false;
        if (partyOwner != null) {
            return partyOwner.equals(other.getUUID())
                    || other instanceof GreekNpc ally && partyOwner.equals(ally.getPartyOwner());
        }
        // City healers mend only combatant soldiers of their own nation who are outside any party,
        // and never players.
        return other instanceof GreekNpc ally
                && ally.getPartyOwner() == null && ally.getNation() == getNation() && ally.getRole().combatant();
    }

    private static ItemStack healingDraught() {
        return PotionContents.createItemStack(Items.SPLASH_POTION, Potions.HEALING);
    }

    private static ItemStack standardOf(Nation nation) {
        // The same holds for Nation: each new nation needs a banner colour here.
        return new ItemStack(Items.BANNER.pick(switch (nation) {
            case MYCENAE -> DyeColor.LIGHT_GRAY;
            case TROY -> DyeColor.YELLOW;
            case NONE -> DyeColor.WHITE;
        }));
    }

    // ------------------------------------------------------------------
    // Spawning
    // ------------------------------------------------------------------

    /** Spawns at the position if the NPC fits there, otherwise on the ground at the same column.
     *  Returns null if no spot was found. */
    public static @Nullable GreekNpc spawnOnGround(ServerLevel level, BlockPos pos, NpcRole role, Nation nation) {
        EntityType<GreekNpc> type = ModEntities.GREEK_NPC.get();
        // Returns null when the position does not fit and no ground is found in that column.
        BlockPos spot = SafeSpawn.fits(level, pos, type) ? pos : SafeSpawn.groundAt(level, pos.getX(), pos.getZ(), type);
        return spot == null ? null : spawn(level, spot, role, nation);
    }

    /**
     * Builds an NPC, places him, and stamps identity and stats. A king also registers his city
     * and gets his guards. Returns null if the entity could not be created.
     */
    public static @Nullable GreekNpc spawn(ServerLevel level, BlockPos pos,
                                                  NpcRole role, Nation nation) {
        GreekNpc npc = ModEntities.GREEK_NPC.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        if (npc == null) return null;
        // The NPC is centered on the block and faces a random yaw from 0 to 360.
        npc.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        // Identity, persistence and home are all set before addFreshEntity, so he enters the level
        // with them already in place.
        npc.assignIdentity(role, nation);
        npc.setPersistenceRequired();
        // Kings are bound within 7 blocks and other city roles within 40. Every other role gets no
        // home.
        if (livesInCity(role)) npc.setHomeTo(pos, role == NpcRole.KING ? THRONE_RADIUS : HOME_RADIUS);
        level.addFreshEntity(npc);
        // Only a king of a real nation registers a city and gets guards. A king of NONE is spawned
        // alone.
        if (role == NpcRole.KING && nation != Nation.NONE) {
            CityRegistry.get(level).registerCity(pos, nation, cityExtent(level, pos),
                    npc.getGender() == NpcGender.FEMALE);
            postGuard(level, npc, pos, nation);
        }
        return npc;
    }

    /** Posts the king's elite bodyguards beside the throne. */
    private static void postGuard(ServerLevel level, GreekNpc king, BlockPos pos, Nation nation) {
        for (int i = 0; i < ROYAL_GUARDS; i++) {
            BlockPos spot = besideTheThrone(level, pos);
            if (spot == null) continue;
            // Guards are spawned as ELITE, so this spawn call never registers another city or
            // posts more guards. A spot that does not fit, or a failed spawn, is skipped, which
            // can leave fewer than two guards.
            GreekNpc guard = spawn(level, spot, NpcRole.ELITE, nation);
            if (guard == null) continue;
            guard.setRoyalCharge(king.getUUID());
            // ELITE is not a city role, so this is the only home a guard gets. With royalCharge
            // set, he also never strolls.
            guard.setHomeTo(pos, THRONE_RADIUS);
        }
    }

    private static @Nullable BlockPos besideTheThrone(ServerLevel level, BlockPos throne) {
        EntityType<GreekNpc> type = ModEntities.GREEK_NPC.get();
        // This searches square rings out to 4 blocks from the throne, nearest ring first, trying
        // the same level, then one below, then one above. That is at most (8+16+24+32)×3 = 240
        // spots. It returns the first spot that fits, or null.
        for (int ring = 1; ring <= 4; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only the border cells of each ring are kept, because the inner cells were
                    // covered by the smaller rings.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    for (int dy : new int[] {0, -1, 1}) { // the floor around a throne is rarely level
                        BlockPos candidate = throne.offset(dx, dy, dz);
                        if (SafeSpawn.fits(level, candidate, type)) return candidate;
                    }
                }
            }
        }
        return null;
    }

    /** Roles that are tied to a home position in the city. */
    private static boolean livesInCity(NpcRole role) {
        return switch (role) {
            case MERCHANT, PRIEST, HEALER, PHYSICIAN, CITIZEN, PEASANT, KING -> true;
            default -> false;
        };
    }

    /** Radius of the city structure around the position, at least 80; 150 when no city structure is found. */
    private static double cityExtent(ServerLevel level, BlockPos pos) {
        for (var start : level.structureManager().startsForStructure(ChunkPos.containing(pos),
                CityStructureMatcher.Holder::matches)) {
            var box = start.getBoundingBox();
            if (!box.isInside(pos)) continue;
            // This is the distance from the position to the farthest corner of the structure box,
            // in XZ. For a box spanning x 0..100 and z 0..100 with the position at (30, 40), dx is
            // 70, dz is 60 and the result is about 92.2. Any result under 80 is raised to 80.
            double dx = Math.max(pos.getX() - box.minX(), box.maxX() - pos.getX());
            double dz = Math.max(pos.getZ() - box.minZ(), box.maxZ() - pos.getZ());
            return Math.max(80.0, Math.sqrt(dx * dx + dz * dz));
        }
        return 150.0;
    }

    /** A custom name wins, then the given name; without either the type name shows. */
    @Override
    public Component getName() {
        Component custom = super.getCustomName();
        if (custom != null) return custom;
        String givenName = getGivenName();
        return givenName.isEmpty() ? super.getName() : Component.literal(givenName);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Players without a nation cannot hurt a king; a hit that lands rallies the city's soldiers
        if (getRole() == NpcRole.KING && source.getEntity() instanceof Player attacker) {
            // A nationless player's hit is refused before super.hurtServer runs, so it causes no
            // damage, no idle reset and no rally. Other damage sources, and players with a nation,
            // fall through.
            if (!ModAttachments.NATION.get(attacker).hasNation()) {
                if (attacker instanceof ServerPlayer told
                        && level.getGameTime() - lastToldUntouchable > 40L) {
                    lastToldUntouchable = level.getGameTime();
                    told.sendSystemMessage(Component.translatable("backtogreece.king.untouchable"));
                }
                return false;
            }
        }
        // The reset happens before super is called, so even a hit that super refuses counts as
        // contact.
        undisturbedTicks = 0; // contact with the enemy: the vigil starts over
        boolean hurt = super.hurtServer(level, source, damage);
        // getEntity is the responsible entity, so arrows a player shot also rally the city.
        if (hurt && getRole() == NpcRole.KING && source.getEntity() instanceof Player striker) {
            rallyCity(level, striker);
        }

        return hurt;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Off-hand clicks and dead NPCs go to the default handling, so each click is handled only
        // once.
        if (!isAlive() || hand != InteractionHand.MAIN_HAND) return super.mobInteract(player, hand);
        // Hostile players get no dialog and no gift handling.
        if (NationRelations.isHostile(this, player)) return InteractionResult.PASS;
        // The client only reports success; dialogs and gifts are handled on the server.
        if (level().isClientSide()) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer serverPlayer) {
            undisturbedTicks = 0; // a man who answers has not been forgotten
            // An errand takes precedence over both a gift and the normal dialog.
            if (hasErrand()) {
                ErrandDialogOpener.Holder.open(this, serverPlayer);
            } else {
                ItemStack held = player.getItemInHand(hand);
                // An accepted gift ends the interaction without opening the dialog.
                if (Xenia.accepts(this, serverPlayer, held)) {
                    Xenia.offer(this, serverPlayer, held);
                    return InteractionResult.SUCCESS;
                }
                ServerPacketSender.Holder.send(serverPlayer,
                        OpenNpcDialogPayload.forNpcAndPlayer(this, serverPlayer));
            }
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    // ------------------------------------------------------------------
    // Ranged attack
    // ------------------------------------------------------------------

    @Override
    public void performRangedAttack(LivingEntity target, float distanceFactor) {
        ItemStack weapon = getItemInHand(ProjectileUtil.getWeaponHoldingHand(this, Items.BOW));
        ItemStack ammo = getProjectile(weapon);
        AbstractArrow arrow = ProjectileUtil.getMobArrow(this, ammo, distanceFactor, weapon);
        double dx = target.getX() - getX();
        double dy = target.getY(1.0 / 3.0) - arrow.getY();
        double dz = target.getZ() - getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        if (level() instanceof ServerLevel serverLevel) {
            Projectile.spawnProjectileUsingShoot(arrow, serverLevel, ammo,
                    dx, dy + horizontal * 0.2F, dz, 1.6F, 14 - serverLevel.getDifficulty().getId() * 4);
        }
        // The pitch varies between about 0.83 and 1.25.
        playSound(SoundEvents.ARROW_SHOOT, 1.0F, 1.0F / (getRandom().nextFloat() * 0.4F + 0.8F));
    }
}
