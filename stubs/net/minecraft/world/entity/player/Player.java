// Stand-in for Minecraft: net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityTypes.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    /**
     * Minecraft's players also get attack speed, luck and other attributes not added here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    @Override
    public void aiStep() {
        super.aiStep();
        inventory.tick();
    }

    @Override
    public Component getName() { return Component.literal(gameProfile.name()); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /**
     * The damage source is ignored here: an invulnerable player takes no damage at all, while
     * Minecraft still lets sources that bypass invulnerability through.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) { return abilities.invulnerable; }

    /** The hand slot is the selected hotbar slot; the other slots are the player's equipment. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else super.setItemSlot(slot, stack);
    }

    /** A right-click on an entity: the entity answers first, then the held item. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) return result;
        ItemStack held = getItemInHand(hand);
        if (!held.isEmpty() && entity instanceof LivingEntity living) {
            return held.interactLivingEntity(this, living, hand);
        }
        return InteractionResult.PASS;
    }

    /** A left-click on an entity: hits it with this player's attack damage. */
    public void attack(Entity target) {
        // There is no attack cooldown, critical hit, knockback or sweep here, unlike Minecraft's
        // attack.
        if (!(level() instanceof ServerLevel level)) return;
        swing(InteractionHand.MAIN_HAND);
        if (target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
            setLastHurtMob(target);
        }
    }

    /** Throws the stack into the level in front of the player. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // throwRandomly is ignored; in Minecraft it sends the stack off in a random direction
        // instead of along the player's look.
        if (stack.isEmpty() || !(level() instanceof ServerLevel)) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        return item;
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        // Everything is dropped whatever the keepInventory rule says, which Minecraft checks
        // before dropping.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            spawnAtLocation(level, inventory.getItem(slot));
            inventory.setItem(slot, ItemStack.EMPTY);
        }
    }

    /** A dead player stays in the level until the server respawns it. */
    @Override
    protected void onDeath() {
    }
}
