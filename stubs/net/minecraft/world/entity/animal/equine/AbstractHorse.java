// Stand-in for Minecraft: net.minecraft.world.entity.animal.equine.AbstractHorse.
package net.minecraft.world.entity.animal.equine;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractHorse extends Animal {
    private boolean tamed;
    private UUID owner;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.JUMP_STRENGTH, 0.7)
                .add(Attributes.MAX_HEALTH, 53.0)
                .add(Attributes.MOVEMENT_SPEED, 0.225);
    }

    public boolean isTamed() { return tamed; }
    public void setTamed(boolean tamed) { this.tamed = tamed; }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : owner.getUUID(); }

    protected void doPlayerRide(Player player) {
        if (!level().isClientSide()) player.startRiding(this);
    }

    /** An empty-handed click mounts; wild horses are tamed by riding them in this stand-in. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // In Minecraft a tamed horse's owner who sneaks opens its inventory; here every click
        // tries to mount.
        if (isVehicle() || isBaby()) return InteractionResult.PASS;
        doPlayerRide(player);
        // Riding tames at once here; in Minecraft a wild horse throws its rider off and is tamed
        // only as its temper builds.
        if (!tamed && isVehicle()) {
            setTamed(true);
            setOwner(player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Tame", tamed);
        if (owner != null) output.putString("Owner", owner.toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        tamed = input.getBooleanOr("Tame", false);
        String id = input.getStringOr("Owner", "");
        owner = id.isEmpty() ? null : UUID.fromString(id);
    }
}
