/*
 * Extends the vanilla horse with one synced flag recording whether a chariot is attached. A tamed
 * horse gains the flag on the server when a player uses a chariot kit on it, which also raises its
 * base movement speed once. The flag then decides how many riders fit, how wide the hitbox is,
 * where each rider sits and whether they sit at all, and whether the kit drops on death. It is
 * written to the save as "ChariotAttached" and restored on load, and every change of the flag
 * resizes the hitbox through onSyncedDataUpdated.
 */
package com.valtara.backtogreece.mount;

import com.valtara.backtogreece.registry.ModItems;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * War horse: a tameable horse variant that can draw a two-seat chariot.
 * Right-clicking a tamed horse with a chariot kit attaches it permanently;
 * a harnessed horse carries a driver and one co-rider.
 */
public class WarHorse extends Horse {

    /**
     * Synced rather than a plain field, so the client also sees it for the hitbox size, seat
     * offsets and rider pose.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARIOT_ATTACHED =
            SynchedEntityData.defineId(WarHorse.class, EntityDataSerializers.BOOLEAN);

    /**
     * Multiplies the base value only once, because attachChariot runs only while no chariot is
     * attached; a base of 0.2 becomes 0.27.
     */
    private static final double CHARIOT_SPEED_MULTIPLIER = 1.35;

    /**
     * Seat offsets in blocks before scaling: 1.1875 up, 2.84375 along negative local z, and 0.35
     * to each side.
     */
    private static final float CHARIOT_SEAT_HEIGHT = 19f / 16f;
    private static final float CHARIOT_SEAT_DEPTH = -91f / 32f;
    private static final float CHARIOT_SEAT_SPACING = 0.35f;
    /**
     * Added to each side, so the width grows by 6 in total.
     */
    private static final float CHARIOT_HITBOX_GROWTH = 3.0f;

    public WarHorse(EntityType<? extends WarHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractHorse.createBaseHorseAttributes();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to false, so a freshly spawned or summoned war horse has no chariot.
        builder.define(DATA_CHARIOT_ATTACHED, false);
    }

    public boolean hasChariot() {
        return entityData.get(DATA_CHARIOT_ATTACHED);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Fitting, loading or receiving the flag resizes the hitbox, on either side.
        if (DATA_CHARIOT_ATTACHED.equals(key)) {
            refreshDimensions();
        }
    }

    private void attachChariot() {
        entityData.set(DATA_CHARIOT_ATTACHED, true);
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        speed.setBaseValue(speed.getBaseValue() * CHARIOT_SPEED_MULTIPLIER);
    }

    protected boolean canAddPassenger(Entity passenger) {
        // One rider without a chariot, driver plus co-rider with one.
        return getPassengers().size() < (hasChariot() ? 2 : 1);
    }

    /**
     * A chariot rider is not put in the sitting pose.
     */
    public boolean shouldRiderSit() {
        return !hasChariot();
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions base = super.getDefaultDimensions(pose);
        if (!hasChariot()) {
            return base;
        }
        // The chariot widens the hitbox on both sides.
        return new EntityDimensions(base.width() + CHARIOT_HITBOX_GROWTH * 2.0F,
                base.height(), base.eyeHeight(), base.attachments(), base.fixed());
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        if (!hasChariot()) {
            return super.getPassengerAttachmentPoint(passenger, dimensions, scale);
        }
        // Driver left, co-rider right; the vanilla ride height is replaced
        // by the chariot's seat height.
        boolean driverSeat = getPassengers().indexOf(passenger) <= 0;
        float sideways = (driverSeat ? -1 : 1) * CHARIOT_SEAT_SPACING;
        Vec3 seat = new Vec3(sideways * scale, CHARIOT_SEAT_HEIGHT * scale, CHARIOT_SEAT_DEPTH * scale);
        // Rotates the local offset by the body yaw in radians, so the seats follow the horse as it
        // turns; at scale 1 the driver sits at (-0.35, 1.1875, -2.84375) before rotation.
        return seat.yRot(-getYRot() * (float) (Math.PI / 180.0));
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);

        // Attach the chariot kit first (the horse must be tamed so nobody
        // harnesses a wild horse).
        if (!hasChariot() && isTamed() && held.is(ModItems.CHARIOT_KIT.get())) {
            // Only the server changes the flag and the item; the client still returns SUCCESS for
            // the hand swing.
            if (!level().isClientSide()) {
                attachChariot();
                // Creative players keep their kit.
                if (!player.hasInfiniteMaterials()) {
                    held.shrink(1);
                }
                level().playSound(null, blockPosition(), SoundEvents.HORSE_SADDLE.value(),
                        SoundSource.NEUTRAL, 1f, 0.9f);
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.sendSystemMessage(Component.translatable("backtogreece.mount.chariot_attached"));
                }
            }
            return InteractionResult.SUCCESS;
        }

        // Harnessed, tamed and already ridden: a second player joins as
        // co-rider. Item interactions on the horse still take precedence.
        if (hasChariot() && isVehicle() && !isBaby() && isTamed()
                && getPassengers().size() < 2
                && !getPassengers().contains(player) && !player.isSecondaryUseActive()) {
            // Lets a held item act on the horse first, so a co-rider mount happens only if the
            // item does nothing.
            InteractionResult itemResult = held.interactLivingEntity(player, this, hand);
            if (itemResult.consumesAction()) {
                return itemResult;
            }
            doPlayerRide(player);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        super.dropAllDeathLoot(level, source);
        if (hasChariot()) {
            // Returns the kit so a harnessed horse's death does not destroy it.
            spawnAtLocation(level, new ItemStack(ModItems.CHARIOT_KIT.get()));
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (hasChariot()) {
            // Written only when true; a missing key loads as false.
            output.putBoolean("ChariotAttached", true);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Setting the flag here also fires onSyncedDataUpdated, so a loaded horse gets its chariot
        // hitbox at once.
        entityData.set(DATA_CHARIOT_ATTACHED, input.getBooleanOr("ChariotAttached", false));
    }
}
