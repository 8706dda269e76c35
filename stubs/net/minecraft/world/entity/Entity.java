// Stand-in for Minecraft: net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Entity implements SyncedDataHolder {
    private static int nextId = 1;

    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public int tickCount;
    public double fallDistance;
    public boolean hurtMarked;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean glowingTag;
    private boolean shiftKeyDown;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private EntityDimensions dimensions;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.dimensions = type.getDimensions();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    protected void readAdditionalSaveData(ValueInput input) {}

    protected void addAdditionalSaveData(ValueOutput output) {}

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getY(double heightFraction) { return y + getBbHeight() * heightFraction; }
    public double getEyeY() { return y + dimensions.eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void snapTo(BlockPos pos, float yRot, float xRot) {
        snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        fallDistance = 0;
    }

    public float getYRot() { return yRot; }
    public float getYRot(float partialTick) { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

    public void push(double dx, double dy, double dz) {
        setDeltaMovement(deltaMovement.add(dx, dy, dz));
    }

    /**
     * Checks only the block at the feet; Minecraft tracks fluid contact over the whole box,
     * waterlogged blocks included.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void setGlowingTag(boolean glowing) { this.glowingTag = glowing; }
    public boolean hasGlowingTag() { return glowingTag; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return shiftKeyDown; }

    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }
    public EntityDimensions getDefaultDimensions(Pose pose) { return type.getDimensions(); }
    /**
     * Always measures the standing pose; Minecraft uses the entity's current pose.
     */
    public void refreshDimensions() { dimensions = getDimensions(Pose.STANDING); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public EntityAttachments getAttachments() { return dimensions.attachments(); }
    public AABB getBoundingBox() { return dimensions.makeBoundingBox(x, y, z); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        ejectPassengers();
        stopRiding();
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    protected DamageSources damageSources() { return level.damageSources(); }

    public void tick() {
        tickCount++;
        baseTick();
        // Only the Post event fires here; NeoForge also posts a cancellable EntityTickEvent.Pre
        // before the tick.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(this));
    }

    /** One tick of this entity's own work (riding along, or moving by its motion and falling); subclasses extend it. */
    protected void baseTick() {
        if (vehicle != null) {
            setPos(vehicle.position().add(vehicle.getPassengerAttachmentPoint(this, vehicle.dimensions, 1.0F)));
            return;
        }
        // Every entity falls by 0.08 a tick here; in Minecraft gravity is set per type, such as
        // 0.04 for dropped items and none for a plain entity.
        if (!noGravity && !blocksAt(x, y - 0.05, z)) deltaMovement = deltaMovement.add(0, -0.08, 0);
        if (deltaMovement.lengthSqr() < 1.0E-6) {
            deltaMovement = Vec3.ZERO;
            return;
        }
        Vec3 next = position().add(deltaMovement);
        double motionY = deltaMovement.y;
        // Tests only the single block at the new position, so walls never stop sideways motion;
        // Minecraft sweeps the whole bounding box against block shapes.
        if (motionY < 0 && blocksAt(next.x, next.y, next.z)) {
            // Lands on the highest solid block passed this tick, not inside it.
            double ground = Math.floor(y);
            while (!blocksAt(next.x, ground, next.z)) ground--;
            next = new Vec3(next.x, ground + 1, next.z);
            motionY = 0;
            causeFallDamage(fallDistance + y - next.y, 1.0F, damageSources().fall());
            fallDistance = 0;
        } else if (motionY < 0) {
            fallDistance -= motionY;
        }
        setPos(next);
        // Horizontal motion keeps 0.6 each tick even in the air, where Minecraft's living entities
        // keep about 0.91.
        deltaMovement = new Vec3(deltaMovement.x * 0.6, motionY * 0.98, deltaMovement.z * 0.6);
    }

    /** Landing after a fall; only living entities are hurt by it. */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }

    private boolean blocksAt(double px, double py, double pz) {
        return level.getBlockState(BlockPos.containing(px, py, pz)).blocksMotion();
    }

    // Riding

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || !vehicle.canAddPassenger(this)) return false;
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true)).isCanceled()) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false)).isCanceled()) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // Always takes the first passenger point; Minecraft picks the point by the passenger's
        // index among the riders.
        return dimensions.attachments().getNullable(EntityAttachment.PASSENGER, 0, yRot).scale(scale);
    }

    public List<Entity> getPassengers() { return passengers; }
    public boolean isVehicle() { return !passengers.isEmpty(); }

    // Names

    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    /**
     * Returns the bare name; Minecraft adds team colours and a hover tooltip.
     */
    public Component getDisplayName() { return getName(); }

    // Data attachments

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }

    // Interaction, sound and drops

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y + 0.5, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    /** Writes the saved state the program's overrides extend. */
    public void saveWithoutId(ValueOutput output) {
        // Saves only UUID, name and subclass data; Minecraft also writes position, motion and
        // rotation, and stores the UUID as four ints.
        output.putString("UUID", uuid.toString());
        // Keeps only plain text, so styling is lost on reload; Minecraft saves the full component.
        if (customName != null) output.putString("CustomName", customName.getString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        String id = input.getStringOr("UUID", "");
        if (!id.isEmpty()) uuid = UUID.fromString(id);
        String name = input.getStringOr("CustomName", "");
        if (!name.isEmpty()) customName = Component.literal(name);
        readAdditionalSaveData(input);
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
