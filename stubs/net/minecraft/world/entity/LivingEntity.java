// Stand-in for Minecraft: net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private List<ItemEntity> capturedDrops;
    public InteractionHand swingingArm;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.SCALE);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
    }

    // Attributes and health

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
        if (this.health > 0.0F) dead = false;
    }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    public float getScale() {
        AttributeInstance scale = getAttribute(Attributes.SCALE);
        return scale == null ? 1.0F : (float) scale.getValue();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose).scale(getScale()); }

    public boolean isBaby() { return false; }

    /** No view-blocking block on the line between the eyes, up to 128 blocks. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        double distance = from.distanceTo(to);
        if (distance > 128.0) return false;
        // Samples a point every half block, unlike Minecraft, which clips an exact ray against
        // block collision shapes.
        for (double d = 0.5; d < distance; d += 0.5) {
            Vec3 at = from.add(to.subtract(from).scale(d / distance));
            if (level().getBlockState(BlockPos.containing(at.x, at.y, at.z)).blocksMotion()) return false;
        }
        return true;
    }

    // Ticking

    /** The walk cycle follows the ground covered this tick, however the entity moved. */
    @Override
    public void tick() {
        Vec3 before = position();
        super.tick();
        walkAnimation.update((float) position().subtract(before).horizontalDistance());
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        if (level().isClientSide() || isRemoved()) return;
        tickEffects();
        if (isDeadOrDying() && !dead) {
            die(damageSources().generic());
            return;
        }
        // aiStep runs only on the server here; in Minecraft, tick calls it on both sides.
        aiStep();
    }

    /** Movement and AI; Mob runs its goals here. */
    public void aiStep() {
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (!effect.tick(this)) {
                it.remove();
                effect.onEffectRemoved(this);
            }
        }
    }

    // Effects

    public boolean addEffect(MobEffectInstance effect) {
        if (effect.getEffect().value().isInstantenous()) {
            effect.getEffect().value().applyEffectTick(this, effect.getAmplifier(), 1);
            return true;
        }
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // A weaker or shorter effect is refused and a stronger one replaces the old; Minecraft
        // instead keeps the weaker, longer one hidden underneath.
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        effect.onEffectAdded(this);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    // Equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Always RIGHT here, unlike Minecraft, where mobs may be left-handed and players choose their
     * main arm.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    private InteractionHand useHand;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useStart;

    public void startUsingItem(InteractionHand hand) {
        useHand = hand;
        useItem = getItemInHand(hand);
        useStart = tickCount;
    }

    /** Raised while the same stack stays in the hand that raised it. */
    public boolean isUsingItem() {
        return useHand != null && !useItem.isEmpty() && getItemInHand(useHand) == useItem;
    }

    /** What a raised BLOCKS_ATTACKS item, up for its delay, stops of a hit from within its angle; it wears for it. */
    private float blocked(DamageSource source, float amount) {
        BlocksAttacks blocks = isUsingItem() ? useItem.get(DataComponents.BLOCKS_ATTACKS) : null;
        if (blocks == null || source.getDirectEntity() == null || tickCount - useStart < blocks.blockDelaySeconds() * 20) return 0;
        Vec3 to = source.getDirectEntity().position().subtract(position());
        Vec3 look = getLookAngle();
        to = new Vec3(to.x, 0, to.z).normalize();
        look = new Vec3(look.x, 0, look.z).normalize();
        double angle = Math.toDegrees(Math.acos(Math.clamp(to.dot(look), -1, 1)));
        float stopped = 0;
        for (BlocksAttacks.DamageReduction r : blocks.damageReductions()) {
            if (angle <= r.horizontalBlockingAngle()) stopped += r.base() + r.factor() * amount;
        }
        stopped = Math.min(amount, stopped);
        BlocksAttacks.ItemDamageFunction wear = blocks.itemDamage();
        if (stopped >= wear.threshold()) useItem.hurtAndBreak((int) (wear.base() + wear.factor() * stopped), this,
                useHand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return stopped;
    }

    public ItemStack getItemHeldByArm(HumanoidArm arm) {
        return arm == getMainArm() ? getMainHandItem() : getOffhandItem();
    }

    public ItemStack getProjectile(ItemStack weapon) {
        return weapon.is(Items.BOW) ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    public void swing(InteractionHand hand) { swingingArm = hand; }

    // Combat

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            lastHurtMob = living;
            lastHurtMobTimestamp = tickCount;
        }
    }

    /** Fires LivingIncomingDamageEvent, applies armour and resistance, and dies at zero health. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // There is no invulnerability window after a hit here, unlike Minecraft's ten ticks.
        if (!isAlive() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        // Armour cuts a flat 4% per point up to 20 points, with no toughness and no dependence on
        // the size of the hit as in Minecraft's formula.
        amount = event.getAmount() * (1.0F - Math.min(20.0F, (float) getAttributeValue(Attributes.ARMOR)) / 25.0F);
        MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
        if (resistance != null) amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        amount -= blocked(source, amount);
        if (amount <= 0.0F) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Always false here; Minecraft checks the invulnerable flag and fire immunity, among other
     * things.
     */
    public boolean isInvulnerableTo(DamageSource source) { return false; }

    /** What was fallen beyond three blocks hurts. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The safe fall is a fixed three blocks here, unlike Minecraft's safe-fall-distance
        // attribute; a fall of 7 with multiplier 1 gives 4 damage before armour.
        float damage = (float) (fallDistance - 3) * multiplier;
        return damage > 0 && level() instanceof ServerLevel server && hurtServer(server, source, damage);
    }

    @Override
    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    /** Fires LivingDeathEvent (cancel keeps it alive), then drops through LivingDropsEvent. */
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (health <= 0.0F) health = 1.0F;
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel server) {
            capturedDrops = new ArrayList<>();
            dropAllDeathLoot(server, source);
            List<ItemEntity> drops = capturedDrops;
            capturedDrops = null;
            if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lastHurtByMob != null)).isCanceled()) {
                drops.forEach(server::addFreshEntity);
            }
        }
        onDeath();
    }

    /** What happens to the body: it leaves the level (players wait for respawn instead). */
    protected void onDeath() {
        // Removed at once here, unlike Minecraft, where the body stays for a 20-tick death
        // animation first.
        remove(RemovalReason.KILLED);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Only equipment drops here, and dropEquipment is empty; Minecraft also rolls the loot
        // table and drops experience.
        dropEquipment(level);
    }

    protected void dropEquipment(ServerLevel level) {
    }

    @Override
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (capturedDrops == null) return super.spawnAtLocation(level, stack);
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + 0.5, getZ(), stack);
        item.setDefaultPickUpDelay();
        capturedDrops.add(item);
        return item;
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Deals only the attack-damage attribute, without Minecraft's enchantment bonus, knockback
        // or fire.
        boolean hurt = target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt) setLastHurtMob(target);
        return hurt;
    }
}
