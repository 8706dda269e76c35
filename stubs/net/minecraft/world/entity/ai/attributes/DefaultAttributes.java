// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.DefaultAttributes, the attributes of each entity type
// (vanilla ones here, mod ones put by the loader from EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    /**
     * A type with no entry gets plain living-entity attributes here, where Minecraft gives null;
     * donkeys share horse values, not Minecraft's own speed and jump strength.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityTypes.PLAYER, Player.createAttributes().build(),
            EntityTypes.HORSE, AbstractHorse.createBaseHorseAttributes().build(),
            EntityTypes.DONKEY, AbstractHorse.createBaseHorseAttributes().build(),
            EntityTypes.WOLF, Wolf.createAttributes().build(),
            EntityTypes.VILLAGER, Villager.createAttributes().build(),
            EntityTypes.RAVAGER, Ravager.createAttributes().build(),
            EntityTypes.ZOMBIE, Zombie.createAttributes().build()));

    private DefaultAttributes() {}

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        return supplier != null ? supplier : LivingEntity.createLivingAttributes().build();
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
