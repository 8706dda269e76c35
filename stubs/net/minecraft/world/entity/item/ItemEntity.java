// Stand-in for Minecraft: net.minecraft.world.entity.item.ItemEntity. Lies where dropped, is picked up by a
// player standing on it once the pickup delay is over, and despawns after five minutes.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private static final int UNLIMITED_AGE = Integer.MIN_VALUE;

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        item = stack;
    }

    public ItemStack getItem() { return item; }

    /** A dropped item goes by its stack's name. */
    @Override
    public Component getName() { return hasCustomName() ? super.getName() : item.getHoverName(); }
    public void setItem(ItemStack stack) { item = stack; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setUnlimitedLifetime() { age = UNLIMITED_AGE; }

    /**
     * Unlike Minecraft's ItemEntity, this tick never merges the stack with nearby dropped items.
     */
    @Override
    protected void baseTick() {
        super.baseTick();
        if (level().isClientSide()) return;
        if (pickupDelay > 0) pickupDelay--;
        if (age != UNLIMITED_AGE && ++age >= LIFETIME) {
            discard();
            return;
        }
        if (pickupDelay > 0) return;
        // Minecraft also lets only an item's target player pick it up when one is set; this stub
        // has no such target.
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0), Player::isAlive)) {
            if (player.isSpectator()) continue;
            player.getInventory().add(item);
            if (item.isEmpty()) {
                discard();
                return;
            }
        }
    }
}
